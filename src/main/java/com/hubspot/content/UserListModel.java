/*
 * Holds a user list's id, name, description and optional list type, and builds that value from an
 * AdWords UserList.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.rm.UserList;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class UserListModel {

  public abstract long getId();
  public abstract String getUserListName();
  public abstract String getDescription();
  public abstract Optional<String> getListType();

  public static UserListView fromUserList(UserList userList) {
    ImmutableUserListView.Builder builder = UserListView.builder();
    builder.setId(userList.getId());
    builder.setUserListName(userList.getName());
    builder.setDescription(userList.getDescription());
    // A null list type leaves the Optional empty; otherwise its string value is stored.
    if (userList.getListType() != null) {
      builder.setListType(userList.getListType().getValue());
    }
    return builder.build();
  }
}
