package com.hubspot.content;

import com.google.common.base.Optional;
import com.hubspot.content.UsersProtos.EmailsResponse;
import com.hubspot.content.UsersProtos.Permission;
import com.hubspot.content.UsersProtos.UserHubInfo;
import com.hubspot.content.UsersProtos.PermissionsResponse;
import com.hubspot.content.UsersProtos.RequestMetadata;
import com.hubspot.content.UsersProtos.User2;
import com.hubspot.content.UsersProtos.UserIdsResponse;
import com.hubspot.content.UsersProtos.UserQuery;
import com.hubspot.content.UsersProtos.UsersResponse;

import java.util.Collection;

/**
 * Manages users and user permissions.
 */
public interface UserStore {

  /**
   * Persists the given user in the store. If a user already exists in the store with the given ID
   * then that user is overwritten by the new value. Otherwise this user should have an empty ID
   * and a new one is assigned.
   */
  public User2 saveUser(User2 user);

  /**
   * Removes the given user from the store.
   */
  public void deleteUser(int userId);

  /**
   * Returns the user with the given userId, as seen by the given requester.
   *
   * @param userId
   * @param requesterEmail
   * @return user
   */
  public User2 findUser(int userId, String requesterEmail);

  /**
   * Persists the given permission. If a permission already exists with the given ID then that
   * permission is overwritten by the new value. Otherwise this permission should have an empty ID
   * and a new one is assigned.
   */
  public Permission savePermission(Permission permission);

  /**
   * Persists the given permission on behalf of the requester described by the request metadata.
   */
  public Permission savePermissionFor(Permission permission, RequestMetadata requestMetadata);

  /**
   * Revokes the permission with the given permissionId.
   *
   * @param permissionId
   */
  public void revoke(int permissionId);

  /**
   * Takes only a user ID and request metadata; no list of permissions is passed in.
   */
  public void replacePermissions(int userId, RequestMetadata requestMetadata);

  /**
   * Takes a collection of user IDs where deleteUser takes a single one.
   */
  public void deleteUsers(Collection<Integer> userIds);

  /**
   * One request metadata value covers every user ID in the collection.
   */
  public void setPermissionsForUsers(Collection<Integer> userIds, RequestMetadata requestMetadata);

  /**
   * Lists permissions in the store.
   */
  public PermissionsResponse listPermissions();

  /**
   * Lists users matching the given query parameters.
   */
  public UsersResponse queryUsers(UserQuery userQuery);

  /**
   * Lists user IDs matching the given query parameters.
   */
  public UserIdsResponse queryPermissions(UserQuery userQuery);

  /**
   * Takes the same UserQuery type as queryUsers and queryPermissions but answers with an
   * EmailsResponse.
   */
  public EmailsResponse queryMetadata(UserQuery metadataQuery);

  /**
   * Returns the permission between the given user and realm, if there is one.
   *
   * @param userId
   * @param realmId
   * @return permission
   */
  public Optional<UserHubInfo> findPermission(int userId, int realmId);

  public void registerListener(CookieInvalidation cookieInvalidation);

}
