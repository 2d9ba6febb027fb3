/*
 * Gives asynchronous access to a hub's scopes. Its default checks are built on fetchHubScopes and
 * treat a hub with no scopes result as lacking every scope.
 */
package com.hubspot.content;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public interface HubScopeFetcher {

  CompletableFuture<Optional<HubScopes>> fetchHubScopes(int hubId);

  /**
   * An empty scopes result yields false rather than an exception.
   */
  default CompletableFuture<Boolean> hasScope(int hubId, AccessLevel scope) {
    return fetchHubScopes(hubId).thenApply(optionalScopes -> optionalScopes
      .map(scopes -> scopes.hasScope(scope))
      .orElse(false)
    );
  }

  default CompletableFuture<Boolean> hasAllScopes(int hubId, AccessLevel... scopes) {
    return hasAllScopesIn(hubId, Arrays.asList(scopes));
  }

  /**
   * The varargs form delegates here. A hub without scopes gives false even for an empty
   * collection, because orElse(false) applies before containsAllScopes is ever reached.
   */
  default CompletableFuture<Boolean> hasAllScopesIn(int hubId, Collection<AccessLevel> scopes) {
    return fetchHubScopes(hubId).thenApply(optionalScopes -> optionalScopes
      .map(s -> s.containsAllScopes(scopes))
      .orElse(false)
    );
  }

  default CompletableFuture<Boolean> hasAnyScopes(int hubId, AccessLevel... scopes) {
    return hasAnyScopesIn(hubId, Arrays.asList(scopes));
  }

  /**
   * An empty result for the hub gives false, just as in hasAllScopesIn.
   */
  default CompletableFuture<Boolean> hasAnyScopesIn(int hubId, Collection<AccessLevel> scopes) {
    return fetchHubScopes(hubId).thenApply(optionalScopes -> optionalScopes
      .map(s -> s.containsAnyScopes(scopes))
      .orElse(false)
    );
  }
}
