/*
 * Saves a batch of entities with one PUT of the whole collection to the bulk upload path. The
 * strict flag is sent as the fill-or-kill header, and the reply is parsed as a set of the entity
 * type.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class BulkEggSaver<T extends Identifiable>
  extends EggPutter<T>
  implements BulkEggSaveable<T>
{

  public BulkEggSaver(ApiClient client, EndpointPaths endpoints, Class<T> entityType) {
    super(client, endpoints, entityType);
  }

  @Override
  public CompletableFuture<Set<T>> saveAll(Collection<T> entities, boolean strict) {
    final ApiRequest request = ApiRequest.builder()
      .subPath(endpoints.getBulkUploadPath())
      .body(entities)
      .headerFillOrKill(strict)
      .build();

    return client.put(request)
      .thenApply(response -> response.parseAsSet(entityType));
  }
}
