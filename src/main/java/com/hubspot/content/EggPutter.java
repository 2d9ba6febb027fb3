/*
 * Writes one entity with a PUT to the item path built from the entity's id, sending the entity as
 * the body. client::toOptionalResponse turns the response into an Optional, and a present response
 * is parsed as the entity type.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class EggPutter<T extends Identifiable>
  extends BaseRepository<T>
  implements AsyncObjectLookup<T>
{

  public EggPutter(ApiClient client, EndpointPaths endpoints, Class<T> entityType) {
    super(client, endpoints, entityType);
  }

  @Override
  public CompletableFuture<Optional<T>> lookupAsync(T entity) {
    final ApiRequest request = ApiRequest.builder()
      .subPath(endpoints.getItemPath(entity.getId()))
      .body(entity)
      .build();

    return client.sendRequest(HttpRequest2.HttpMethod.PUT, request)
      .thenApply(client::toOptionalResponse)
      .thenApply(optional -> optional.map(response -> response.getAs(entityType)));
  }
}
