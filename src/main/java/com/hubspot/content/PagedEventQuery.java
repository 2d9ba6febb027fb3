/*
 * Immutables value holding a size, an offset, a numeric range and a query type; left unset, size
 * is 100, offset 0, the range 0 to Long.MAX_VALUE and the type INSTALLS.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class PagedEventQuery implements LongRangeView {

    @Value.Default
    public int getSize() {
        return 100;
    }

    @Value.Default
    public int getOffset() {
        return 0;
    }

    @Value.Default @Override
    public long getRangeStart() {
        return 0;
    }

    @Value.Default @Override
    public long getRangeEnd() {
        return Long.MAX_VALUE;
    }

    @Value.Default
    public QueryField getType() {
        return QueryField.INSTALLS;
    }
}
