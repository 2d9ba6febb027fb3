package com.hubspot.content;

public class ResponseFilters {
  /**
   * Changes and returns the same builder that was passed in.
   */
  public static UsersResponseBuilder applyFilters(UsersResponseBuilder response, UserQueryBuilder userQuery) {
    if (userQuery.hasPermissionFilter()) {
      PermissionRequestBuilder permissionRequest = PermissionRequest.newBuilder();

      // Only fields set on the query are copied; unset ones stay unset on the permission request.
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

      // Set whenever the query has a permission filter, even if no fields were copied.
      response.setPermissionFilter(permissionRequest.build());
    }

    return response;
  }
}
