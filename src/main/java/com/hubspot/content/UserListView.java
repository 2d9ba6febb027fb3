package com.hubspot.content;

/**
 * The view of a {@link UserListModel} that {@link ImmutableUserListView} implements.
 */
public abstract class UserListView extends UserListModel {

  /**
   * Creates a builder for {@link ImmutableUserListView}.
   */
  public static ImmutableUserListView.Builder builder() {
    return ImmutableUserListView.builder();
  }
}
