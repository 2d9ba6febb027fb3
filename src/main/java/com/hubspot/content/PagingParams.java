package com.hubspot.content;

/**
 * Limit and offset of one page request to a paged API. A new instance asks for the first page
 * of the API's default size.
 */
public class PagingParams {
  public static final int DEFAULT_LIMIT = 20;

  private Integer limit = DEFAULT_LIMIT;
  private Integer offset = 0;

  public Integer getLimit() {
    return limit;
  }

  public PagingParams setLimit(Integer limit) {
    this.limit = limit;
    return this;
  }

  public Integer getOffset() {
    return offset;
  }

  public PagingParams setOffset(Integer offset) {
    this.offset = offset;
    return this;
  }
}
