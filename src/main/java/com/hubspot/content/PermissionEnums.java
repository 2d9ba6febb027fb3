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

  /**
   * The content or CRM area that ContentPermissionMappings assigns roles for.
   */
  public enum FeatureArea {
    BLOG,
    PAGE,
    LANDING_PAGE,
    EMAIL,
    SOCIAL,
    CRM_VIEW,
    CRM_EXPORT,
    CRM_EDIT,
    CRM_IMPORT,
    CRM_BULK_DELETE,
    CRM_PROPERTY_SETTINGS,
    SIDEKICK_ADMIN,
    CRM_ACCESS
  }

  /**
   * The access that a role gives within a feature area (PUBLISH, WRITE, ALL, ENABLED, UNASSIGNED),
   * and the scope that marks access to the area itself (the *_ACCESS and CRM_SECONDARY_PERMISSIONS
   * constants).
   */
  public enum AccessLevel {
    UNASSIGNED,
    WRITE,
    PUBLISH,
    ALL,
    ENABLED,
    BLOG_ACCESS,
    PAGES_ACCESS,
    LANDINGPAGES_ACCESS,
    EMAIL_ACCESS,
    SOCIAL_ACCESS,
    CRM_SECONDARY_PERMISSIONS,
    SIDEKICK_FEATURES_ACCESS
  }
}
