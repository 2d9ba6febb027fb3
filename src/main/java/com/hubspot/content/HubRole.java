/*
 * Maps hub roles to human-readable display names and resolves a display name back to its role.
 * Each constant gets its name through the constructor, and a static index built once from all
 * constants answers findByName lookups by exact string match.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

public enum HubRole {
  /**
   * Deprecated constants are still part of values(), so they are still indexed and findByName
   * still returns them.
   */
  @Deprecated
  EMPLOYEE("Employee"),
  @Deprecated
  SUCCESS_HUB_MANAGER("success hub manager"),
  ADMIN("Administrator"),
  APOLLO_SALES_PRO_BUSINESS_USER("Apollo Sales Pro Business User"),
  APOLLO_SALES_PRO_POWER_USER("Apollo Sales Pro Power User"),
  APPLICATION_ADMINISTRATOR("Application Administrator"),
  ASSIST_AGENT("Assist Agent"),
  ASSIST_FEEDBACK("Assist Feedback"),
  ASSIST_MANAGER("Assist Manager"),
  ASSIST_VIEWER("Assist Viewer"),
  BLOG_AUTHOR("Blog Author"),
  BLOG_PUBLISHER("Blog Publisher"),
  BLOG_PUBLISHER_NEW("Blog Publisher New"),
  BLOG_WRITER("Blog Writer"),
  BUSINESS_ANALYST("Business Analyst"),
  COMMUNITY("Community User"),
  CONTENT_CREATOR("Content Creator"),
  CRM_ADMINISTRATOR("CRM Administrator"),
  CRM_ALL_EDITOR("CRM All Editor"),
  CRM_ALL_VIEWER("CRM All Viewer"),
  CRM_BULK_DELETER("CRM Bulk Deleter"),
  CRM_EXPORTER("CRM Exporter"),
  CRM_FEATURES_USER("CRM Features User"),
  CRM_IMPORTER("CRM Importer"),
  CRM_MANAGER("CRM Manager"),
  CRM_PROPERTY_SETTINGS_EDITOR("CRM Property Settings Editor"),
  CRM_UNASSIGNED_EDITOR("CRM Unassigned Editor"),
  CRM_UNASSIGNED_VIEWER("CRM Unassigned Viewer"),
  CRM_USER("CRM User"),
  EMAIL_PUBLISHER("Email Publisher"),
  EMAIL_PUBLISHER_NEW("Email Publisher New"),
  EMAIL_WRITER("Email Writer"),
  /**
   * A display name need not echo its constant name: findByName("Super User") returns HOST, while
   * findByName("HOST") returns empty.
   */
  HOST("Super User"),
  HUBSPOTTER("HubSpotter"),
  HUBSPOTTER_SALES_PRO_USER("HubSpotter Sales Pro User"),
  JITA_SUPPLEMENT("Jita Supplement"),
  LANDING_PAGES_PUBLISHER("Landing Pages Publisher"),
  LANDING_PAGES_WRITER("Landing Pages Writer"),
  LEADIN_ADMINISTRATOR("Leadin Administrator"),
  MARKETER("Marketer"),
  /**
   * Unlike most entries, this display name is lowercase and hyphenated, and a lookup must match it
   * exactly.
   */
  MARKETPLACE_DEV("marketplace-developer"),
  MIGRATION_TECH("Migration Specialist"),
  OWNER("Owner"),
  PAGE_PUBLISHER("Page Publisher"),
  PAGE_WRITER("Page Writer"),
  PARTNER("Partner"),
  PARTNER_EMPLOYEE("Partner Employee"),
  PARTNER_SALES_PRO("Partner Sales Pro User"),
  PROJECT_COLLABORATOR("Project Collaborator"),
  REPORTING_ADMINISTRATOR("Reporting Administrator"),
  SALES("Sales Rep"),
  SALES_ADMINISTRATOR("Sales Administrator"),
  SALES_ALL_EDITOR("Sales All Editor"),
  SALES_ALL_VIEWER("Sales All Viewer"),
  SALES_BULK_DELETER("Sales Bulk Deleter"),
  SALES_EXPORTER("Sales Exporter"),
  SALES_IMPORTER("Sales Importer"),
  SALES_MANAGER("Sales Manager"),
  SALES_PROPERTY_SETTINGS_EDITOR("Sales Property Settings Editor"),
  SALES_PRO_BUSINESS_USER("Sales Pro Business User"),
  SALES_PRO_POWER_USER("Sales Pro Power User"),
  SALES_UNASSIGNED_EDITOR("Sales Unassigned Editor"),
  SALES_UNASSIGNED_VIEWER("Sales Unassigned Viewer"),
  SALES_USER("Sales User"),
  SERVICE_ADMINISTRATOR("Service Administrator"),
  SERVICE_REPRESENTATIVE("Service Representative"),
  SIDEKICK_ADMIN("Sidekick Admin"),
  SIDEKICK_AMNESTY("Sidekick Amnesty"),
  SIDEKICK_FOR_BUSINESS("Sidekick For Business User"),
  SIDEKICK_FREE("Sidekick Free User"),
  SIDEKICK_POWER("Sidekick Power User"),
  SIGNALS_ADMINISTRATOR("Signals Administrator"),
  SIGNALS_USER("Signals User"),
  SOCIAL_PUBLISHER("Social Publisher"),
  SOCIAL_WRITER("Social Writer");

  /**
   * Guava's uniqueIndex builds an immutable map from display name to constant. It throws
   * IllegalArgumentException during class initialization if two constants share a name, so any new
   * display name must be unique.
   */
  private static final Map<String, HubRole> NAMES_INDEX = Maps.uniqueIndex(Arrays.asList(HubRole.values()), HubRole::getName);

  private String name;

  HubRole(String name) {
    this.name = name;
  }

  /**
   * Returns the display name, not the constant name that name() gives, and this is the key that
   * findByName matches against.
   */
  public String getName() {
    return name;
  }

  /**
   * Matching is case-sensitive: "Administrator" yields ADMIN, but "administrator" or an unknown
   * name yields Optional.empty() rather than an exception.
   */
  public static Optional<HubRole> findByName(String name) {
    if (NAMES_INDEX.containsKey(name)) {
      return Optional.of(NAMES_INDEX.get(name));
    }

    return Optional.empty();
  }
}
