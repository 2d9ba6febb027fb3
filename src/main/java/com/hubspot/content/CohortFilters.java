/*
 * Picks the query version for a set of inclusion filters. If any filter condition's dimension is
 * one of a fixed set of date columns on the contacts table, the fixed CONTACT_DATE_VERSION
 * replaces the requested version. resolveVersion walks every filter group through
 * hasContactDateColumn, and isContactDateColumn runs the same table-and-column test on a single
 * column.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.util.Collection;

public class CohortFilters {

    public static final int CONTACT_DATE_VERSION = 250707;

    private static final ImmutableSet<String> CONTACT_DATE_COLUMNS = ImmutableSet.of(
            "date_s4b_activated",
            "date_accelerator_activated"
    );

    public static int resolveVersion(int requestedVersion, SegmentFilter inclusionFilters) {
        // Null filters keep the request, e.g. requestedVersion 3 returns 3.
        if (inclusionFilters == null) {
            return requestedVersion;
        }

        if (hasContactDateColumn(inclusionFilters)) {
            return CONTACT_DATE_VERSION;
        }

        return requestedVersion;
    }

    public static boolean isContactDateColumn(QueryColumn.TableName2 table, String column) {
        return table == QueryColumn.TableName2.CONTACTS && isDateColumnName(column);
    }

    private static boolean isDateColumnName(String column) {
        return CONTACT_DATE_COLUMNS.contains(column);
    }

    private static boolean hasContactDateColumn(SegmentFilter filters) {
        return filters.getGroups()
                .stream()
                .flatMap(Collection::stream)
                .map(FilterCondition::getDimension)
                .filter(column -> column != null && column.getTable() != null)
                .filter(column -> column.getTable() == QueryColumn.TableName2.CONTACTS)
                .anyMatch(column -> isDateColumnName(column.getColumn()));
    }
}
