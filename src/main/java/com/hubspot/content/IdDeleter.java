/*
 * Deletes by sending a DELETE to the item path for the id. client::toOptionalResponse yields an
 * Optional, and a present response is parsed as the deleted entity, so an empty result reaches
 * deleteByIdOrFail as a missing object.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class IdDeleter<T extends Identifiable>
  extends BaseRepository<T>
  implements IdDeletable<T>
{

  public IdDeleter(ApiClient client, EndpointPaths endpoints, Class<T> entityType) {
    super(client, endpoints, entityType);
  }

  @Override
  public CompletableFuture<Optional<T>> deleteById(int id) {
    final ApiRequest request = ApiRequest.builder()
      .subPath(endpoints.getItemPath(id))
      .build();

    return client.sendRequest(HttpRequest2.HttpMethod.DELETE, request)
      .thenApply(client::toOptionalResponse)
      .thenApply(optional -> optional.map(response -> response.getAs(entityType)));
  }
}
