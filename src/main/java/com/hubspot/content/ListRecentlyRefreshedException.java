/*
 * Unchecked exception that stores only the list id and formats its message from it on each
 * getMessage call.
 */
package com.hubspot.content;

public class ListRecentlyRefreshedException extends RuntimeException {

  private final int listId;

  public ListRecentlyRefreshedException(final int listId) {
    this.listId = listId;
  }

  @Override
  public String getMessage() {
    return String.format("The list with the given id '%s' was recently refreshed.", listId);
  }
}
