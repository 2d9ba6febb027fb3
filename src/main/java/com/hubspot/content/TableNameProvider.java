package com.hubspot.content;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Gives the table name of a result-set column; i is the JDBC 1-based column index.
 */
public interface TableNameProvider {
    String getTableName3(ResultSetMetaData md, int i) throws SQLException;
}
