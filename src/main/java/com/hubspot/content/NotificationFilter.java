/*
 * Contract that answers, from a user id alone, whether something is available.
 */
package com.hubspot.content;

public interface NotificationFilter {
  public boolean isAvailable(int userId);
}
