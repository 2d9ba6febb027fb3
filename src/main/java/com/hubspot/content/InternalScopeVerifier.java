/*
 * Checks scopes through HubScopeFetcher, waiting at most 1000 ms for the asynchronous answer. An
 * empty scope set, or a timeout, yields false without failing, while interruption and execution
 * errors are rethrown unchecked. The access mode is always INTERNAL, so isRestricted is false and
 * AbstractSettingsLookup does not filter groups.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Inject;

import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class InternalScopeVerifier implements ScopeVerifier {
  private static final long TIMEOUT_MILLIS = 1000L;
  private static final TimeUnit TIMEOUT_UNIT = TimeUnit.MILLISECONDS;

  private final HubScopeFetcher scopeClient;

  @Inject
  public InternalScopeVerifier(HubScopeFetcher scopeClient) {
    this.scopeClient = scopeClient;
  }

  @Override
  public boolean hasAnyScope(int portalId, Set<AccessLevel> scopes) {
    if (scopes.isEmpty()) {
      return false;
    }
    try {
      return scopeClient.hasAnyScopesIn(portalId, scopes).get(TIMEOUT_MILLIS, TIMEOUT_UNIT);
    } catch (TimeoutException e) {
      return false;
    } catch (InterruptedException | ExecutionException e) {
      throw Throwables.propagate(e);
    }
  }

  @Override
  public ScopeLevel getAccessMode() {
    return ScopeLevel.INTERNAL;
  }
}
