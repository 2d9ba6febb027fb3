/*
 * A mutable holder for one page of progression transitions, with a flag for whether more results
 * exist and an offset. The public no-arg constructor and setters let it be filled field by field,
 * while the factory method of builds a complete page in one step. All three fields are boxed, so
 * any of them may be null when unset.
 */
package com.hubspot.content;

import com.hubspot.content.ProgressionProtos.ProgressionTransition;

import java.util.List;

public class ProgressionPage {
    private List<ProgressionTransition> results;
    private Boolean hasMore;
    private Long offset;

    /**
     * Leaves every field null until the setters are called.
     */
    public ProgressionPage() {
    }

    private ProgressionPage(final List<ProgressionTransition> results, final Boolean hasMore, final Long offset) {
        this.results = results;
        this.hasMore = hasMore;
        this.offset = offset;
    }

    public List<ProgressionTransition> getResults() {
        return results;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public Long getOffset() {
        return offset;
    }

    public void setResults(final List<ProgressionTransition> results) {
        this.results = results;
    }

    public void setHasMore(final Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOffset(final Long offset) {
        this.offset = offset;
    }

    public static ProgressionPage of(final List<ProgressionTransition> results, final Boolean hasMore, final Long offset) {
        return new ProgressionPage(results, hasMore, offset);
    }

}
