/*
 * Asynchronous hub info lookup by id, giving an empty Optional when no info exists for the hub.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public interface HubInfoFetcher {

  CompletableFuture<Optional<HubInfo>> fetchHubInfo(int hubId);
}
