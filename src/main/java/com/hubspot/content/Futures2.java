package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Combinators for lists of CompletableFutures.
 */
public final class Futures2 {

  private Futures2() {}

  /**
   * Completes with the results in the order of the futures once all have completed;
   * exceptionally when any of them failed. An empty list gives an empty result at once.
   */
  public static <T> CompletableFuture<List<T>> allAsList(List<CompletableFuture<T>> futures) {
    return CompletableFutures.allOf(futures).thenApply(ignored -> {
      List<T> results = new ArrayList<>(futures.size());
      for (CompletableFuture<T> future : futures) {
        results.add(future.join());
      }
      return results;
    });
  }
}
