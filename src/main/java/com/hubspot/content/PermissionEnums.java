package com.hubspot.content;

/**
 * Enums of the permission model.
 */
public final class PermissionEnums {

  private PermissionEnums() {
  }

  /**
   * The product area that a set of role ids grants access to. PermissionRoleChecker holds a role
   * id set for every constant.
   */
  public enum PermissionContext {
    GLOBAL,
    MARKETING,
    SALES,
    SIGNALS,
    SERVICES,
    PARTNER,
    ASSIST,
    SIDEKICK,
    SALES_PRO,
    LEADIN,
    DEVELOPERS,
    REPORTING
  }
}
