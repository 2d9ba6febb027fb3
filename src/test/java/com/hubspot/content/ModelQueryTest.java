/*
 * Shows cache keys of the form limit:offset, with a not-deleted condition as prefix. withOffset
 * changes the builder it is called on, so later keys keep offset 10.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ModelQueryTest {
  @Test
  public void theNextPageOfTheSameBuilderGetsItsOwnCacheKey() {
    ModelQuery.ModelQueryBuilder query = ModelQuery.builder().setLimit(10);
    assertEquals("10:0", query.getCacheKey());
    assertEquals("10:10", query.withOffset(10).getCacheKey());
    assertEquals("`deleted_at` = 0:10:10", query.whereNotDeleted().getCacheKey());
  }
}
