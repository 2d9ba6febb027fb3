package com.hubspot.content;

import java.util.List;

/**
 * Client of the users service: the users that match a query, and what a user may do in a hub.
 */
public interface UserApi {

  List<UserRecord> listUsers(UsersProtos.UserQuery query);

  List<UserRecord> fetchUsers(UsersProtos.UserQuery query);

  /**
   * The user's info in the hub, with the names of the scopes that the user holds there.
   */
  UsersProtos.UserHubInfo getUserHubInfo(int userId, int hubId);
}
