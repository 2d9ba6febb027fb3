package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.protobuf.Message;

/**
 * Base class for queries that carry an optional limit.
 */
public abstract class PagedQuery<QUERTYTYPE extends Message> extends ProtoQueryKeyFilter<QUERTYTYPE> {

  /**
   * Stored as given for subclasses, while hubId goes to the parent filter.
   */
  protected final Optional<Integer> limit;

  public PagedQuery(String hubId, Optional<Integer> limit) {
    super(hubId);
    this.limit = limit;
  }
}
