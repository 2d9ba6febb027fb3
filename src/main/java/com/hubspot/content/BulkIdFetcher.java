/*
 * Fetches entities in bulk by sending the id collection as the body of a PUT to the bulk get path.
 * The strict flag goes in the fill-or-kill header, and the reply is parsed as a set.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class BulkIdFetcher<T extends Identifiable>
  extends IdDeleter<T>
  implements BulkIdFetchable<T>
{

  public BulkIdFetcher(ApiClient client, EndpointPaths endpoints, Class<T> entityType) {
    super(client, endpoints, entityType);
  }

  @Override
  public CompletableFuture<Set<T>> fetchByIds(Collection<Integer> ids, boolean strict) {
    final ApiRequest request = ApiRequest.builder()
      .subPath(endpoints.getBulkGetPath())
      .body(ids)
      .headerFillOrKill(strict)
      .build();

    return client.put(request)
      .thenApply(response -> response.parseAsSet(entityType));
  }
}
