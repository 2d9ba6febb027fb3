/*
 * Holds three empty classes whose TimedStatement annotations each name a JDBC statement interface,
 * the MySQL database type and the same four method names to time.
 */
package com.hubspot.content;

import com.hubspot.content.ActivityProtos.ServiceKind;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class StatementTargets {
  /**
   * The private constructor keeps this a holder that is never instantiated.
   */
  private StatementTargets() {}

  @TimedStatement(
          databaseType = ServiceKind.DatabaseType.MYSQL,
          targetType = Statement.class,
          methods = {"executeQuery", "executeUpdate", "execute", "getResultSet"}
  )
  public static class StatementTarget {}

  /**
   * Differs from the other two targets only in targetType.
   */
  @TimedStatement(
          databaseType = ServiceKind.DatabaseType.MYSQL,
          targetType = PreparedStatement.class,
          methods = {"executeQuery", "executeUpdate", "execute", "getResultSet"}
  )
  public static class PreparedStatementTarget {}

  @TimedStatement(
          databaseType =  ServiceKind.DatabaseType.MYSQL,
          targetType = CallableStatement.class,
          methods = {"executeQuery", "executeUpdate", "execute", "getResultSet"}
  )
  public static class CallableStatementTarget {}
}
