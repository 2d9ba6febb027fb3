/*
 * Resolves predefined roles to numeric ids once, at construction, and groups them by permission
 * context, so later checks are set lookups. All lookups go through one scope cache taken from the
 * injected role source. As a singleton, each injector builds the map once and shares it across
 * every check.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.hubspot.content.PermissionEnums.PermissionContext;
import com.hubspot.content.UsersProtos.Permission;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Container for static role ids to permission context mappings.
 */
@Singleton
public class PermissionRoleChecker {
  private static final Logger log = LoggerFactory.getLogger(PermissionRoleChecker.class);

  /**
   * Holds exactly twelve contexts, all filled in buildRoleIdsByContext; a context without an entry
   * maps to null.
   */
  private final Map<PermissionContext, Set<Integer>> roleIdsByContext;
  private final RoleSource roleSource;

  @Inject
  public PermissionRoleChecker(RoleSource roleSource) {
    this.roleSource = roleSource;
    // buildRoleIdsByContext reads roleSource, so the field must be assigned first; swapping these
    // two lines would throw NullPointerException.
    this.roleIdsByContext = buildRoleIdsByContext();
  }

  /**
   * Each context gets its own HashSet, so two roles resolving to the same id collapse to one entry
   * in that set.
   */
  private Map<PermissionContext, Set<Integer>> buildRoleIdsByContext() {
    Map<PermissionContext, Set<Integer>> roleIdsByContext = Maps.newHashMap();

    Set<Integer> globalRoles = Sets.newHashSet();
    Set<Integer> marketingRoles = Sets.newHashSet();
    Set<Integer> salesRoles = Sets.newHashSet();
    Set<Integer> signalsRoles = Sets.newHashSet();
    Set<Integer> servicesRoles = Sets.newHashSet();
    Set<Integer> partnerRoles = Sets.newHashSet();
    Set<Integer> assistRoles = Sets.newHashSet();
    Set<Integer> sidekickRoles = Sets.newHashSet();
    Set<Integer> sales_proRoles = Sets.newHashSet();
    Set<Integer> leadinRoles = Sets.newHashSet();
    Set<Integer> developersRoles = Sets.newHashSet();
    Set<Integer> reportingRoles = Sets.newHashSet();

    // Fetched once and reused for every role lookup below.
    RoleMap roleMap = roleSource.getScopeCache();

    // GLOBAL context permissions

    globalRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.OWNER).get().getId());

    // MARKETING context permissions

    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.ADMIN).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.MARKETER).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.BLOG_AUTHOR).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.BLOG_PUBLISHER).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.CONTENT_CREATOR).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.BUSINESS_ANALYST).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SALES).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.HUBSPOTTER).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.PROJECT_COLLABORATOR).get().getId());

    // Marketing also takes the per-feature writer and publisher roles that
    // ContentPermissionMappings assigns to blog, pages, landing pages, email and social.
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.BLOG_WRITER).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.BLOG_PUBLISHER_NEW).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.LANDING_PAGES_WRITER).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.LANDING_PAGES_PUBLISHER).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.PAGE_WRITER).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.PAGE_PUBLISHER).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.EMAIL_WRITER).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.EMAIL_PUBLISHER_NEW).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SOCIAL_WRITER).get().getId());
    marketingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SOCIAL_PUBLISHER).get().getId());

    // SALES context permissions

    salesRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SALES_USER).get().getId());
    salesRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SALES_MANAGER).get().getId());
    salesRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SALES_ADMINISTRATOR).get().getId());
    salesRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SALES_ALL_VIEWER).get().getId());
    salesRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SALES_ALL_EDITOR).get().getId());
    salesRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SALES_UNASSIGNED_VIEWER).get().getId());
    salesRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SALES_UNASSIGNED_EDITOR).get().getId());
    salesRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SALES_EXPORTER).get().getId());
    salesRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SALES_IMPORTER).get().getId());
    salesRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SALES_BULK_DELETER).get().getId());
    salesRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SALES_PROPERTY_SETTINGS_EDITOR).get().getId());
    // With this line, every CRM role from ContentPermissionMappings is in SALES; SIDEKICK_ADMIN,
    // the one non-content role left, sits under SIDEKICK.
    salesRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.CRM_FEATURES_USER).get().getId());

    // SIGNALS context permissions

    signalsRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SIGNALS_ADMINISTRATOR).get().getId());
    signalsRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SIGNALS_USER).get().getId());

    // SERVICES context permissions

    servicesRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SERVICE_ADMINISTRATOR).get().getId());
    servicesRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SERVICE_REPRESENTATIVE).get().getId());

    // PARTNER context permissions
    partnerRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.PARTNER_EMPLOYEE).get().getId());

    // Assist
    assistRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.ASSIST_AGENT).get().getId());
    assistRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.ASSIST_FEEDBACK).get().getId());
    assistRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.ASSIST_MANAGER).get().getId());
    assistRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.ASSIST_VIEWER).get().getId());

    // Sidekick
    sidekickRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SIDEKICK_FREE).get().getId());
    // The SALES_PRO_* roles count toward SIDEKICK; the SALES_PRO context holds only the two
    // APOLLO_ roles.
    sidekickRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SALES_PRO_POWER_USER).get().getId());
    sidekickRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SALES_PRO_BUSINESS_USER).get().getId());
    sidekickRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SIDEKICK_ADMIN).get().getId());
    sidekickRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.SIDEKICK_AMNESTY).get().getId());
    sidekickRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.HUBSPOTTER_SALES_PRO_USER).get().getId());

    // Sales Pro

    sales_proRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.APOLLO_SALES_PRO_POWER_USER).get().getId());
    sales_proRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.APOLLO_SALES_PRO_BUSINESS_USER).get().getId());

    // Leadin

    leadinRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.LEADIN_ADMINISTRATOR).get().getId());

    // developers

    developersRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.APPLICATION_ADMINISTRATOR).get().getId());

    // Reporting Admin
    reportingRoles.add(roleMap.getRole(RoleInfo.PredefinedRole.REPORTING_ADMINISTRATOR).get().getId());

    // The map is keyed by these twelve contexts; getRoleIds returns null for any other context.
    roleIdsByContext.put(PermissionContext.GLOBAL, globalRoles);
    roleIdsByContext.put(PermissionContext.MARKETING, marketingRoles);
    roleIdsByContext.put(PermissionContext.SALES, salesRoles);
    roleIdsByContext.put(PermissionContext.SIGNALS, signalsRoles);
    roleIdsByContext.put(PermissionContext.SERVICES, servicesRoles);
    roleIdsByContext.put(PermissionContext.PARTNER, partnerRoles);
    roleIdsByContext.put(PermissionContext.ASSIST, assistRoles);
    roleIdsByContext.put(PermissionContext.SIDEKICK, sidekickRoles);

    roleIdsByContext.put(PermissionContext.SALES_PRO, sales_proRoles);
    roleIdsByContext.put(PermissionContext.LEADIN, leadinRoles);
    roleIdsByContext.put(PermissionContext.DEVELOPERS,developersRoles);
    roleIdsByContext.put(PermissionContext.REPORTING, reportingRoles);


    return roleIdsByContext;
  }

  /**
   * Returns the stored set itself, not a copy; PermissionRolesModule copies it before handing it
   * to injected code.
   */
  public Set<Integer> getRoleIds(PermissionContext context) {
    return roleIdsByContext.get(context);
  }

  public boolean hasRoleInContext(Permission permission, PermissionContext context) {
    // Logs at info on every call, and the message string is built even when info logging is off.
    log.info("Checking if permission role id " + permission.getRoleId() + " is in context " + context);
    // Example: a permission whose role id equals OWNER's id is true for GLOBAL, and false for
    // MARKETING unless an id there matches. For a context with no entry, getRoleIds yields null
    // and this throws NullPointerException.
    return getRoleIds(context).contains(permission.getRoleId());
  }
}
