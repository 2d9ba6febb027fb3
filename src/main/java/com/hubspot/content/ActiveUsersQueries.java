/*
 * Decides whether a funnel spec touches active-user data, decides which dimensions and conditions
 * may be used against the active_users table, and holds SQL that counts distinct users per
 * timestamp and team. The query text ends at a parameter placeholder for the account id, so a
 * caller appends any further predicates and then GROUP_BY_CLAUSE. requiresActiveUsers checks four
 * separate parts of a FunnelSpec. isAllowedCondition combines the column allowlist with a rule
 * that rejects the cohort min-timestamp value.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;

public class ActiveUsersQueries {

    /**
     * Bucket example: 4 distinct users fall in '2-5', 1 falls in '1' and 12 fall in '11+'. The
     * trailing space after the placeholder lets further clauses be concatenated directly.
     */
    public static final String ACTIVE_USERS_QUERY =
            "SELECT\n" +
            "    when_timestamp,\n" +
            "    who_team_identifier,\n" +
            "    count(DISTINCT who_identifier_v2) AS active_users_total,\n" +
            "    CASE\n" +
            "    WHEN count(DISTINCT who_identifier_v2) = 0\n" +
            "      THEN '0'\n" +
            "    WHEN count(DISTINCT who_identifier_v2) < 2\n" +
            "      THEN '1'\n" +
            "    WHEN count(DISTINCT who_identifier_v2) <= 5\n" +
            "      THEN '2-5'\n" +
            "    WHEN count(DISTINCT who_identifier_v2) <= 10\n" +
            "      THEN '6-10'\n" +
            "    ELSE '11+' END\n" +
            "    active_users_bucket\n" +
            "  FROM active_users\n" +
            "  WHERE active_users.hublytics_account_id = ? ";

    /**
     * Groups by the first two selected columns, timestamp and team identifier, which are the only
     * non-aggregated columns of ACTIVE_USERS_QUERY.
     */
    public static final String GROUP_BY_CLAUSE = "\n" +
                                                 "  GROUP BY 1, 2\n";

    /**
     * Output columns the query computes; isActiveUserDimension treats any dimension naming one of
     * these as active-user data, whatever its table.
     */
    public static final Collection<String> ACTIVE_USERS_COLUMNS = ImmutableList.of(
        "active_users_total",
        "active_users_bucket"
    );

    /**
     * Base-table columns that may be used against active_users; isAllowedDimension also requires
     * the dimension's table to be TABLE.
     */
    private static final List<String> ALLOWED_COLUMNS = ImmutableList.of(
        "hublytics_account_id",
        "who_identifier_v2",
        "where_app",
        "who_team_identifier",
        "when_timestamp"
    );

    public static boolean isAllowedDimension(QueryColumn dimension) {
      return dimension.getTable() == QueryColumn.TableName2.TABLE && isAllowedColumnName(dimension.getColumn());
    }

    // True if any filter or condition of the spec refers to active-user data
    public static boolean requiresActiveUsers(FunnelSpec spec) {
      return hasActiveUserCondition(spec) || hasActiveUserFields(spec) || hasActiveUserJoinCondition(spec) || hasActiveUserOutput(spec);
    }

    public static boolean isAllowedCondition(Condition2 condition) {
      return isAllowedDimension(condition.getDimension()) && !isCohortMinTimestamp(condition);
    }

    private static boolean isAllowedColumnName(String columnName) {
      return ALLOWED_COLUMNS.contains(columnName);
    }

    /**
     * Flattens every exclusion filter group into one stream; unlike the inclusion-side checks it
     * has no null guards, so exclusion filters and their groups must be non-null.
     */
    private static boolean hasActiveUserCondition(FunnelSpec spec) {
      return spec.getExclusionFilters().getGroups().stream()
          .flatMap(Collection::stream)
          .anyMatch(condition -> isActiveUserDimension(condition.getDimension()));
    }

    private static boolean hasActiveUserFields(FunnelSpec spec) {
      return spec.getExclusionConditions().stream().anyMatch(ActiveUsersQueries::isActiveUserDimension);
    }

    private static boolean hasActiveUserJoinCondition(FunnelSpec spec) {
      // Null inclusion filters or null groups count as no match rather than throwing.
      return spec.getInclusionFilters() != null
          && spec.getInclusionFilters().getGroups() != null
          && spec.getInclusionFilters().getGroups().stream()
          .flatMap(Collection::stream)
          .anyMatch(condition -> isActiveUserDimension(condition.getDimension()));
    }

    private static boolean hasActiveUserOutput(FunnelSpec spec) {
      // A null inclusion-condition list counts as no match.
      return spec.getInclusionConditions() != null && spec.getInclusionConditions().stream().anyMatch(ActiveUsersQueries::isActiveUserDimension);
    }

    /**
     * A dimension counts as active-user data if it is on ACTIVE_TEAMS or its column is one of
     * ACTIVE_USERS_COLUMNS; a null column can only match through the table.
     */
    private static boolean isActiveUserDimension(QueryColumn dimension) {
      return dimension.getTable() == QueryColumn.TableName2.ACTIVE_TEAMS
             || (dimension.getColumn() != null && ACTIVE_USERS_COLUMNS.contains(dimension.getColumn()));
    }

    /**
     * Matches a TABLE condition whose value is exactly cohorts.min_timestamp, so
     * isAllowedCondition rejects it even when its column is on the allowlist.
     */
    private static boolean isCohortMinTimestamp(Condition2 condition) {
      return condition.getDimension().getTable() == QueryColumn.TableName2.TABLE
          && condition.getValue().isPresent()
          && condition.getValue().get().equals("cohorts.min_timestamp");
    }
}
