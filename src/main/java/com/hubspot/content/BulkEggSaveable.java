/*
 * Contract for saving a batch of entities in one call, with per-entity async lookup inherited.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public interface BulkEggSaveable<T extends Identifiable>
  extends AsyncObjectLookup<T>
{

  /**
   * saveAllStrict and saveAllLenient only fix this flag, to true and to false.
   */
  CompletableFuture<Set<T>> saveAll(Collection<T> entities, boolean strict);

  default CompletableFuture<Set<T>> saveAllStrict(Collection<T> entities) {
    return saveAll(entities, true);
  }

  default CompletableFuture<Set<T>> saveAllLenient(Collection<T> entities) {
    return saveAll(entities, false);
  }
}
