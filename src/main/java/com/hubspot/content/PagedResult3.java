/*
 * One page of results, with a flag for whether more pages follow and an offset of generic type;
 * CountedPagedResult extends it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PagedResult3<T, K> {
    private final List<T> results;
    private final boolean moreAvailable;
    private final K offset;

    public PagedResult3(List<T> results, boolean moreAvailable, K offset) {
        // The list is stored without copying, so later changes by the caller show through
        // getResults.
        this.results = results;
        this.moreAvailable = moreAvailable;
        this.offset = offset;
    }

    public List<T> getResults() {
        return results;
    }

    /**
     * An alias of hasMore; both read moreAvailable.
     */
    public boolean isMoreAvailable() {
        return hasMore();
    }

    public boolean hasMore() {
        return moreAvailable;
    }

    public K getOffset() {
        return offset;
    }

    /**
     * Jackson builds instances here from the JSON fields "results", "hasMore" and "offset".
     */
    @JsonCreator
    public static <T, K> PagedResult3<T, K> of(
        @JsonProperty("results") List<T> results,
        @JsonProperty("hasMore") boolean moreAvailable,
        @JsonProperty("offset") K offset
    ) {
        return new PagedResult3<>(results, moreAvailable, offset);
    }
}
