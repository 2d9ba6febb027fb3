/*
 * Turns each JDBI result row into a pair of the row's thing_id column and a Page decoded from that
 * same row. map simply delegates to mapPage, so both entry points give identical pairs.
 */
package com.hubspot.content.data.content;

import com.hubspot.content.data.rosetta.StaticRosettaMapperFactory;
import com.hubspot.content.Pair2;
import com.hubspot.content.model.Page;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

public class LandingPageFormToPageMapper implements ResultSetMapper<Pair2<String, Page>> {

  /**
   * Created once per mapper instance from the static Rosetta factory and reused for every row this
   * mapper is handed.
   */
  private ResultSetMapper<Page> pageMapper = StaticRosettaMapperFactory.mapperForClass(Page.class);

  public Pair2<String, Page> mapPage(int index, ResultSet r, StatementContext ctx) throws SQLException {
    return new Pair2<>(r.getString("thing_id"), pageMapper.map(index, r, ctx));
  }

  @Override
  public Pair2<String, Page> map(int index, ResultSet r, StatementContext ctx) throws SQLException {
    return mapPage(index, r, ctx);
  }
}
