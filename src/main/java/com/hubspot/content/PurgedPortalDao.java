/*
 * Writes and reads purge audit rows in the purgedPortals table through a DbUtils QueryRunner.
 * recordPurge inserts one row per purged table, stamped with the current time. The find methods
 * map rows to PurgeRecord newest first. The summarize methods pivot rows into one PurgeSummary per
 * portal, with a summed count for each known table name. Day-based methods turn a LocalDate into a
 * UTC millisecond window and delegate to their Between variants, which filter on the same purgedAt
 * column that recordPurge fills.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Optional;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.AbstractListHandler;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public class PurgedPortalDao {
  public static final String insertSql = "INSERT INTO purgedPortals (portalId, portalVersion, tableName, purgedAt, purgedRows) VALUES (?, ?, ?, ?, ?)";
  public static final String selectAllSql = "SELECT portalId, portalVersion, tableName, purgedAt, purgedRows FROM purgedPortals ORDER BY purgedAt desc";
  public static final String selectByPortalSql = "SELECT portalId, portalVersion, tableName, purgedAt, purgedRows FROM purgedPortals WHERE portalId = ? ORDER BY purgedAt desc";
  /**
   * DbUtils calls handleRow once per result row and collects the results into a list, so each
   * query returns one PurgeRecord per row, in the order the SQL sorts them.
   */
  public static final AbstractListHandler<PurgeRecord> recordHandler = new AbstractListHandler<PurgeRecord>() {
    @Override
    protected PurgeRecord handleRow(ResultSet resultSet) throws SQLException {
      return mapRecord(resultSet);
    }
  };
  private static PurgeRecord mapRecord(ResultSet resultSet) throws SQLException {
    return new PurgeRecord(
        resultSet.getInt("portalId"),
        resultSet.getInt("portalVersion"),
        resultSet.getString("tableName"),
        resultSet.getLong("purgedAt"),
        resultSet.getLong("purgedRows")
    );
  }

  /**
   * Spreads each row into one of five columns by matching tableName, putting its purgedRows there
   * and 0 in the others, then sums per portal. Rows whose tableName matches none of the five still
   * form a group, so such a portal gets a row of all zeros. The window excludes its start and
   * includes its end: a purge stamped exactly at startTime is left out, while one stamped exactly
   * at endTime is counted.
   */
  public static final String summaryBetweenSql = "SELECT\n" +
      "  portalId,\n" +
      "  SUM(reports)          AS reports,\n" +
      "  SUM(mapping)          AS mapping,\n" +
      "  SUM(people)           AS people,\n" +
      "  SUM(visitorSummaries) AS visitorSummaries,\n" +
      "  SUM(contactSummary)   AS contactSummary\n" +
      "  FROM\n" +
      "  (SELECT portalId,\n" +
      "    CASE WHEN tableName = 'reports'           THEN purgedRows ELSE 0 END AS reports,\n" +
      "    CASE WHEN tableName = 'mapping'           THEN purgedRows ELSE 0 END AS mapping,\n" +
      "    CASE WHEN tableName = 'people'            THEN purgedRows ELSE 0 END AS people,\n" +
      "    CASE WHEN tableName = 'visitor-summaries' THEN purgedRows ELSE 0 END AS visitorSummaries,\n" +
      "    CASE WHEN tableName = 'contact-summary'   THEN purgedRows ELSE 0 END AS contactSummary\n" +
      "  FROM purgedPortals WHERE purgedAt > ? AND purgedAt <= ?) AS t\n" +
      "GROUP BY portalId ORDER BY portalId";

  public static final String summaryForPortalBetweenSql = "SELECT\n" +
      "  portalId,\n" +
      "  SUM(reports)          AS reports,\n" +
      "  SUM(mapping)          AS mapping,\n" +
      "  SUM(people)           AS people,\n" +
      "  SUM(visitorSummaries) AS visitorSummaries,\n" +
      "  SUM(contactSummary)   AS contactSummary\n" +
      "  FROM\n" +
      "  (SELECT portalId,\n" +
      "    CASE WHEN tableName = 'reports'           THEN purgedRows ELSE 0 END AS reports,\n" +
      "    CASE WHEN tableName = 'mapping'           THEN purgedRows ELSE 0 END AS mapping,\n" +
      "    CASE WHEN tableName = 'people'            THEN purgedRows ELSE 0 END AS people,\n" +
      "    CASE WHEN tableName = 'visitor-summaries' THEN purgedRows ELSE 0 END AS visitorSummaries,\n" +
      "    CASE WHEN tableName = 'contact-summary'   THEN purgedRows ELSE 0 END AS contactSummary\n" +
      "  FROM purgedPortals WHERE portalId = ? AND purgedAt > ? AND purgedAt <= ?) AS t\n" +
      "GROUP BY portalId ORDER BY portalId";

  /**
   * Reads portalId, then walks the remaining columns. JDBC columns are 1-based, so i running from
   * 1 to count-1 reads columns 2 through count. With the six columns of the summary queries, that
   * is columns 2 to 6, each added under the name CaseConverter.toFieldName returns for its column
   * name.
   */
  private static PurgeSummary mapSummary(ResultSet resultSet) throws SQLException {
    final PurgeSummary summary = new PurgeSummary(resultSet.getInt("portalId"));
    // column 1 is portalId; every following column is a per-table sum
    for (int i = 1; i < (resultSet.getMetaData().getColumnCount()); i++) {
      summary.addCount(CaseConverter.toFieldName(resultSet.getMetaData().getColumnName(i + 1)), resultSet.getLong(i + 1));
    }
    return summary;
  }

  public static final AbstractListHandler<PurgeSummary> summaryHandler = new AbstractListHandler<PurgeSummary>() {
    @Override
    protected PurgeSummary handleRow(ResultSet resultSet) throws SQLException {
      return mapSummary(resultSet);
    }
  };

  private QueryRunner runner;

  @Inject
  public PurgedPortalDao(QueryRunner runner) {
    this.runner = runner;
  }

  /**
   * The purge time comes from the local clock here rather than from the caller.
   */
  public void recordPurge(int portalId, short portalVersion, String tableName, long purgedRows) throws IOException, SQLException {
    runner.update(insertSql, portalId, portalVersion, tableName, System.currentTimeMillis(), purgedRows);
  }

  public List<PurgeRecord> findAllRecords() throws SQLException {
    return runner.query(selectAllSql, recordHandler);
  }

  public List<PurgeRecord> findRecordsByPortal(int portalId) throws SQLException {
    return runner.query(selectByPortalSql, recordHandler, portalId);
  }

  /**
   * Covers one whole UTC day: start is midnight UTC of day, and end is midnight UTC of the next
   * day. Because the window includes its end, a purge stamped exactly at the next midnight is
   * counted in this day rather than the following one.
   */
  public List<PurgeSummary> summarizeDay(LocalDate day) throws SQLException {
    final DateTime start = day.toDateTimeAtStartOfDay(DateTimeZone.UTC);
    final DateTime end = day.plusDays(1).toDateTimeAtStartOfDay(DateTimeZone.UTC);
    return summarizeBetween(start.getMillis(), end.getMillis());
  }

  public List<PurgeSummary> summarizeBetween(long startTime, long endTime) throws SQLException {
    return runner.query(summaryBetweenSql, summaryHandler, startTime, endTime);
  }

  public Optional<PurgeSummary> findSummaryForDay(int portalId, LocalDate day) throws SQLException {
    final DateTime start = day.toDateTimeAtStartOfDay(DateTimeZone.UTC);
    final DateTime end = day.plusDays(1).toDateTimeAtStartOfDay(DateTimeZone.UTC);
    return findSummaryBetween(portalId, start.getMillis(), end.getMillis());
  }

  /**
   * The per-portal query groups by portalId, so it yields at most one row. A portal with no
   * records in the window yields none and comes back as Optional.empty().
   */
  public Optional<PurgeSummary> findSummaryBetween(int portalId, long startTime, long endTime) throws SQLException {
    final List<PurgeSummary> summaries = runner.query(summaryForPortalBetweenSql, summaryHandler, portalId, startTime, endTime);
    if (!summaries.isEmpty()) {
      return Optional.of(summaries.get(0));
    } else {
      return Optional.empty();
    }
  }
}
