/*
 * Resolves a result column's table name. It prefers the MySQL driver's field table name and falls
 * back to standard JDBC getTableName for other drivers or when the field accessor throws
 * IllegalAccessError.
 */
package com.hubspot.content;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class MysqlTableNameResolver implements TableNameProvider {

    @Override
    public String getTableName3(ResultSetMetaData md, final int i) throws SQLException {
        if (md instanceof com.mysql.jdbc.ResultSetMetaData) {
            final com.mysql.jdbc.ResultSetMetaData mysqlMd = (com.mysql.jdbc.ResultSetMetaData) md;
            try {
                return mysqlMd.getField(i).getTableName();
            } catch (final IllegalAccessError e) {
                return md.getTableName(i);
            }
        }
        return md.getTableName(i);
    }
}
