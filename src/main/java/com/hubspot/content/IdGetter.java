/*
 * Looks up one entity by id. It builds a request for that id's item path and hands the request,
 * together with the entity class, to client.getOptional, which produces the Optional result.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class IdGetter<T extends Identifiable>
  extends BaseRepository<T>
  implements AsyncIdLookup<T>
{

  public IdGetter(ApiClient client, EndpointPaths endpoints, Class<T> entityType) {
    super(client, endpoints, entityType);
  }

  @Override
  public CompletableFuture<Optional<T>> lookupAsync(int id) {
    final ApiRequest request = ApiRequest.builder()
      .subPath(endpoints.getItemPath(id))
      .build();

    return client.getOptional(request, entityType);
  }
}
