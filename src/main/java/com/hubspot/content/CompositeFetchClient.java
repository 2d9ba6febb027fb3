/*
 * Extends CompositeBaseClient with deleteById, forwarded to an IdDeleter built from the same
 * client, endpoints and entity class. CompositeRecordClient builds on this branch.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class CompositeFetchClient<T extends Identifiable, TEGG extends Egg<T>>
  extends CompositeBaseClient<T, TEGG> implements IdRepository<T, TEGG> {

  private final IdDeleter<T> fetchDelegate;

  public CompositeFetchClient(ApiClient client, EndpointPaths endpoints, Class<T> entityClass) {
    super(client, endpoints, entityClass);

    fetchDelegate = new IdDeleter<>(client, endpoints, entityClass);
  }

  @Override
  public CompletableFuture<Optional<T>> deleteById(int id) {
    return fetchDelegate.deleteById(id);
  }

}
