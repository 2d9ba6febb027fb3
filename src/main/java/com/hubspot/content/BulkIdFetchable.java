/*
 * Contract for fetching many entities by id in one call, on top of deleting by id.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public interface BulkIdFetchable<T extends Identifiable>
  extends IdDeletable<T>
{

  CompletableFuture<Set<T>> fetchByIds(Collection<Integer> ids, boolean strict);

  /**
   * The strict and lenient variants differ only in the flag they pass to fetchByIds.
   */
  default CompletableFuture<Set<T>> fetchByIdsStrict(Collection<Integer> ids) {
    return fetchByIds(ids, true);
  }

  default CompletableFuture<Set<T>> fetchByIdsLenient(Collection<Integer> ids) {
    return fetchByIds(ids, false);
  }

}
