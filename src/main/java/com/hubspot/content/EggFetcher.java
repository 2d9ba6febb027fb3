/*
 * Resolves an egg into an entity by POSTing the egg as the body to the base path. The reply is
 * then read as a single instance of the entity type.
 */
package com.hubspot.content;

import java.util.concurrent.CompletableFuture;

public class EggFetcher<T extends Identifiable, TEGG extends Egg<T>>
  extends BaseRepository<T>
  implements EggFetchable<T, TEGG>
{

  public EggFetcher(ApiClient client, EndpointPaths endpoints, Class<T> entityType) {
    super(client, endpoints, entityType);
  }

  @Override
  public CompletableFuture<T> fetchByEgg(TEGG egg) {
    final ApiRequest request = ApiRequest.builder()
      .subPath(endpoints.getBasePath())
      .body(egg)
      .build();

    return client.post(request)
      .thenApply(response -> response.getAs(entityType));
  }
}
