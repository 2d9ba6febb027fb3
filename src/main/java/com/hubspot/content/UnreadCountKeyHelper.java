/*
 * Turns an UnreadCountKey into cache key strings and applies no filtering.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

public class UnreadCountKeyHelper implements MultiKeyQueryFilter<UnreadCountKey> {
  public String toKey(UnreadCountKey key) {
    // For example, portal 5 and user 9 give "5|9". The timestamp is not part of the key.
    return Joiner.on("|").useForNull("-").join(key.getPortalId(), key.getUserId());
  }

  /**
   * No key is ever skipped, and normalize returns each key unchanged.
   */
  public boolean shouldSkip(UnreadCountKey key) {
    return false;
  }

  public UnreadCountKey normalize(UnreadCountKey key) {
    return key;
  }

  /**
   * For example, user 9 and portal 5 give "unread-count", "userId-9", "portalId-5" and
   * "userId-9-portalId-5".
   */
  public Iterable<String> toKeys(UnreadCountKey key) {
    String unreadCountKey = "unread-count";
    String userKey = String.format("userId-%d", key.getUserId());
    String portalKey = String.format("portalId-%d", key.getPortalId());
    String userAndPortalKey = String.format("%s-%s", userKey, portalKey);

    return Lists.newArrayList(unreadCountKey, userKey, portalKey, userAndPortalKey);

  }
}
