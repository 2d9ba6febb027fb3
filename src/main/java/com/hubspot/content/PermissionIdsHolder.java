package com.hubspot.content;

import java.util.Set;

/**
 * Shared by both revocation view types, so their builders can fill from it.
 */
public interface PermissionIdsHolder {

  /**
   * Ids of the permissions.
   *
   * @return A set of the integer identifiers of the permissions
   */
  Set<Integer> getPermissionIds();
}
