/*
 * Tops the read chain with saving: saveAll and lookupAsync by entity both go to one BulkEggSaver.
 * The id, egg and delete calls come from CompositeReadClient and its parents.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class CompositeCrudClient<T extends Identifiable, TEGG extends Egg<T>>
  extends CompositeReadClient<T, TEGG>
    implements BulkEggRepository<T, TEGG> {

  private final BulkEggSaver<T> crudDelegate;

  public CompositeCrudClient(ApiClient client, EndpointPaths endpoints, Class<T> entityClass) {
    super(client, endpoints, entityClass);
    crudDelegate = new BulkEggSaver<>(client, endpoints, entityClass);
  }

  @Override
  public CompletableFuture<Set<T>> saveAll(Collection<T> eggs, boolean ignoreErrors) {
    return crudDelegate.saveAll(eggs, ignoreErrors);
  }

  @Override
  public CompletableFuture<Optional<T>> lookupAsync(T entity) {
    return crudDelegate.lookupAsync(entity);
  }

}
