package com.hubspot.content;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.tweak.ResultSetMapper;

/**
 * Maps a row to a map from column label to column value, in column order.
 */
public class ResultRowMapper implements ResultSetMapper<Map<String, Object>> {

  @Override
  public Map<String, Object> map(int index, ResultSet r, StatementContext ctx) throws SQLException {
    ResultSetMetaData metadata = r.getMetaData();
    Map<String, Object> row = new LinkedHashMap<>();
    // JDBC columns are 1-based.
    for (int i = 1; i <= metadata.getColumnCount(); i++) {
      row.put(metadata.getColumnLabel(i), r.getObject(i));
    }
    return row;
  }
}
