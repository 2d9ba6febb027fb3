/*
 * Static tables, filled once in the class initializer, that tie each feature area to the access
 * type governing it and to the predefined role granted at each access level. The feature list is
 * built first and seeds an empty inner map per feature, so the later puts can call get without a
 * null check. The flat role list is derived last, from every inner map.
 */
package com.hubspot.content;

import com.hubspot.content.PermissionEnums.AccessLevel;
import com.hubspot.content.PermissionEnums.FeatureArea;
import com.hubspot.content.RoleInfo.PredefinedRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentPermissionMappings {
  public static final List<FeatureArea> featureList = new ArrayList<FeatureArea>();
  /**
   * Filled from a HashMap's values, so its order follows hash iteration rather than featureList
   * order. With the mappings below it holds 20 roles.
   */
  public static final List<RoleInfo.PredefinedRole> accessRoleIds = new ArrayList<RoleInfo.PredefinedRole>();
  /**
   * Feature to access level to role. Content features use PUBLISH and WRITE, CRM view and edit use
   * ALL and UNASSIGNED, and the remaining features use only ENABLED.
   */
  public static final Map<FeatureArea, Map<AccessLevel, PredefinedRole>> accessLevelRoles = new HashMap<FeatureArea, Map<AccessLevel, PredefinedRole>>();

  /**
   * The access level naming each feature's access type; every CRM feature, including CRM_ACCESS,
   * shares CRM_SECONDARY_PERMISSIONS.
   */
  public static final Map<FeatureArea, AccessLevel> featureAccessTypes = new HashMap<FeatureArea, AccessLevel>();

  static {
    // cms
    featureList.add(FeatureArea.BLOG);
    featureList.add(FeatureArea.PAGE);
    featureList.add(FeatureArea.LANDING_PAGE);
    featureList.add(FeatureArea.EMAIL);
    featureList.add(FeatureArea.SOCIAL);

    //// crm
    featureList.add(FeatureArea.CRM_VIEW);
    featureList.add(FeatureArea.CRM_EXPORT);
    featureList.add(FeatureArea.CRM_EDIT);
    featureList.add(FeatureArea.CRM_IMPORT);
    featureList.add(FeatureArea.CRM_BULK_DELETE);
    featureList.add(FeatureArea.CRM_PROPERTY_SETTINGS);

    //sidekick
    featureList.add(FeatureArea.SIDEKICK_ADMIN);

    //crm access
    featureList.add(FeatureArea.CRM_ACCESS);

    // Use One RoleId per Feature Area, Access Level Combination
    for (FeatureArea feature : featureList) {
      // Must run after featureList is complete: a feature missing from the list would have no
      // inner map, and its get(...).put below would throw NullPointerException.
      accessLevelRoles.put(feature, new HashMap<AccessLevel, PredefinedRole>());
    }

    //// blog
    featureAccessTypes.put(FeatureArea.BLOG, AccessLevel.BLOG_ACCESS);
    accessLevelRoles.get(FeatureArea.BLOG).put(AccessLevel.PUBLISH, PredefinedRole.BLOG_PUBLISHER_NEW);
    accessLevelRoles.get(FeatureArea.BLOG).put(AccessLevel.WRITE, PredefinedRole.BLOG_WRITER);

    //// pages
    featureAccessTypes.put(FeatureArea.PAGE, AccessLevel.PAGES_ACCESS);
    accessLevelRoles.get(FeatureArea.PAGE).put(AccessLevel.PUBLISH, PredefinedRole.PAGE_PUBLISHER);
    accessLevelRoles.get(FeatureArea.PAGE).put(AccessLevel.WRITE, PredefinedRole.PAGE_WRITER);

    //// landing pages
    featureAccessTypes.put(FeatureArea.LANDING_PAGE, AccessLevel.LANDINGPAGES_ACCESS);
    accessLevelRoles.get(FeatureArea.LANDING_PAGE).put(AccessLevel.PUBLISH, PredefinedRole.LANDING_PAGES_PUBLISHER);
    accessLevelRoles.get(FeatureArea.LANDING_PAGE).put(AccessLevel.WRITE, PredefinedRole.LANDING_PAGES_WRITER);

    //// email
    featureAccessTypes.put(FeatureArea.EMAIL, AccessLevel.EMAIL_ACCESS);
    accessLevelRoles.get(FeatureArea.EMAIL).put(AccessLevel.PUBLISH, PredefinedRole.EMAIL_PUBLISHER_NEW);
    accessLevelRoles.get(FeatureArea.EMAIL).put(AccessLevel.WRITE, PredefinedRole.EMAIL_WRITER);

    //// social
    featureAccessTypes.put(FeatureArea.SOCIAL, AccessLevel.SOCIAL_ACCESS);
    accessLevelRoles.get(FeatureArea.SOCIAL).put(AccessLevel.PUBLISH, PredefinedRole.SOCIAL_PUBLISHER);
    accessLevelRoles.get(FeatureArea.SOCIAL).put(AccessLevel.WRITE, PredefinedRole.SOCIAL_WRITER);

    //// crm
    featureAccessTypes.put(FeatureArea.CRM_VIEW, AccessLevel.CRM_SECONDARY_PERMISSIONS);
    // Unlike the content features, CRM view and edit split access between all records and
    // unassigned ones, one role each.
    accessLevelRoles.get(FeatureArea.CRM_VIEW).put(AccessLevel.ALL, PredefinedRole.SALES_ALL_VIEWER);
    accessLevelRoles.get(FeatureArea.CRM_VIEW).put(AccessLevel.UNASSIGNED, PredefinedRole.SALES_UNASSIGNED_VIEWER);

    featureAccessTypes.put(FeatureArea.CRM_EDIT, AccessLevel.CRM_SECONDARY_PERMISSIONS);
    accessLevelRoles.get(FeatureArea.CRM_EDIT).put(AccessLevel.ALL, PredefinedRole.SALES_ALL_EDITOR);
    accessLevelRoles.get(FeatureArea.CRM_EDIT).put(AccessLevel.UNASSIGNED, PredefinedRole.SALES_UNASSIGNED_EDITOR);

    featureAccessTypes.put(FeatureArea.CRM_EXPORT, AccessLevel.CRM_SECONDARY_PERMISSIONS);
    accessLevelRoles.get(FeatureArea.CRM_EXPORT).put(AccessLevel.ENABLED, PredefinedRole.SALES_EXPORTER);
    featureAccessTypes.put(FeatureArea.CRM_IMPORT, AccessLevel.CRM_SECONDARY_PERMISSIONS);
    accessLevelRoles.get(FeatureArea.CRM_IMPORT).put(AccessLevel.ENABLED, PredefinedRole.SALES_IMPORTER);

    featureAccessTypes.put(FeatureArea.CRM_BULK_DELETE, AccessLevel.CRM_SECONDARY_PERMISSIONS);
    accessLevelRoles.get(FeatureArea.CRM_BULK_DELETE).put(AccessLevel.ENABLED, PredefinedRole.SALES_BULK_DELETER);

    featureAccessTypes.put(FeatureArea.CRM_PROPERTY_SETTINGS, AccessLevel.CRM_SECONDARY_PERMISSIONS);
    accessLevelRoles.get(FeatureArea.CRM_PROPERTY_SETTINGS).put(AccessLevel.ENABLED, PredefinedRole.SALES_PROPERTY_SETTINGS_EDITOR);

    //sidekick
    featureAccessTypes.put(FeatureArea.SIDEKICK_ADMIN, AccessLevel.SIDEKICK_FEATURES_ACCESS);
    accessLevelRoles.get(FeatureArea.SIDEKICK_ADMIN).put(AccessLevel.ENABLED, PredefinedRole.SIDEKICK_ADMIN);

    //crm access
    featureAccessTypes.put(FeatureArea.CRM_ACCESS, AccessLevel.CRM_SECONDARY_PERMISSIONS);
    accessLevelRoles.get(FeatureArea.CRM_ACCESS).put(AccessLevel.ENABLED, PredefinedRole.CRM_FEATURES_USER);

    // Runs last so every mapping is present; the list keeps duplicates, so a role mapped under two
    // features would appear twice.
    for (Map<AccessLevel, PredefinedRole> rollIds : accessLevelRoles.values()) {
      accessRoleIds.addAll(rollIds.values());
    }
  }
}
