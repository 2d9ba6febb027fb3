/*
 * Adds lookupAsync by entity to CompositeFetchClient and sends it to an EggPutter. Lookup by id,
 * egg fetch and deleteById stay with the inherited delegates.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class CompositeRecordClient<T extends Identifiable, TEGG extends Egg<T>>
  extends CompositeFetchClient<T, TEGG>
    implements WritableIdRepository<T, TEGG> {

  private final EggPutter<T> recordDelegate;

  public CompositeRecordClient(ApiClient client, EndpointPaths endpoints, Class<T> entityClass) {
    super(client, endpoints, entityClass);

    recordDelegate = new EggPutter<>(client, endpoints, entityClass);
  }

  @Override
  public CompletableFuture<Optional<T>> lookupAsync(T entity) {
    return recordDelegate.lookupAsync(entity);
  }
}
