/*
 * Adds resolving many eggs at once, returning the matching entities as a set, on top of single-egg
 * fetching.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public interface BulkEggResolver<T extends Identifiable, TEGG extends Egg<T>>
  extends EggFetchable<T, TEGG>
{
  CompletableFuture<Set<T>> fetchByEggs(Collection<TEGG> eggs);
}
