/*
 * Maps each funnel metric to SQL fragments. A count expression and a column hold a <TABLE>
 * placeholder, and buildCountExpression fills it in. The inner-select prefix, outer-select prefix,
 * grouping column and aggregate are used when building funnel queries. Those four funnel methods
 * handle only USERS, TEAMS and EVENTS and throw UnsupportedOperationException for EMAILS and
 * WHO_IDENTIFIER, so those two can only be used through getColumn and buildCountExpression.
 */
package com.hubspot.content;

public enum FunnelMetric {
    USERS("count(distinct <TABLE>.who_identifier)", "<TABLE>.who_identifier"),
    EMAILS("count(distinct <TABLE>.who_email)", "<TABLE>.who_email"),
    TEAMS("count(distinct <TABLE>.who_team_identifier)", "<TABLE>.who_team_identifier"),
    EVENTS("sum(coalesce(count, 1))", "1"), // if we have no event count, treat it as 1 event
    /**
     * Its count expression has no placeholder, so buildCountExpression returns it unchanged.
     */
    WHO_IDENTIFIER("cohort_joiner","<TABLE>.who_identifier");

    private final String countExpression;
    private final String column;

    FunnelMetric(String countExpression, String column) {
        this.column = column;
        this.countExpression = countExpression;
    }

    public String getColumn() {
        return column;
    }

    /**
     * Replaces every <TABLE> occurrence, e.g. USERS with "e" gives "count(distinct
     * e.who_identifier)".
     */
    public String buildCountExpression(String tableName) {
        return countExpression.replace("<TABLE>", tableName);
    }

    public String innerSelectPrefix() {
        switch (this) {
            case EVENTS:
                return "COALESCE(event_count, 1) AS event_count, ";
            case USERS:
                return "who_identifier AS id, ";
            case TEAMS:
                return "who_team_identifier AS id, ";
            default:
                throw new UnsupportedOperationException("Funnels only support Users, Teams and Events metrics");
        }
    }

    public String outerSelectPrefix() {
        switch (this) {
            case EVENTS:
                return "sum(coalesce(t.count, 1)) AS event_count, ";
            case USERS:
                return "";
            case TEAMS:
                return "";
            default:
                throw new UnsupportedOperationException("Funnels only support Users, Teams and Events metrics");
        }
    }

    /**
     * EVENTS shares the USERS grouping column; only TEAMS groups by the team identifier.
     */
    public String groupColumn() {
        switch (this) {
            case EVENTS:
            case USERS:
                return "who_identifier";
            case TEAMS:
                return "who_team_identifier";
            default:
                throw new UnsupportedOperationException("Funnels only support Users, Teams and Events metrics");
        }
    }

    /**
     * Works with innerSelectPrefix: EVENTS sums the event_count alias it defines, and USERS and
     * TEAMS count the id alias it gives their identifier column.
     */
    public String aggregateExpression() {
        switch (this) {
            case EVENTS:
                return "sum(event_count)";
            case USERS:
                return "count(id)";
            case TEAMS:
                return "count(id)";
            default:
                throw new UnsupportedOperationException("Funnels only support Users, Teams and Events metrics");
        }
    }
}
