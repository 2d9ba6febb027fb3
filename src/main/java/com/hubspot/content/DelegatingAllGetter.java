/*
 * CRUD client that answers getAll by forwarding it to an AllGetter. That AllGetter is built from
 * the same client, endpoints and entity type, so it shares their base path and parsing.
 */
package com.hubspot.content;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class DelegatingAllGetter<T extends Identifiable, TEGG extends Egg<T>>
  extends CompositeCrudClient<T, TEGG>
  implements AllGettable<T>
{

  private final AllGetter<T> delegate;

  public DelegatingAllGetter(ApiClient client, EndpointPaths endpoints, Class<T> entityType) {
    super(client, endpoints, entityType);

    this.delegate = new AllGetter<>(client, endpoints, entityType);
  }

  @Override
  public CompletableFuture<Set<T>> getAll() {
    return delegate.getAll();
  }
}
