/*
 * Resolves a batch of eggs into entities with one POST of the whole collection to the bulk path,
 * parsing the reply as a set of the entity type. The client, endpoints and entityType it uses are
 * inherited fields.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class BulkCreateClient<T extends Identifiable, TEGG extends Egg<T>>
  extends EggFetcher<T, TEGG>
    implements BulkEggResolver<T, TEGG> {

  public BulkCreateClient(ApiClient client, EndpointPaths endpoints, Class<T> entityClass) {
    super(client, endpoints, entityClass);
  }

  @Override
  public CompletableFuture<Set<T>> fetchByEggs(Collection<TEGG> entities) {
    final ApiRequest request = ApiRequest.builder()
      .subPath(endpoints.getBulkPath())
      .body(entities)
      .build();
    return client.post(request).thenApply(response -> response.parseAsSet(entityType));
  }
}
