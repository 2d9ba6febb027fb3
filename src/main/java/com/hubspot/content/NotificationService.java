/*
 * Contract for creating, reading, updating and deleting notifications and for querying them per
 * portal and user by timestamp, type and limit. It also counts unread notifications and tracks a
 * user's read point through getLatestTimestamp and markAsRead.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.Set;

public interface NotificationService {

  public int createNotification(NotificationModels.Notification notification);

  public int createClientNotification(NotificationModels.ClientNotification clientNotification);

  public NotificationModels.Notification getNotification(int id);

  public void updateNotification(int id, NotificationModels.Notification notification);

  public int deleteNotification(int id);

  public NotificationModels.NotificationList getNotifications(long timestampSince, int portalId, int userId,
                                           Optional<NotificationModels.NotificationType> typeOptional);

  public NotificationModels.NotificationList getFilteredNotifications(int typeId, long timestampUntil,
                                                   int portalId, int userId, int limit);

  public NotificationModels.NotificationList getRecentNotifications(long timestampUntil,
                                                 int portalId, int userId, int limit);

  /**
   * UnreadCountLoader calls this on each unread-count cache miss, passing the timestamp, portal id
   * and user id of an UnreadCountKey.
   */
  public int getUnreadCount(long timestamp, int portalId, int userId);

  public long getLatestTimestamp(int user);

  public void markAsRead(long timestamp, int user);

  public Set<String> getNotificationTypes();

}
