/*
 * Carries permission filter settings from a user query onto a response builder. Only when the
 * query has a permission filter does it build a PermissionRequest, taken from whichever of
 * includeDeleted, permissionId, scope and roleId are set on the query itself. If none of them are
 * set, an empty request is still attached. The same builder is returned, changed in place.
 */
package com.hubspot.content;

import com.hubspot.content.UsersProtos.PermissionRequest;
import com.hubspot.content.UsersProtos.UserQuery;
import com.hubspot.content.UsersProtos.UsersResponse;

public class ResponseFilters {
  public static UsersResponse.Builder applyFilters(UsersResponse.Builder response, UserQuery.Builder userQuery) {
    if (userQuery.hasPermissionFilter()) {
      PermissionRequest.Builder permissionRequest = PermissionRequest.newBuilder();

      if (userQuery.hasIncludeDeleted() || userQuery.hasPermissionId() || userQuery.hasScope() || userQuery.hasRoleId()) {
        if (userQuery.hasIncludeDeleted()) {
          permissionRequest.setIncludeDeleted(userQuery.getIncludeDeleted());
        }
        if (userQuery.hasPermissionId()) {
          permissionRequest.setPermissionId(userQuery.getPermissionId());
        }
        if (userQuery.hasScope()) {
          permissionRequest.setScope(userQuery.getScope());
        }
        if (userQuery.hasRoleId()) {
          permissionRequest.setRoleId(userQuery.getRoleId());
        }
      }

      response.setPermissionFilter(permissionRequest.build());
    }

    return response;
  }
}
