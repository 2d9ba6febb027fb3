/*
 * Bulk-fetches entities with a PUT of the id collection to the bulk get path, sending no
 * fill-or-kill header, and parses the reply as a set. The missing-id check is done in
 * fetchByIdsOrFail.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class BulkIdGetter<T extends Identifiable>
  extends IdGetter<T>
  implements StrictBulkIdGetter<T>
{

  public BulkIdGetter(ApiClient client, EndpointPaths endpoints, Class<T> entityType) {
    super(client, endpoints, entityType);
  }

  @Override
  public CompletableFuture<Set<T>> fetchByIds(Collection<Integer> ids) {
    final ApiRequest request = ApiRequest.builder()
      .subPath(endpoints.getBulkGetPath())
      .body(ids)
      .build();

    return client.put(request)
      .thenApply(response -> response.parseAsSet(entityType));
  }
}
