/*
 * Looks up the strings listPermissionNames returns for a portal's owners. It first resolves the
 * predefined OWNER role, then queries the users of that hub who hold the role's id.
 */
package com.hubspot.content.data.email;

import com.google.common.collect.Lists;
import com.hubspot.content.RoleInfo;
import com.hubspot.content.RoleService;
import com.hubspot.content.UserService;
import com.hubspot.content.UsersProtos;

import java.util.Collection;

import javax.inject.Inject;

public class ProductNotificationEmailRepository {

  private final RoleService rolesClient;
  private final UserService usersClient;

  @Inject
  public ProductNotificationEmailRepository(final RoleService rolesClient,
                                            final UserService usersClient) {
    this.rolesClient = rolesClient;
    this.usersClient = usersClient;
  }

  public Collection<String> getPortalOwnerEmailAddresses(int portalId) {
    // The query is limited to active and verified users, and the result is copied into a new
    // ArrayList. get() is called on the createRole result with no check first.
    RoleInfo ownerRole = rolesClient.createRole(RoleInfo.PredefinedRole.OWNER).get();
    return Lists.newArrayList(usersClient.listPermissionNames(UsersProtos.UserQuery.newBuilder()
                                                .setHubId(portalId)
                                                .addRoleIds(ownerRole.getId())
                                                .setActiveOnly(true)
                                                .setVerifiedOnly(true).build()));
  }
}
