/*
 * Holds a list of records, built either by Jackson from a JSON "audits" array or by mapping each
 * AuditProtos.Audit through a converter supplied by the caller.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class PagedResults<T extends BaseRecord> {
    private final List<T> items;

    @JsonCreator
    public PagedResults(@JsonProperty("audits") List<T> items) {
        this.items = items;
    }

    public PagedResults(List<AuditProtos.Audit> protos, Function<AuditProtos.Audit, T> fromProto) {
        this.items = protos.stream().map(fromProto).collect(Collectors.toList());
    }

    public List<T> getItems() {
        return this.items;
    }

    /**
     * Always reports no further pages, and getOffset always returns -1, whatever the list holds.
     */
    public boolean hasMore() {
        return false;
    }

    public int getOffset() {
        return -1;
    }
}
