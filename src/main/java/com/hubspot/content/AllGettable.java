/*
 * Contract for fetching every entity of one type, asynchronously, as a set.
 */
package com.hubspot.content;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

public interface AllGettable<T extends Identifiable> {
  CompletableFuture<Set<T>> getAll();
}
