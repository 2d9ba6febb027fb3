/*
 * Base for proto key filters that also carry an optional result limit, which subclasses read.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.protobuf.Message;

public abstract class PagedQuery2<QueryType extends Message> extends ProtoQueryKeyFilter<QueryType> {
    protected final Optional<Integer> limit;

    public PagedQuery2(String filterName, Optional<Integer> limit) {
        super(filterName);
        this.limit = limit;
    }
}
