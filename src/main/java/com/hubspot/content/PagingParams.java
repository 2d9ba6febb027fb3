package com.hubspot.content;

/**
 * Limit and offset of one page request to a paged API. A new instance asks for the first page
 * with the limit and offset of {@link ContentQuery.QueryBuilder#withDefaultParams()}.
 */
public class PagingParams {
  private Integer limit = 100;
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
