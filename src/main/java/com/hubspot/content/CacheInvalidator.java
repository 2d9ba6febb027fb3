/*
 * Removes cached scope and token entries from memcached. Each public method builds the matching
 * cache key type and deletes its full key.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Inject;

import java.util.concurrent.TimeUnit;

import net.spy.memcached.MemcachedClientIF;

public class CacheInvalidator {
  private final MemcachedClientIF memcachedClient;

  @Inject
  CacheInvalidator(MemcachedClientIF memcachedClient) {
    this.memcachedClient = memcachedClient;
  }

  /**
   * Deletes the entry under the key "nucleus.hubScopes.hubId-42" for hub 42.
   */
  public void invalidateHubScopes(int hubId) {
    deleteKey(new HubScopesKey(hubId).getCacheKey());
  }

  public void invalidateUserScopes(int userId) {
    deleteKey(new UserScopesKey(userId).getCacheKey());
  }

  public void invalidatePermissionScopes(int hubId, int userId) {
    deleteKey(new PermissionsScopeKey(hubId, userId).getCacheKey());
  }

  public void invalidateToken(String token) {
    deleteKey(new PartialTokenKey(token).getCacheKey());
  }

  /**
   * Hub 5 and user 7 give the key "nucleus.partialHubUserTokens.hub-user-token-5-7".
   */
  public void invalidatePartialHubUserToken(HubUser hubUser) {
    deleteKey(new PartialHubUserTokenKey(hubUser).getCacheKey());
  }

  /**
   * Blocks up to ten seconds for the delete to finish; a timeout, interruption or client failure
   * is rethrown as an unchecked exception.
   */
  private void deleteKey(String key) {
    try {
      memcachedClient.delete(key).get(10, TimeUnit.SECONDS);
    } catch (Exception e) {
      Throwables.propagate(e);
    }
  }

}
