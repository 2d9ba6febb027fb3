/*
 * Shared role and scope ids; approval defaults to false when unset.
 */
package com.hubspot.content;

import org.immutables.value.Value;

public interface RoleScopeData {

  int getRoleId();

  int getScopeId();

  @Value.Default
  default boolean isApproved() {
    return false;
  }
}
