/*
 * Adds fetchByIds with an ignoreErrors flag, and deleteById, on top of CompositeBulkClient; both
 * are sent to one BulkIdFetcher. The inherited one-argument fetchByIds still goes to the
 * BulkIdGetter.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class CompositeReadClient<T extends Identifiable, TEGG extends Egg<T>>
  extends CompositeBulkClient<T, TEGG>
    implements BulkIdRepository<T, TEGG> {

  private final BulkIdFetcher<T> readDelegate;

  public CompositeReadClient(ApiClient client, EndpointPaths endpoints, Class<T> entityClass) {
    super(client, endpoints, entityClass);
    readDelegate = new BulkIdFetcher<>(client, endpoints, entityClass);
  }

  @Override
  public CompletableFuture<Set<T>> fetchByIds(Collection<Integer> ids, boolean ignoreErrors) {
    return readDelegate.fetchByIds(ids, ignoreErrors);
  }

  @Override
  public CompletableFuture<Optional<T>> deleteById(int id) {
    return readDelegate.deleteById(id);
  }
}
