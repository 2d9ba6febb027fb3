/*
 * Immutables value that filters events by query fields, ids and a numeric range.
 */
package com.hubspot.content;

import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class EventFilter implements LongRangeView {

    /**
     * Unset bounds default to 0 and Long.MAX_VALUE, covering every non-negative value.
     */
    @Value.Default @Override
    public long getRangeStart() {
        return 0;
    }

    @Value.Default @Override
    public long getRangeEnd() {
        return Long.MAX_VALUE;
    }

    public abstract Set<QueryField> getFields();
    public abstract Set<Integer> getIds();
}
