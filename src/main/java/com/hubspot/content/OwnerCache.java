/*
 * Lookup contract keyed by portal id. Each lookup comes in two forms, a checked one declaring
 * ExecutionException and an unchecked one. The lookups are the whole owner map, the owner list,
 * and a single owner by a key of type T. Cache statistics are also exposed.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.seventeen.common.cache.CacheStats;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public interface OwnerCache<T> {

  public abstract CacheStats stats();

  public abstract Map<T, Mailbox> getAllOwnersForPortal(long portalId) throws ExecutionException;

  public abstract Map<T, Mailbox> getAllOwnersForPortalUnchecked(long portalId);

  public abstract Collection<Mailbox>
  getOwnerListForPortal(long portalId) throws ExecutionException;

  public abstract Collection<Mailbox>
  getOwnerListForPortalUnchecked(long portalId);

  public abstract Optional<Mailbox>
  getOwner(long portalId, T key) throws ExecutionException;

  public abstract Optional<Mailbox>
  getOwnerUnchecked(long portalId, T key);
}
