/*
 * Non-instantiable holder for the notification-created event name string.
 */
package com.hubspot.content;

public final class NotificationEvents {
  private NotificationEvents() { }

  public static final String createdEventName = "notification.center.notification.created";
}
