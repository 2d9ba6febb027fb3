/*
 * Describes one column of a generated SQL query and renders it as a SQL expression. A QueryColumn
 * holds a column name, a ColumnType, an optional TimeGranularity, an optional JSON field and a
 * TableName2. toSql picks an expression template by type, wraps it in a JSON extract if a field is
 * set, and fills the <COLUMN> placeholder with the table-qualified name from
 * TableName2.qualifyColumn. TableName2 also supplies join clauses, aliases, group names and meters
 * for each table, and TimeGranularity supplies the date_trunc unit and hour length used by the
 * time and bucket expressions. The returned join and expression strings still carry a <TABLE>
 * placeholder.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Meter;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public class QueryColumn {
  /**
   * Sentinel for counting rows: its type is ALL, so toSql returns the literal 1 and getColumn
   * reports "ALL" even though its column is null.
   */
  public static final QueryColumn ALL_COLUMNS = new QueryColumn(Optional.absent(), null, ColumnType.ALL);
  public static final Set<ColumnType> TIME_TYPES = Sets.newHashSet(ColumnType.MIN_TIME, ColumnType.DATE);
  /**
   * Holds only MIN_TIME, and isMinTime checks membership here, so a SIMPLE_MIN column is not
   * treated as a min-time column.
   */
  private static final Set<ColumnType> MIN_TIME_TYPES = Sets.newHashSet(ColumnType.MIN_TIME);

  /**
   * Join fragments returned by TableName2.getJoinClause, each keeping the <TABLE> placeholder for
   * the driving table. The active_teams join matches the week the event timestamp falls in,
   * through date_trunc('week', ...).
   */
  private static final String ACTIVE_TEAMS_JOIN =
    "LEFT OUTER JOIN active_teams ON active_teams.who_team_identifier = <TABLE>.who_team_identifier AND active_teams.when_timestamp = date_trunc('week', <TABLE>.when_timestamp)";
  private static final String TEAMS_JOIN = "JOIN teams ON teams.who_team_identifier = <TABLE>.who_team_identifier";
  private static final String MARKETING_TEAMS_JOIN =
    "JOIN marketing_teams ON marketing_teams.who_team_identifier = <TABLE>.who_team_identifier AND marketing_teams.where_app = <TABLE>.where_app";
  /**
   * The rolling joins also join the base teams table. They then keep only the rolling row whose
   * start_date is before the event and whose end_date is null or after it, so an open-ended period
   * still matches.
   */
  private static final String TEAMS_ROLLING_JOIN =
    "JOIN teams ON teams.who_team_identifier = <TABLE>.who_team_identifier\nJOIN teams_rolling ON teams_rolling.who_team_identifier = <TABLE>.who_team_identifier AND (teams_rolling.start_date < <TABLE>.when_timestamp AND (teams_rolling.end_date IS NULL OR <TABLE>.when_timestamp < teams_rolling.end_date ))";
  private static final String MARKETING_TEAMS_ROLLING_JOIN =
    "JOIN marketing_teams ON marketing_teams.who_team_identifier = <TABLE>.who_team_identifier\nJOIN marketing_teams_rolling ON marketing_teams_rolling.who_team_identifier = <TABLE>.who_team_identifier AND (marketing_teams_rolling.start_date < <TABLE>.when_timestamp AND (marketing_teams_rolling.end_date IS NULL OR <TABLE>.when_timestamp < marketing_teams_rolling.end_date ))";
  /**
   * A LEFT JOIN, so an event with no trial covering its timestamp keeps its row, with null trial
   * columns.
   */
  private static final String TEAM_TRIALS_JOIN =
    "LEFT JOIN team_trials ON team_trials.team_identifier = <TABLE>.who_team_identifier AND (team_trials.start_date < <TABLE>.when_timestamp AND (team_trials.end_date is null OR <TABLE>.when_timestamp < team_trials.end_date ))";
  private static final String CUSTOMER_SUBSCRIPTIONS_JOIN =
    "LEFT JOIN customer_subscriptions ON customer_subscriptions.who_team_identifier = <TABLE>.who_team_identifier";

  /**
   * Matches by team and by month: only coffeetable rows whose when_timestamp equals the month
   * start of the event join.
   */
  private static final String COFFEETABLE_JOIN =
    "LEFT JOIN coffeetable ON coffeetable.who_team_identifier = <TABLE>.who_team_identifier AND DATE_TRUNC('month',<TABLE>.when_timestamp) = coffeetable.when_timestamp";

  private static final String COHORTS_TABLE_JOIN = "JOIN cohorts_table ON <TABLE>.who_identifier = cohorts_table.who_identifier";

  /**
   * Absent by default. DATE and the cohort period and bucket types call get() on it, so those
   * types need a granularity set.
   */
  private Optional<TimeGranularity> timeGranularity = Optional.absent();
  private String column;
  private Optional<String> jsonField = Optional.absent();
  private ColumnType type;
  /**
   * Defaults to the placeholder table, whose alias renders as <TABLE>.
   */
  private TableName2 table = TableName2.TABLE;


  public QueryColumn() {

  }

  /**
   * A plain column read straight from the default table.
   */
  public QueryColumn(String column) {
    this.column = column;
    this.type = ColumnType.COLUMN_VALUE;
  }

  /**
   * The second argument becomes the JSON field, so toSql emits json_extract_path_text on the
   * column instead of the raw value.
   */
  public QueryColumn(String column, String name) {
    this.column = column;
    this.jsonField = Optional.of(name);
    this.type = ColumnType.COLUMN_VALUE;
  }

  public QueryColumn(Optional<TimeGranularity> timeGranularity, String column, ColumnType type) {
    this.timeGranularity = timeGranularity;
    this.column = column;
    this.type = type;
  }

  public QueryColumn(TableName2 table, String column) {
    this.table = table;
    this.column = column;
    this.type = ColumnType.COLUMN_VALUE;
  }

  /**
   * Takes the type first; the table stays TABLE and the granularity stays absent.
   */
  public QueryColumn(ColumnType dimension, String id) {
    this.type = dimension;
    this.column = id;
  }

  @JsonIgnore
  public boolean isMinTime() {
    return MIN_TIME_TYPES.contains(this.type);
  }

  @JsonIgnore
  public String toSql(String alias, int index) {
    // matching columns are always read from one fixed table index
    if (CohortFilters.isContactDateColumn(getTable(), getColumn())) {
      index = 250707;
    }
    // Default template for COLUMN_VALUE and for any type without a case below: just the qualified
    // column.
    String expression = "<COLUMN>";
    switch (type) {
      case SIMPLE_MIN:
        expression = "min(<COLUMN>)";
        break;
      case MIN_TIME:
        if (timeGranularity.isPresent()) {
          expression = "date_trunc(" + timeGranularity.get().getStr() + ", min(<COLUMN>))";
        } else {
          expression = "min(<COLUMN>)";
        }
        break;
      case ALL:
        // Returns before the JSON wrap and the placeholder replacement, so ALL never depends on
        // alias, index or table.
        return "1";
      case DATE:
        // The weekday forms read when_timestamp directly rather than <COLUMN>, so alias and table
        // are ignored. Example: dayofweek 2 at hour 5 gives ((6+2)%7)*24+5 = 29.
        if (timeGranularity.get() == TimeGranularity.HOUR_OF_WEEK) {
          expression = "(((6+(extract(dayofweek from when_timestamp)))% 7) * 24) + extract(hour from when_timestamp)";
          break;
        } else if (timeGranularity.get() == TimeGranularity.DAY_OF_WEEK) {
          expression = "(((6+(extract(dayofweek from when_timestamp)))% 7))";
          break;
        } else if (timeGranularity.get() == TimeGranularity.ALL_TIME) {
          // Every row gets the same current time, so all rows fall into one group.
          expression = "getdate()";
        }else {
          // The unit string already carries its SQL quotes, giving for example date_trunc('week',
          // <TABLE>.x).
          expression = "date_trunc(" + timeGranularity.get().getStr() + ", <COLUMN>)";
          break;
        }
        break;
      case COHORT:
        // Cohort and dimension columns are read by alias from the cohorts and query relations.
        // Their text has no <COLUMN> placeholder, so no table qualification is applied.
        expression = "cohorts." + alias;
        break;
      case DIMENSION:
        expression = "query." + alias;
        break;
      case TIME_SINCE_COHORT:
        expression = periodsSinceCohort();
        break;
      case SMALL_BUCKETS:
        // Buckets the period count: with WEEKLY and 3 periods since the cohort start the result is
        // '2-5', and a count of 0 gives '0'.
        expression = String.format("CASE WHEN %1$s < 1 THEN '0' WHEN %1$s < 2 THEN '1' WHEN %1$s < 5 THEN '2-5' " +
            "ELSE '5+' END", periodsSinceCohort());
        break;
      case BIG_BUCKETS:
        expression = String.format("CASE WHEN %1$s < 1 THEN '0' WHEN %1$s < 10 THEN '<10' WHEN %1$s < 50 THEN '<50' " +
            "ELSE '50+' END", periodsSinceCohort());
        break;
    }
    // A JSON field replaces whatever expression the type chose above, so the extract applies to
    // the plain column. The field name is escaped before it is embedded as a literal.
    if (jsonField.isPresent()) {
      expression = String.format("json_extract_path_text(<COLUMN>, '%s')", escapeStringLiteral(jsonField.get()));
    }
    // Fills <COLUMN> with the qualified alias. For TABLE this yields <TABLE>.alias, leaving
    // <TABLE> in place; for CONTACTS it yields contacts_<index>.alias.
    return expression.replace("<COLUMN>", getTable().qualifyColumn(alias, index));
  }

  /**
   * Hours since the cohort start divided by the granularity's hours, for TIME_SINCE_COHORT and the
   * bucket types.
   */
  private String periodsSinceCohort() {
    // Example: WEEKLY divides by 168, so 336 hours after the cohort minimum gives 2. The text
    // keeps a <TABLE> placeholder for the event table.
    return "datediff('hour', cohorts.min_timestamp, <TABLE>.when_timestamp) / " + timeGranularity.get().getHours();
  }

  /**
   * Doubles backslashes and single quotes so the value stays inside one quoted SQL literal; for
   * example, O'Brien becomes O''Brien.
   */
  private static String escapeStringLiteral(String value) {
    return value.replace("\\", "\\\\").replace("'", "''");
  }

  public Optional<TimeGranularity> getTimeGranularity() {
    return timeGranularity;
  }

  public QueryColumn setTimeGranularity(Optional<TimeGranularity> timeGranularity) {
    this.timeGranularity = timeGranularity;
    return this;
  }

  /**
   * ALL columns report "ALL" here whatever the stored column is, while equals and hashCode read
   * the field directly.
   */
  public String getColumn() {
    if (type == ColumnType.ALL) {
      return "ALL";
    }
    return column;
  }

  public QueryColumn setColumn(String column) {
    this.column = column;
    return this;
  }

  public ColumnType getType() {
    return type;
  }

  public QueryColumn setType(ColumnType type) {
    this.type = type;
    return this;
  }

  public Optional<String> getJsonField() {
    return jsonField;
  }

  public QueryColumn setJsonField(Optional<String> jsonField) {
    this.jsonField = jsonField;
    return this;
  }

  public TableName2 getTable() {
    return table;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    QueryColumn that = (QueryColumn) o;

    return ((this.column.equals(that.column)) && this.type == that.type && (this.timeGranularity != null ? this.timeGranularity.equals(that.timeGranularity) : (that.timeGranularity == null)));

  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
      .add("column", column)
      .add("table", table)
      .add("type", type)
      .add("date", timeGranularity)
      .add("field", jsonField)
      .toString();
  }

  @Override
  public int hashCode() {
    int result = (this.timeGranularity != null ? this.timeGranularity.hashCode() : 0);
    result = 31 * result + this.column.hashCode();
    result = 31 * result + this.type.hashCode();
    return result;
  }

  /**
   * Tables a column can come from. Each constant maps to a join, an alias and a group name. The
   * product variants of the acquisition-visit tables share the alias and group of their base table
   * and differ only by a product filter in the join.
   */
  public enum TableName2 {
    TABLE,
    CONTACTS,
    ACQUISITION_VISITS,
    LAST_ACQUISITION_VISITS_RAW,
    SIGNUPS,
    CONTACT_MERGES,
    CANONICAL_MERGES,
    TEAM_TRIALS,
    ACTIVE_TEAMS,
    ACTIVE_USERS,
    CUSTOMER_SUBSCRIPTIONS,
    FIRST_ACQUISITION_VISITS,
    TEAM_ACQUISITION_VISITS,
    LAST_ACQUISITION_VISITS,
    LAST_TEAM_ACQUISITION_VISITS,
    CRM_FIRST_ACQUISITION_VISITS,
    CRM_TEAM_ACQUISITION_VISITS,
    CRM_LAST_ACQUISITION_VISITS,
    CRM_LAST_TEAM_ACQUISITION_VISITS,
    SALES_FIRST_ACQUISITION_VISITS,
    SALES_TEAM_ACQUISITION_VISITS,
    SALES_LAST_ACQUISITION_VISITS,
    SALES_LAST_TEAM_ACQUISITION_VISITS,
    MARKETING_FIRST_ACQUISITION_VISITS,
    MARKETING_TEAM_ACQUISITION_VISITS,
    MARKETING_LAST_ACQUISITION_VISITS,
    MARKETING_LAST_TEAM_ACQUISITION_VISITS,
    SIDEKICK_FIRST_ACQUISITION_VISITS,
    SIDEKICK_TEAM_ACQUISITION_VISITS,
    SIDEKICK_LAST_ACQUISITION_VISITS,
    SIDEKICK_LAST_TEAM_ACQUISITION_VISITS,
    COFFEETABLE,
    COHORTS_TABLE,
    TEAMS,
    MARKETING_TEAMS,
    TEAMS_ROLLING,
    MARKETING_TEAMS_ROLLING,
    EVENTS_ALPHA,
    EVENTS_ALPHA_LOW_VOLUME,
    EVENTS_BETA,
    EVENTS_BETA_LOW_VOLUME,
    EVENTS_HOURLY_ROLLUP,
    EVENTS_HOURLY_ROLLUP_LOW_VOLUME,
    EVENTS_DAILY_ROLLUP,
    EVENTS_DAILY_ROLLUP_LOW_VOLUME,
    EVENTS_PAGE_VIEWS;

    /**
     * A fixed, immutable subset, returned as is by getTrackedTables.
     */
    private static final Set<TableName2> TRACKED_TABLES = ImmutableSet.of(
      EVENTS_DAILY_ROLLUP,
      FIRST_ACQUISITION_VISITS,
      LAST_ACQUISITION_VISITS,
      TEAM_ACQUISITION_VISITS,
      LAST_TEAM_ACQUISITION_VISITS,
      CONTACTS,
      TEAMS,
      MARKETING_TEAMS,
      COFFEETABLE,
      TEAM_TRIALS,
      CUSTOMER_SUBSCRIPTIONS
    );

    public static Set<TableName2> getTrackedTables() {
      return TRACKED_TABLES;
    }

    /**
     * Registers a meter in the Yammer default registry named "<eventAlias>-<CONSTANT>", for
     * example "signup-CONTACTS", with the constant name as event type and rates per minute.
     */
    public Meter createMeter(String eventAlias) {
      return Metrics.defaultRegistry().newMeter(getClass(), String.format("%s-%s", eventAlias, name()), name(), TimeUnit.MINUTES);

    }

    /**
     * Example: EVENTS_DAILY_ROLLUP becomes events_daily_rollup.
     */
    public String getSqlName() {
      return name().toLowerCase();
    }

    /**
     * Returns the join that adds this table to a query; the index matters only for CONTACTS.
     * Constants without a case, such as TABLE, SIGNUPS and the events tables, throw
     * UnsupportedOperationException.
     */
    public String getJoinClause(int index) {
      switch (this) {
        case ACTIVE_TEAMS:
          return ACTIVE_TEAMS_JOIN;
        case CONTACTS:
          return getContactsJoinClause(index);
        case TEAMS:
          return TEAMS_JOIN;
        case MARKETING_TEAMS:
          return MARKETING_TEAMS_JOIN;
        case TEAMS_ROLLING:
          return TEAMS_ROLLING_JOIN;
        case MARKETING_TEAMS_ROLLING:
          return MARKETING_TEAMS_ROLLING_JOIN;
        case TEAM_TRIALS:
          return TEAM_TRIALS_JOIN;
        case FIRST_ACQUISITION_VISITS:
          return getAcquisitionJoin("first", "who_identifier");
        case CRM_FIRST_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("first", "who_identifier", AcquisitionVisit.Product.CRM);
        case SALES_FIRST_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("first", "who_identifier", AcquisitionVisit.Product.SALES);
        case MARKETING_FIRST_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("first", "who_identifier", AcquisitionVisit.Product.MARKETING);
        case SIDEKICK_FIRST_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("first", "who_identifier", AcquisitionVisit.Product.SIDEKICK);
        case TEAM_ACQUISITION_VISITS:
          return getAcquisitionJoin("team", "who_team_identifier");
        case CRM_TEAM_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("team", "who_team_identifier", AcquisitionVisit.Product.CRM);
        case SALES_TEAM_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("team", "who_team_identifier", AcquisitionVisit.Product.SALES);
        case MARKETING_TEAM_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("team", "who_team_identifier", AcquisitionVisit.Product.MARKETING);
        case SIDEKICK_TEAM_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("team", "who_team_identifier", AcquisitionVisit.Product.SIDEKICK);
        case LAST_ACQUISITION_VISITS:
          return getAcquisitionJoin("last", "who_identifier");
        case CRM_LAST_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("last", "who_identifier", AcquisitionVisit.Product.CRM);
        case SALES_LAST_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("last", "who_identifier", AcquisitionVisit.Product.SALES);
        case MARKETING_LAST_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("last", "who_identifier", AcquisitionVisit.Product.MARKETING);
        case SIDEKICK_LAST_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("last", "who_identifier", AcquisitionVisit.Product.SIDEKICK);
        case LAST_TEAM_ACQUISITION_VISITS:
          return getAcquisitionJoin("last_team", "who_team_identifier");
        case CRM_LAST_TEAM_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("last_team", "who_team_identifier", AcquisitionVisit.Product.CRM);
        case SALES_LAST_TEAM_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("last_team", "who_team_identifier", AcquisitionVisit.Product.SALES);
        case MARKETING_LAST_TEAM_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("last_team", "who_team_identifier", AcquisitionVisit.Product.MARKETING);
        case SIDEKICK_LAST_TEAM_ACQUISITION_VISITS:
          return getProductAcquisitionJoin("last_team", "who_team_identifier", AcquisitionVisit.Product.SIDEKICK);
        case COHORTS_TABLE:
          return COHORTS_TABLE_JOIN;
        case COFFEETABLE:
          return COFFEETABLE_JOIN;
        case CUSTOMER_SUBSCRIPTIONS:
          return CUSTOMER_SUBSCRIPTIONS_JOIN;
        default:
          throw new UnsupportedOperationException();
      }
    }

    private String getContactsJoinClause(int index) {
      // Example: index 3 gives LEFT JOIN contacts_3 ON contacts_3.who_identifier =
      // <TABLE>.who_identifier, which matches the alias from getTableAlias.
      return String.format("LEFT JOIN contacts_%d ON contacts_%d.%s = <TABLE>.%s", index, index, "who_identifier", "who_identifier");
    }

    private String getAcquisitionJoin(String prefix, String whoColumn) {
      // Example: ("first", "who_identifier") gives LEFT JOIN first_acquisition_visits ON
      // <TABLE>.who_identifier = first_acquisition_visits.who_identifier.
      return String.format("LEFT JOIN %1$s_acquisition_visits ON <TABLE>.%2$s = %1$s_acquisition_visits.%2$s", prefix, whoColumn);
    }

    private String getProductAcquisitionJoin(String prefix, String whoColumn, AcquisitionVisit.Product product) {
      // The same join plus a filter on the product column, comparing it with the product's string
      // form in quotes.
      return String.format("LEFT JOIN %1$s_acquisition_visits ON <TABLE>.%2$s = %1$s_acquisition_visits.%2$s " +
        "AND %1$s_acquisition_visits.product='%3$s'", prefix, whoColumn, product);
    }

    /**
     * Aliases must match the table names used in the join clauses, so each product variant returns
     * its base table name. TABLE returns the <TABLE> placeholder, and the remaining constants
     * return their lowercased name.
     */
    public String getTableAlias(int index) {
      switch (this) {
        case CONTACTS:
          return String.format("%s_%s", name().toLowerCase(), index);
        case FIRST_ACQUISITION_VISITS:
        case CRM_FIRST_ACQUISITION_VISITS:
        case SALES_FIRST_ACQUISITION_VISITS:
        case MARKETING_FIRST_ACQUISITION_VISITS:
        case SIDEKICK_FIRST_ACQUISITION_VISITS:
          return "first_acquisition_visits";
        case TEAM_ACQUISITION_VISITS:
        case CRM_TEAM_ACQUISITION_VISITS:
        case SALES_TEAM_ACQUISITION_VISITS:
        case MARKETING_TEAM_ACQUISITION_VISITS:
        case SIDEKICK_TEAM_ACQUISITION_VISITS:
          return "team_acquisition_visits";
        case LAST_ACQUISITION_VISITS:
        case CRM_LAST_ACQUISITION_VISITS:
        case SALES_LAST_ACQUISITION_VISITS:
        case MARKETING_LAST_ACQUISITION_VISITS:
        case SIDEKICK_LAST_ACQUISITION_VISITS:
          return "last_acquisition_visits";
        case LAST_TEAM_ACQUISITION_VISITS:
        case CRM_LAST_TEAM_ACQUISITION_VISITS:
        case SALES_LAST_TEAM_ACQUISITION_VISITS:
        case MARKETING_LAST_TEAM_ACQUISITION_VISITS:
        case SIDEKICK_LAST_TEAM_ACQUISITION_VISITS:
          return "last_team_acquisition_visits";
        case TABLE:
          return "<TABLE>";
        default:
          return name().toLowerCase();
      }
    }

    /**
     * Example: CONTACTS with column email and index 2 gives contacts_2.email.
     */
    public String qualifyColumn(String column, int index) {
      return String.format("%s.%s", getTableAlias(index), column);
    }

    /**
     * Folds the product variants into their base group and counts the placeholder TABLE as
     * EVENTS_DAILY_ROLLUP.
     */
    public String getGroupName() {
      switch (this) {
        case FIRST_ACQUISITION_VISITS:
        case CRM_FIRST_ACQUISITION_VISITS:
        case SALES_FIRST_ACQUISITION_VISITS:
        case MARKETING_FIRST_ACQUISITION_VISITS:
        case SIDEKICK_FIRST_ACQUISITION_VISITS:
          return "FIRST_ACQUISITION_VISITS";
        case TEAM_ACQUISITION_VISITS:
        case CRM_TEAM_ACQUISITION_VISITS:
        case SALES_TEAM_ACQUISITION_VISITS:
        case MARKETING_TEAM_ACQUISITION_VISITS:
        case SIDEKICK_TEAM_ACQUISITION_VISITS:
          return "TEAM_ACQUISITION_VISITS";
        case LAST_ACQUISITION_VISITS:
        case CRM_LAST_ACQUISITION_VISITS:
        case SALES_LAST_ACQUISITION_VISITS:
        case MARKETING_LAST_ACQUISITION_VISITS:
        case SIDEKICK_LAST_ACQUISITION_VISITS:
          return "LAST_ACQUISITION_VISITS";
        case LAST_TEAM_ACQUISITION_VISITS:
        case CRM_LAST_TEAM_ACQUISITION_VISITS:
        case SALES_LAST_TEAM_ACQUISITION_VISITS:
        case MARKETING_LAST_TEAM_ACQUISITION_VISITS:
        case SIDEKICK_LAST_TEAM_ACQUISITION_VISITS:
          return "LAST_TEAM_ACQUISITION_VISITS";
        case TABLE:
          return EVENTS_DAILY_ROLLUP.name();
        default:
          return name();
      }
    }
    public boolean isEventsTable() {
      // Only these four constants match; the low-volume variants and EVENTS_PAGE_VIEWS return
      // false.
      return this == EVENTS_ALPHA || this == EVENTS_BETA || this == EVENTS_HOURLY_ROLLUP || this == EVENTS_DAILY_ROLLUP;
    }
  }

  /**
   * Each value carries a format pattern, the quoted unit for date_trunc, and its length in hours,
   * where MONTHLY counts 720, or 30 days. HOUR_OF_WEEK, DAY_OF_WEEK and ALL_TIME have empty
   * strings and zero hours and are handled by their own branches in the DATE case of toSql.
   */
  public enum TimeGranularity {
    HOURLY("yyyy-mm-dd HH24", "'hour'", 1),
    DAILY("yyyy-mm-dd", "'day'", 24),
    WEEKLY("yyyy-ww", "'week'", 168),
    MONTHLY("yyyy-mm", "'month'", 720),
    HOUR_OF_WEEK("", "", 0),
    DAY_OF_WEEK("", "", 0),
    ALL_TIME("", "", 0);

    private final String pattern;
    private final String truncUnit;
    private final int hours;

    TimeGranularity(String pattern, String truncUnit, int hours) {
      this.truncUnit = truncUnit;
      this.pattern = pattern;
      this.hours = hours;
    }

    public String getPattern() {
      return pattern;
    }

    public int getHours() {
      return hours;
    }

    public String getStr() { return truncUnit; }
  }

  /**
   * MIN_TIME and DATE are the time types collected in TIME_TYPES.
   */
  public enum ColumnType {
    ALL,
    COLUMN_VALUE,
    COHORT,
    TIME_SINCE_COHORT,
    MIN_TIME,
    DATE,
    SIMPLE_MIN,
    DIMENSION,
    SMALL_BUCKETS,
    BIG_BUCKETS,
  }
}
