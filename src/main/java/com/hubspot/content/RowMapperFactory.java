package com.hubspot.content;

import org.skife.jdbi.v2.PrimitivesMapperFactory;
import org.skife.jdbi.v2.ResultSetMapperFactory;
import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

/**
 * Maps a result type as a bean: lower_underscore columns go to the lowerCamel properties of the
 * type, through BeanRowMapper. Primitives, their boxes and strings are left to JDBI's own mapping.
 */
public class RowMapperFactory implements ResultSetMapperFactory {
  private static final PrimitivesMapperFactory PRIMITIVES = new PrimitivesMapperFactory();

  public boolean accepts(Class type, StatementContext ctx) {
    return !PRIMITIVES.accepts(type, ctx);
  }

  @SuppressWarnings("unchecked")
  public ResultSetMapper mapperFor(Class type, StatementContext ctx) {
    return new BeanRowMapper(type);
  }
}
