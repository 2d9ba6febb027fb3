/*
 * Thin facade over NotificationService and a QueryableCache. Unread counts come from the cache,
 * keyed by hub, after and lookback. Listings and client notifications go straight to the service,
 * with listings limited to the PRODUCT type.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.hubspot.content.NotificationModels.ClientNotification;
import com.hubspot.content.NotificationModels.Notification;
import com.hubspot.content.NotificationModels.NotificationList;
import com.hubspot.content.NotificationModels.NotificationType;

import java.util.List;

public class PeanoQueryService {
  private final NotificationService service;
  private final QueryableCache<Integer, UnreadCountKey> cache;

  @Inject
  public PeanoQueryService(NotificationService service, QueryableCache<Integer, UnreadCountKey> cache) {
    this.service = service;
    this.cache = cache;
  }

  /**
   * All three arguments form the UnreadCountKey, so calls that differ in any of them are cached
   * separately.
   */
  public int getCachedCount(long hubId, int after, int lookback) {
    UnreadCountKey key = new UnreadCountKey(hubId, after, lookback);
    return cache.query(key);
  }

  @Deprecated
  public List<Notification> getRecords(long hubId, int after) {
    // Passes -1 as the lookback and returns only the notification list.
    return service.getNotifications(hubId, after, -1,  Optional.of(NotificationType.PRODUCT)).getNotificationsList();
  }

  @SuppressWarnings("WeakerAccess")
  public NotificationList queryEvents(long hubId, int after, int lookback) {
    return service.getNotifications(hubId, after, lookback,  Optional.of(NotificationType.PRODUCT));
  }


  @SuppressWarnings("WeakerAccess")
  public int countBy(ClientNotification key) {
    // Returns the int that createClientNotification yields.
    return service.createClientNotification(key);
  }
}
