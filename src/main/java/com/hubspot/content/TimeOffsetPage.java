/*
 * Adds a long time offset to a PagedResult3 built from a list of objects, a has-more flag and a
 * cursor. of() lets the type parameters be inferred at the call site.
 */
package com.hubspot.content;

import java.util.List;

public class TimeOffsetPage<T, K> extends PagedResult3<T, K> {
    private long timeOffset;

    public TimeOffsetPage(List<T> objects, boolean hasMore, K cursor, long timeOffset) {
        super(objects, hasMore, cursor);
        this.timeOffset = timeOffset;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public static <T, K> TimeOffsetPage<T, K> of(List<T> objects, boolean hasMore, K cursor, long timeOffset) {
        return new TimeOffsetPage<>(objects, hasMore, cursor, timeOffset);
    }
}
