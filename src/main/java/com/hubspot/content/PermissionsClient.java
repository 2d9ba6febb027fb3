/*
 * Builds resource paths under "permissions" and sends them through the legacy API client. Paths
 * add hub ids, user ids or permission ids; for example, hub 53 and user 7 give
 * "permissions/hubs/53/users/7". Reads, creates and updates use the client's get, post and put
 * calls on those paths, and deleteUserPermission removes a permission by whichever stored ids it
 * carries.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.hubspot.content.WelcomeEmailProtos.Recipient;

import java.util.List;
import java.util.Optional;

@Singleton
public class PermissionsClient {
  private static final String ROOT = "permissions";

  private final LegacyApiClient client;

  @Inject
  public PermissionsClient(final @PermissionsApi LegacyApiClient client) {
    this.client = client;
  }

  public UserSet2 getHubPermissions(final int hubId) {
    return client.get(String.format("%s/hubs/%d", ROOT, hubId), UserSet2.class);
  }

  @Deprecated
  public UserSet2 saveHubPermissions(final PermissionsComparison comparison) {
    return client.post(String.format("%s/hubs/%d", ROOT, comparison.getHubId()), comparison).getAs(UserSet2.class);
  }

  public UserSet2 saveTempHubPermissions(final Recipient role, final int hubId, final UserSet2 permissions) {
    // The role's enum constant name becomes the final path segment.
    return client.post(String.format("%s/temp/hubs/%d/%s", ROOT, hubId, role.name()), permissions).getAs(UserSet2.class);
  }

  public Optional<UserPermissions> getUserPermissions(final int uid) {
    return client.getOptional(String.format("%s/users/%d", ROOT, uid), UserPermissions.class);
  }

  public List<PendingPermission> listUserPermissions(final int uid, final int hubId) {
    return client.getList(String.format("%s/hubs/%d/users/%d", ROOT, hubId, uid), PendingPermission.class);
  }

  public PendingPermission saveUserPermission(final int uid, final int hubId, final PendingPermission permission) {
    return client.post(String.format("%s/hubs/%d/users/%d", ROOT, hubId, uid), permission).getAs(PendingPermission.class);
  }

  public PendingPermission updateUserPermission(final int uid, final int hubId, final PendingPermissionRange permission) {
    // Same path as saveUserPermission, but sent with put and a PendingPermissionRange body.
    return client.put(String.format("%s/hubs/%d/users/%d", ROOT, hubId, uid), permission).getAs(PendingPermission.class);
  }

  public void deleteUserPermission(final PendingPermission permission) {
    // At least one id is required, otherwise IllegalArgumentException is thrown. With both ids
    // present, the pending record is deleted first and then the permanent one, and a failure in
    // the first call stops the second.
    Preconditions.checkArgument(permission.getPendingId().isPresent() || permission.getPermissionId().isPresent(), "permission must have persisted id in order to delete");

    if (permission.getPendingId().isPresent()) {
      deletePendingPermission(permission.getPendingId().get());
    }

    if (permission.getPermissionId().isPresent()) {
      deletePermanentPermission(permission.getPermissionId().get());
    }
  }

  public void deletePendingPermission(final int permissionId) {
    client.delete(String.format("%s/pending/%d", ROOT, permissionId));
  }

  public void deletePermanentPermission(final int permissionId) {
    client.delete(String.format("%s/permanent/%d", ROOT,  permissionId));
  }

}
