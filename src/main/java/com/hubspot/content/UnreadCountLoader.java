/*
 * Answers unread-count cache misses by asking NotificationService directly, with no caching of its
 * own.
 */
package com.hubspot.content;

import com.google.inject.Inject;

public class UnreadCountLoader implements QueryableCache<Integer, UnreadCountKey> {

  private final NotificationService notificationService;

  @Inject
  public UnreadCountLoader(
      NotificationService notificationService
  ) {
    this.notificationService = notificationService;
  }

  /**
   * Each key field maps one to one onto a getUnreadCount argument, and the int result is
   * autoboxed.
   */
  public Integer query(UnreadCountKey key) {
    return notificationService.getUnreadCount(
        key.getTimestamp(),
        key.getPortalId(),
        key.getUserId()
    );
  }

  @Override
  public void invalidate(String... ids) {

  }
}
