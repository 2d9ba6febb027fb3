/*
 * Builds a repository by composition. Base behaviour comes from BaseRepository, lookup by int id
 * is forwarded to an IdGetter, and single-egg fetch to an EggFetcher. Every delegate is built from
 * the same client, endpoints and entity class given to the constructor, and the Composite
 * subclasses stack further delegates the same way.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class CompositeBaseClient<T extends Identifiable, TEGG extends Egg<T>>
  extends BaseRepository<T> implements EggRepository<T, TEGG> {

  private final IdGetter<T> byIdDelegate;
  private final EggFetcher<T, TEGG> createDelegate;

  public CompositeBaseClient(ApiClient client, EndpointPaths endpoints, Class<T> entityClass) {
    super(client, endpoints, entityClass);

    byIdDelegate = new IdGetter<>(client, endpoints, entityClass);
    createDelegate = new EggFetcher<>(client, endpoints, entityClass);
  }

  @Override
  public CompletableFuture<Optional<T>> lookupAsync(int id) {
    return byIdDelegate.lookupAsync(id);
  }

  @Override
  public CompletableFuture<T> fetchByEgg(TEGG egg) {
    // Returns whatever EggFetcher.fetchByEgg returns for the egg.
    return createDelegate.fetchByEgg(egg);
  }

}
