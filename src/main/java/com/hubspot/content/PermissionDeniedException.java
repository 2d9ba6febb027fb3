/*
 * Forbidden error naming the user and the hub the user lacks permissions on.
 */
package com.hubspot.content;

public class PermissionDeniedException extends ForbiddenException {
  public PermissionDeniedException(int userId, int hubId) {
    super(String.format("User %d doesn't have permissions on hub %d", userId, hubId));
  }
}
