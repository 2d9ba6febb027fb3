/*
 * Fetches all entities by sending a GET to the endpoints' base path. Each response is passed
 * through client::requireSuccess before its body is parsed as a set of the entity type.
 */
package com.hubspot.content;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class AllGetter<T extends Identifiable>
  extends BaseRepository<T>
  implements AllGettable<T>
{

  public AllGetter(ApiClient client, EndpointPaths endpoints, Class<T> entityType) {
    super(client, endpoints, entityType);
  }

  @Override
  public CompletableFuture<Set<T>> getAll() {
    final ApiRequest request = ApiRequest.builder()
      .subPath(endpoints.getBasePath())
      .build();

    return client.sendRequest(HttpRequest2.HttpMethod.GET, request)
      .thenApply(client::requireSuccess)
      .thenApply(response -> response.parseAsSet(entityType));
  }
}
