/*
 * A page of results with an Integer offset, adding an int total alongside the results,
 * more-available flag and offset kept by the parent.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CountedPagedResult<T> extends PagedResult3<T, Integer> {
    private final int total;

    public CountedPagedResult(List<T> results, boolean moreAvailable, int offset, int total) {
        super(results, moreAvailable, offset);
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Jackson builds instances through this factory, filling moreAvailable from the JSON field
     * "hasMore".
     */
    @JsonCreator
    public static <T> CountedPagedResult<T> of(
        @JsonProperty("results") List<T> results,
        @JsonProperty("hasMore") boolean moreAvailable,
        @JsonProperty("offset") int offset,
        @JsonProperty("total") int total
    ) {
        return new CountedPagedResult<>(results, moreAvailable, offset, total);
    }
}
