/*
 * Wraps a permission-name message together with a sorted copy of its role IDs. It also defines
 * PredefinedRole, the fixed catalog of role display names, with a reverse lookup from display name
 * to constant. RoleInfo equality and hashing rest only on the wrapped message, so two wrappers of
 * equal messages behave as the same key in sets and maps.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class RoleInfo {

  // The class that includes info about a permission and the role IDs associated with it.
  private final PermissionInfo.PermissionName role;
  private final Set<Integer> roleIds;

  /**
   * Each constant holds its exact display name; fromDisplayName and RoleSet.hasRoleOf compare
   * these strings as written, case included.
   */
  public enum PredefinedRole {
    @Deprecated
    EMPLOYEE("Employee"),
    ADMIN("Administrator"),
    @Deprecated
    SUCCESS_HUB_MANAGER("success hub manager"),
    MIGRATION_TECH("Migration Specialist"),
    PARTNER("Partner"),
    BLOG_AUTHOR("Blog Author"),
    BLOG_PUBLISHER("Blog Publisher"),
    HOST("Super User"),
    COMMUNITY("Community User"),
    CRM_ALL_VIEWER("CRM All Viewer"),
    SALES_ALL_VIEWER("Sales All Viewer"),
    CRM_ALL_EDITOR("CRM All Editor"),
    SALES_ALL_EDITOR("Sales All Editor"),
    CRM_EXPORTER("CRM Exporter"),
    SALES_EXPORTER("Sales Exporter"),
    CRM_IMPORTER("CRM Importer"),
    SALES_IMPORTER("Sales Importer"),
    CRM_BULK_DELETER("CRM Bulk Deleter"),
    SALES_BULK_DELETER("Sales Bulk Deleter"),
    CRM_PROPERTY_SETTINGS_EDITOR("CRM Property Settings Editor"),
    SALES_PROPERTY_SETTINGS_EDITOR("Sales Property Settings Editor"),
    CRM_UNASSIGNED_EDITOR("CRM Unassigned Editor"),
    SALES_UNASSIGNED_EDITOR("Sales Unassigned Editor"),
    CRM_UNASSIGNED_VIEWER("CRM Unassigned Viewer"),
    SALES_UNASSIGNED_VIEWER("Sales Unassigned Viewer"),
    MARKETPLACE_DEV("marketplace-developer"),
    EMAIL_PUBLISHER("Email Publisher"),
    MARKETER("Marketer"),
    CONTENT_CREATOR("Content Creator"),
    SALES("Sales Rep"),
    BUSINESS_ANALYST("Business Analyst"),
    BLOG_WRITER("Blog Writer"),
    BLOG_PUBLISHER_NEW("Blog Publisher New"),
    EMAIL_WRITER("Email Writer"),
    EMAIL_PUBLISHER_NEW("Email Publisher New"),
    LANDING_PAGES_WRITER("Landing Pages Writer"),
    LANDING_PAGES_PUBLISHER("Landing Pages Publisher"),
    PAGE_WRITER("Page Writer"),
    PAGE_PUBLISHER("Page Publisher"),
    SOCIAL_WRITER("Social Writer"),
    SOCIAL_PUBLISHER("Social Publisher"),
    PARTNER_EMPLOYEE("Partner Employee"),
    HUBSPOTTER("HubSpotter"),
    SIGNALS_ADMINISTRATOR("Signals Administrator"),
    SIGNALS_USER("Signals User"),
    OWNER("Owner"),
    CRM_USER("CRM User"),
    SALES_USER("Sales User"),
    CRM_MANAGER("CRM Manager"),
    SALES_MANAGER("Sales Manager"),
    CRM_ADMINISTRATOR("CRM Administrator"),
    SALES_ADMINISTRATOR("Sales Administrator"),
    SERVICE_ADMINISTRATOR("Service Administrator"),
    SERVICE_REPRESENTATIVE("Service Representative"),
    ASSIST_AGENT("Assist Agent"),
    ASSIST_FEEDBACK("Assist Feedback"),
    ASSIST_MANAGER("Assist Manager"),
    ASSIST_VIEWER("Assist Viewer"),
    SIDEKICK_FREE("Sidekick Free User"),
    SIDEKICK_POWER("Sidekick Power User"),
    SALES_PRO_POWER_USER("Sales Pro Power User"),
    APOLLO_SALES_PRO_POWER_USER("Apollo Sales Pro Power User"),
    SIDEKICK_FOR_BUSINESS("Sidekick For Business User"),
    SALES_PRO_BUSINESS_USER("Sales Pro Business User"),
    APOLLO_SALES_PRO_BUSINESS_USER("Apollo Sales Pro Business User"),
    SIDEKICK_ADMIN("Sidekick Admin"),
    SIDEKICK_AMNESTY("Sidekick Amnesty"),
    LEADIN_ADMINISTRATOR("Leadin Administrator"),
    APPLICATION_ADMINISTRATOR("Application Administrator"),
    REPORTING_ADMINISTRATOR("Reporting Administrator"),
    CRM_FEATURES_USER("CRM Features User"),
    HUBSPOTTER_SALES_PRO_USER("HubSpotter Sales Pro User"),
    PROJECT_COLLABORATOR("Project Collaborator");

    private String name;

    /**
     * Built once when the enum loads; Maps.uniqueIndex throws if two constants share a display
     * name, so every new name must be unique or the enum fails to initialize.
     */
    private static final ImmutableMap<String, PredefinedRole> BY_NAME =
            Maps.uniqueIndex(Arrays.asList(PredefinedRole.values()), role -> role.getName());

    PredefinedRole(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    /**
     * Exact, case-sensitive lookup: "Administrator" returns ADMIN, while "administrator" throws
     * IllegalArgumentException. Deprecated constants still resolve.
     */
    public static PredefinedRole fromDisplayName(String roleName) {
      if (PredefinedRole.BY_NAME.containsKey(roleName)) {
        return PredefinedRole.BY_NAME.get(roleName);
      }
      else {
        throw new IllegalArgumentException(String.format("Enum with specified role name does not exist"));
      }
    }

  }

  public RoleInfo(PermissionInfo.PermissionName role) {
    this.role = role;
    // A TreeSet sorts ascending and drops duplicates, so role IDs [5, 2, 5] become {2, 5}.
    this.roleIds = Sets.newTreeSet(role.getRoleIdsList());
  }

  public PermissionInfo.PermissionName getRole() {
    return this.role;
  }

  public int getId() {
    return this.role.getId();
  }

  public String getName() {
    return this.role.getName();
  }

  /**
   * Returns the internal set itself, so changes made through it alter later joinRoleIds output.
   */
  public Set<Integer> getRoleIds() {
    return this.roleIds;
  }

  /**
   * Ascending order comes from the tree set: {2, 5} gives "2+5", and an empty set gives an empty
   * string.
   */
  public String joinRoleIds() {
    return StringUtils.join(this.roleIds, "+");
  }

  /**
   * Hash and equality both use only the wrapped message, which keeps them consistent; the derived
   * role ID set is ignored.
   */
  @Override
  public int hashCode() {
    return this.role.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Requires an exact class match, so a subclass instance never equals a plain RoleInfo.
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    return this.role.equals(((RoleInfo) obj).getRole());
  }
}
