/*
 * Adds bulk calls to CompositeBaseClient. Fetching by a collection of ids goes to a BulkIdGetter,
 * and fetching by a collection of eggs goes to a BulkCreateClient, each built from the same
 * client, endpoints and entity class.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class CompositeBulkClient<T extends Identifiable, TEGG extends Egg<T>>
  extends CompositeBaseClient<T, TEGG>
    implements FullRepository<T, TEGG> {

  private final BulkIdGetter<T> idsDelegate;
  private final BulkCreateClient<T, TEGG> bulkCreateDelegate;

  public CompositeBulkClient(ApiClient client, EndpointPaths endpoints, Class<T> entityClass) {
    super(client, endpoints, entityClass);

    idsDelegate = new BulkIdGetter<>(client, endpoints, entityClass);
    bulkCreateDelegate = new BulkCreateClient<>(client, endpoints, entityClass);
  }

  @Override
  public CompletableFuture<Set<T>> fetchByIds(Collection<Integer> ids) {
    // CompositeReadClient adds an overload of this with an ignoreErrors flag, which goes to a
    // different delegate.
    return idsDelegate.fetchByIds(ids);
  }

  @Override
  public CompletableFuture<Set<T>> fetchByEggs(Collection<TEGG> eggs) {
    return bulkCreateDelegate.fetchByEggs(eggs);
  }
}
