/*
 * Defines a fixed set of scope constants, each carrying a config-name string, and answers lookups
 * in both directions. A static name-to-constant map, built once at class load, serves findByName,
 * findOptionalByName, fromNames and fromKnownNames. The id, description, enabled flag and record
 * of a constant are instead fetched on every call from a ScopeRegistry, reached through a Guice
 * Provider. After setInventoryForAll all constants share one provider; until that call the name
 * lookups still work, but resolve and every getter built on it throw a RuntimeException. Nothing
 * is cached between calls, so each getter asks the provider and registry again.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Provider;

import java.util.List;
import java.util.Map;

/**
 * Scopes, each identified by its config name.
 * 
 * Id, description and enabled state are looked up through a ScopeRegistry,
 * which has to be set with setInventoryForAll before those getters are used.
 */
public enum AccessLevel {
  /**
   * Each constant's argument is the config name used as the lookup key, not the constant's Java
   * name; Enum.valueOf matches the Java name instead, so valueOf("BLOG_RW") and
   * findByName("blog-rw") give the same constant. Declaration order sets ordinal() and the order
   * values() returns, which is also the order the map is filled in.
   */
  ACADEMY_CERTIFICATION_ACCESS("academy-certification-access"),
  ACTIONS_ACCESS("actions-access"),
  ADDONS_RO("addons-ro"),
  ADDONS_RW("addons-rw"),
  ADS_ACCESS("ads-access"),
  ADS_DEMO_ACCESS("ads-demo-access"),
  ADS_READ("ads-read"),
  ADS_WRITE("ads-write"),
  ADVANALYTICS_ACCESS("advanalytics-access"),
  ADVREPORTS_ACCESS("advreports-access"),
  API_ELIGIBLE("api-eligible"),
  APPROVALS_ADMIN("approvals-admin"),
  AUTOMATION_ACCESS("automation-access"),
  AVOID_INSIDER_INFO("avoid-insider-info"),
  BILLING_ACCESS("billing-access"),
  BILLING_READ("billing-read"),
  BILLING_SUPER("billing-super"),
  BILLING_WRITE("billing-write"),
  BLOG_ACCESS("blog-access"),
  BLOG_PUBLISH("blog-publish"),
  BLOG_RW("blog-rw"),
  BLOG_WRITE("blog-write"),
  CAMPAIGNS_ACCESS("campaigns-access"),
  CAN_SPAM_SETTINGS_ACCESS("can-spam-settings-access"),
  CERTIFICATION_ADMIN("certification-admin"),  
  COLLECTED_FORMS_ACCESS("collected-forms-access"),
  COMMUNITY_ACCESS("community-access"),
  COMPETITORS_ACCESS("competitors-access"),
  CONTACTS_ACCESS_NONAV("contacts-access-nonav"),
  CONTACTS_ACCESS("contacts-access"),
  CONTACTS_PREDICTIVE_SCORING_WRITE("contacts-predictive-scoring-write"),
  CONTACTS_PREDICTIVE_SCORING("contacts-predictive-scoring"),
  CONTACTS_READ("contacts-read"),
  CONTACTS_RO("contacts-ro"),
  CONTACTS_RW("contacts-rw"),
  CONTACTS_SETTINGS_ACCESS("contacts-settings-access"),
  CONTACTS_TIMELINE_LIMITED_ANALYTICS("contacts-timeline-limited-analytics"),
  CONTACTS_TIMELINE_UNLIMITED_ANALYTICS("contacts-timeline-unlimited-analytics"),
  CONTACTS_WRITE("contacts-write"),
  CONTENT_AB_TESTING("content-ab-testing"),
  CONTENT_ACCESS("content-access"),
  CONTENT_HOME_ACCESS("content-home-access"),
  CONTENT_SETTINGS_ACCESS("content-settings-access"),
  CONTENT_SSL("content-ssl"),
  CONTENT_CUSTOM_DOMAIN_WRITE("content-custom-domain-write"),
  CONTENTSTRATEGY_READ("contentstrategy-read"),
  CONTENTSTRATEGY_WRITE("contentstrategy-write"),
  CONTRACT_ACCESS("contract-access"),
  CONVERSIONASSISTS_ACCESS("conversionassists-access"),
  CORP_READ("corp-read"),
  CRM_ACCESS("crm-access"),
  CRM_BULK_DELETE("crm-bulk-delete"),
  CRM_CONTACT_DELETE("crm-contact-delete"),
  CRM_EDIT_ALL("crm-edit-all"),
  CRM_EDIT_UNASSIGNED("crm-edit-unassigned"),
  CRM_EXPORT("crm-export"),
  CRM_EXPORT_AUDIT_ACCESS("crm-export-audit-access"),
  CRM_FORMS_FILTERING("crm-forms-filtering"),
  CRM_IMPORT("crm-import"),
  CRM_PROPERTY_SETTINGS("crm-property-settings"),
  CRM_VIEWS_UNASSIGNED("crm-views-unassigned"),
  CRM_PRODUCT_ACCESS("crm-product-access"),
  /**
   * Deprecated constants are still ordinary members: they appear in values(), get a map entry and
   * are returned by the name lookups like any other.
   */
  @Deprecated CRM_PRODUCT("crm-product"),
  CRM_SECONDARY_PERMISSIONS("crm-secondary-permissions"),
  CRM_SET_DEFAULT_PROPERTIES("crm-set-default-properties"),
  CRM_SUBSCRIPTION_MANAGER_ACCESS("crm-subscription-manager-access"),
  CRM_VIEW_DELETE("crm-view-delete"),
  CRM_VIEWS_ALL("crm-views-all"),
  CTA_ACCESS("cta-access"),
  CUSTOM_LEAD_SCORING("custom-lead-scoring"),
  CUSTOM_SSL("custom-ssl"),
  DASH_ACCESS("dash-access"),
  DASHBOARD_PUBLIC_ACCESS("dashboard-public-access"),
  DESIGN_MANAGER_ACCESS("design-manager-access"),
  DEVELOPERS_ACCESS("developers-access"),
  DOMAIN_HOSTING("domain-hosting"),
  EMAIL_ACCESS("email-access"),
  EMAIL_LOCALTIME("email-localtime"),
  EMAIL_P53_PUBLISH("email-p53-publish"),
  EMAIL_PUBLISH("email-publish"),
  EMAIL_SUPPORT_ADMIN("email-support-admin"),
  EMAIL_SUPPORT_VIEW("email-support-view"),
  EMAIL_WRITE("email-write"),
  EVENTS_RW("events-rw"),
  EXTRA_SSL_DOMAINS("extra-ssl-domains"),
  FILE_MANAGER_ACCESS("file-manager-access"),
  FORMS_ACCESS("forms-access"),
  FULL_CRM_ACCESS("full-crm-access"),
  GOALS_EMAIL("goals-email"),
  HAPIKEYS_ACCESS("hapikeys-access"),
  HIGH_VOLUME_API("high-volume-api"),
  HUB_ACTIVE("hub-active"),
  HUB_CRM_PRODUCT("hub-crm-product"),
  HUB_LIMITS_WRITE("hub-limits-write"),
  HUB_MARKETING_PRODUCT("hub-marketing-product"),
  HUB_NOT_SUSPENDED("hub-not-suspended"),
  HUB_OWNER("hub-owner"),
  HUBDB_ACCESS("hubdb-access"),
  HUBDB_ADMIN("hubdb-admin"),
  HUBDB_READ("hubdb-read"),
  HUBDB_WRITE("hubdb-write"),
  HUBLYTICS_ACCESS("hublytics-access"),
  HUBS_READ("hubs-read"),
  HUBS_RO("hubs-ro"),
  HUBS_TRIAL_WRITE("hubs-trial-write"),
  HUBS_WRITE("hubs-write"),
  IMPERSONATE("impersonate"),
  INBOUND_CERTIFICATION_ACCESS("inbound-certification-access"),
  JITA_ACCESS("jita-access"),
  KEYS_READ("keys-read"),
  KEYS_WRITE("keys-write"),
  KEYWORD_RW("keyword-rw"),
  KEYWORDS_ACCESS("keywords-access"),
  LANDINGPAGES_ACCESS("landingpages-access"),
  LANDINGPAGES_PUBLISH("landingpages-publish"),
  LANDINGPAGES_WRITE("landingpages-write"),
  LEAD_FLOWS_ACCESS("lead-flows-access"),
  LEAD_FLOWS_CUSTOM_FIELDS_ACCESS("lead-flows-custom-fields-access"),
  LEAD_REVISIT_EMAIL("lead-revisit-email"),
  LEADIN_NO_BRANDING("leadin-no-branding"),      
  LEADIN_PRODUCT("leadin-product"),
  LEADS_RW("leads-rw"),
  LEGACY_CMS_SUPER("legacy-cms-super"),
  LIBRARY_ASSETS("library-assets"),
  LINE_ITEM_DISCOUNTS("line-item-discounts"),
  LIST_PERFORMANCE_ACCESS("list-performance-access"),
  LISTS_ACCESS("lists-access"),
  LOGIN_ALLOWED("login-allowed"),
  MANAGE_DEVELOPERS_USERS("manage-developers-users"),
  MANAGE_LEADIN_USERS("manage-leadin-users"),
  MANAGE_MARKETING_USERS("manage-marketing-users"),
  MANAGE_REPORTING_USERS("manage-reporting-users"),
  MANAGE_SALES_USERS("manage-sales-users"),
  MANAGE_SALES_PRO_USERS("manage-sales-pro-users"),
  MANAGE_SERVICES_USERS("manage-services-users"),
  MANAGE_SIGNALS_USERS("manage-signals-users"),
  MANAGE_USERS_ACCESS("manage-users-access"),
  MANAGE_ZORSE_USERS("manage-zorse-users"),
  MARKETING_BILLING_ACCESS("marketing-billing-access"),
  MARKETING_FREE_PRODUCT("marketing-free-product"),
  MARKETING_PRODUCT_ACCESS("marketing-product-access"),
  @Deprecated MARKETING_PRODUCT("marketing-product"),
  MARKETING_STARTER_PRODUCT("marketing-starter-product"),
  MARKETING_USER_ROLES("marketing-user-roles"),
  MARKETPLACE_ACCESS("marketplace-access"),
  MARKETPLACE_ADMIN("marketplace-admin"),
  MERCHANDISE_PUBLISH("merchandise-publish"),
  MERCHANDISE_READ("merchandise-read"),
  MERCHANDISE_STAGE("merchandise-stage"),
  MERCHANDISE_WRITE("merchandise-write"),
  MARKETING_TRIAL("marketing-trial"),
  META_READ("meta-read"),
  META_WRITE("meta-write"),
  MIGRATION_SPECIALIST("migration-specialist"),
  MONTHLY_EMAIL("monthly-email"),
  MULTI_DOMAIN_HOSTING("multi-domain-hosting"),
  MULTI_DOMAIN_PUBLISHING("multi-domain-publishing"),
  MULTIPLE_OFFICE_LOCATIONS("multiple-office-locations"),
  MYACCOUNTS_VISIBLE("myaccounts-visible"),
  NO_ACCESS("no-access"),
  NOTIFICATIONS_ACCESS("notifications-access"),
  NURTURING_RW("nurturing-rw"),
  OAUTH("oauth"),
  OAUTH_ACCESS("oauth-access"),
  OFFLINE("offline"),
  ONBOARDING_CONTACT("onboarding-contact"),
  PAGES_ACCESS("pages-access"),
  PAGES_PUBLISH("pages-publish"),
  PAGES_RO("pages-ro"),
  PAGES_RW("pages-rw"),
  PAGES_WRITE("pages-write"),
  PARTNER_ACCOUNT_ONLY_ACCESS("partner-account-only-access"),
  PARTNER_PROVIDER_RW("partner-provider-rw"),
  PARTNER_SALES_PRO_ACCESS("partner-sales-pro-access"),
  PARTNER_TOOLS_ACCESS("partner-tools-access"),
  PERSONAS_EDIT("personas-edit"),
  PRODUCT_READ("product-read"),
  PRODUCT_WRITE("product-write"),
  PRODUCT_ADMIN("product-admin"),
  PRODUCTS_RO("products-ro"),
  PRODUCTS_RW("products-rw"),
  PROJECTS_ACCESS("projects-access"),
  PROSPECTS_ACCESS_NONAV("prospects-access-nonav"),
  PROSPECTS_ACCESS("prospects-access"),
  PROSPECTS_EMAIL("prospects-email"),
  PROSPECTS_RW("prospects-rw"),
  PUBLIC_CONTENT("public-content"),
  REPORTING_ADMIN("reporting-admin"),
  REPORTS_FULL_ACCESS("reports-full-access"),
  REPORTS_LITE_ACCESS("reports-lite-access"),
  REPORTS_PAID_ACCESS("reports-paid-access"),
  ROLES_READ("roles-read"),
  ROLES_WRITE("roles-write"),
  SALES_CALLING_ACCESS("sales-calling-access"),
  SALES_COMPANIES_ACCESS("sales-companies-access"),
  SALES_CONTACTS_ACCESS("sales-contacts-access"),
  SALES_DASHBOARD_ACCESS("sales-dashboard-access"),
  SALES_DEALS_ACCESS("sales-deals-access"),
  SALES_DOCUMENTS_ACCESS("sales-documents-access"),
  SALES_FCC_ADMIN("sales-fcc-admin"),
  SALES_NAV_ACCESS("sales-nav-access"),
  SALES_PRO_PAID("sales-pro-paid"),
  SALES_PRO_PRODUCT("sales-pro-product"),
  SALES_PRODUCT("sales-product"),
  SALES_PROSPECTS_ACCESS("sales-prospects-access"),
  SALES_SETTINGS_ACCESS("sales-settings-access"),
  SALES_STREAM_ACCESS("sales-stream-access"),
  SALES_TASKS_ACCESS("sales-tasks-access"),
  SALES_TEMPLATES_ACCESS("sales-templates-access"),
  SALES_TEMPLATES_PRIVATE_ACCESS("sales-templates-private-access"),
  SALESACCELERATOR_ACCESS("salesaccelerator-access"),
  SALESFORCE_SETTINGS_WRITE("salesforce-settings-write"),
  SCOPES_RO("scopes-ro"),
  SCOPES_RW("scopes-rw"),
  SERVICE_ARTICLES_ACCESS("service-articles-access"),
  SERVICE_REQUESTS_ACCESS("service-requests-access"),
  SERVICE_WIDGET_ACCESS("service-widget-access"),
  SERVICEMARKETPLACE_ACCESS("servicemarketplace-access"),
  SETTINGS_ACCESS("settings-access"),
  SETTINGS_PRODUCTS_ACCESS("settings-products-access"),
  SETTINGS_RW("settings-rw"),
  SIDEKICK_CALENDAR_PRODUCT("sidekick-calendar-product"),
  SIDEKICK_FEATURES_ACCESS("sidekick-features-access"),
  SIDEKICK_FREE_PRODUCT("sidekick-free-product"),
  SIDEKICK_JITA_ACCESS("sidekick-jita-access"),
  SIDEKICK_PAID("sidekick-paid"),
  /**
   * Here the config name drops the hyphen the Java name suggests: findByName("sitepages-access")
   * returns this constant, while findByName("site-pages-access") returns null.
   */
  SITE_PAGES_ACCESS("sitepages-access"),
  SITE_PAGES_USER_LIMIT("sitepages-user-limit"),
  SMARTCONTENT("smartcontent"),
  SOCIAL_ACCESS("social-access"),
  SOCIAL_ACCOUNTS_SETUP("social-accounts-setup"),
  SOCIAL_CORPORATE_ACCESS("social-corporate-access"),
  SOCIAL_MARKETING("social-marketing"),
  SOCIAL_PUBLISH("social-publish"),
  SOCIAL_WEEKLY_EMAIL("social-weekly-email"),
  SOCIAL_WRITE("social-write"),
  SOURCES_ACCESS("sources-access"),
  SUPER_USER("super-user"),
  SUSPENDED("suspended"),
  TALLY_PRODUCT("tally-product"),
  TEMPLATE_ACCESS("template-access"),
  TERRITORY_WRITE("territory-write"),
  TIMELINE_ACCESS("timeline-access"),
  TIMELINE_READ("timeline-read"),
  TIMELINE_WRITE("timeline-write"),
  TRANSACTIONAL_EMAIL_API("transactional-email-api"),
  TRANSACTIONAL_EMAIL_BULK("transactional-email-bulk"),
  TRANSACTIONAL_EMAIL_SMTP("transactional-email-smtp"),
  @Deprecated TRANSACTIONAL_EMAIL("transactional-email"),
  UPDATE_CENTER_ACCESS("update-center-access"),
  USERS_NOTIFICATIONS_ACCESS("users-notifications-access"),
  USERS_READ("users-read"),
  USERS_WRITE("users-write"),
  VERIFIED_EMAIL("verified-email"),
  WEBHOOKS_ACCESS("webhooks-access"),
  WEEKLY_EMAIL("weekly-email"),
  WHODUNIT_RW("whodunit-rw"),
  WORKFLOWS_ACCESS("workflows-access"),
  ZORSE_AGENT("zorse-agent"),
  ZORSE_CALLBACK("zorse-callback"),
  ZORSE_DASHBOARD_ACCESS("zorse-dashboard-access"),
  ZORSE_FEEDBACK_RO("zorse-feedback-ro"),
  ZORSE_FEEDBACK_RW("zorse-feedback-rw"),
  ZORSE_FEEDBACK("zorse-feedback"),
  ZORSE_FORUM("zorse-forum"),
  ZORSE_GLOBAL_SWITCH("zorse-global-switch"),
  ZORSE_SEARCHES_RO("zorse-searches-ro"),  
  ZORSE_SEARCHES_RW("zorse-searches-rw"),
  ZORSE_TICKETS_RO("zorse-tickets-ro"),
  ZORSE_TICKETS_RW("zorse-tickets-rw"),  
  ZORSE_WEBTICKET("zorse-webticket");

  /**
   * Keyed by getName(); filled once in the static block and not written anywhere else, so later
   * lookups only read it.
   */
  private static final Map<String,AccessLevel> scopesByName;

  static {
    // Enum constants are constructed before this static block runs, so values() is complete here;
    // a map filled from the constructor would not yet exist at that point.
    scopesByName = Maps.newHashMap();
    for (AccessLevel sl : AccessLevel.values()) {
      // put overwrites on a repeated key, so if two constants shared a config name only the
      // later-declared one would be findable.
      scopesByName.put(sl.getName(), sl);
    }
  }

  /**
   * Fixed at construction; unlike the other getters, getName needs no registry and works before
   * setInventoryForAll.
   */
  private final String name;
  // Resolves this scope's details by name; set through setInventoryForAll.
  private Provider<ScopeRegistry> inventory;

  private AccessLevel(String name) {
    this.name = name;
  }

  /**
   * @return the scope's config name
   */
  public String getName() {
    return name;
  }

  /**
   * Guard for every registry-backed getter: it fails fast with a setup message naming this
   * constant's config name when no provider is set. Otherwise it asks the provider for the
   * registry anew on each call, so whatever the provider returns at that moment is used.
   */
  private ScopeRegistry requireInventory() {
    if (this.inventory == null) {
      throw newSetupException(String.format("ScopesInventory never got set up properly for this scope enum (%s)", name));
    }
    
    return this.inventory.get();
  }

  /**
   * Returns this only for chaining; setInventoryForAll ignores the result. Being private, it is
   * reached only through setInventoryForAll, so all constants end up holding the same provider.
   */
  private AccessLevel setInventory(Provider<ScopeRegistry> inventory) {
    this.inventory = inventory;
    return this;
  }
  
  /**
   * Looks the scope up in the registry by config name on each call and does not store the result,
   * so getId, getDescription, isEnabled and getInfo each do their own lookup. What getByName
   * returns for a name it lacks is up to the registry.
   */
  public ResolvedScope resolve() {
    return requireInventory().getByName(name);
  }

  /**
   * Calling getId() and then getDescription() means two registry lookups; a caller needing several
   * fields can call resolve() once and read them from the ResolvedScope.
   */
  public int getId() { return resolve().getId(); }

  public String getDescription() {
    return resolve().getDescription();
  }

  public boolean isEnabled() {
    return resolve().isEnabled();
  }
  
  public ScopeProtos.FeatureFlagRecord getInfo() {
    return resolve().getInfo();
  }

  /**
   * Must run before any registry-backed getter on any constant; it writes the provider into every
   * constant in values() order. Calling it again replaces the provider for all of them. Passing
   * null makes later getters throw the setup exception, since requireInventory checks for null.
   */
  public static void setInventoryForAll(Provider<ScopeRegistry> inventory) {
    for (AccessLevel scope : values()) {
      scope.setInventory(inventory);
    }
  }

  /**
   * Appends setup guidance to the reason; the exception is returned, not thrown, so the caller
   * does the throw.
   */
  private static RuntimeException newSetupException(String reason) {
    return new RuntimeException(String.format("%s  setScopesInventory should've been called by Product*Module, or for testing you might also try setScopesInventoryForAll", reason));
  }

  /**
   * Plain map get: an unknown name or null gives null (HashMap accepts a null key), and matching
   * is exact and case-sensitive, so "Blog-RW" misses.
   */
  public static AccessLevel findByName(String name) {
    return scopesByName.get(name);
  }

  /**
   * Like findByName, but gives an absent Optional instead of null for an unknown name
   *
   * @param name a scope's config name (i.e. getName())
   * @return An absent Optional if the method can't find the scope
   */
  public static Optional<AccessLevel> findOptionalByName(String name) {
    // containsKey guards Optional.of, which rejects null; because stored values are never null, a
    // present key always yields a present Optional. A null name gives absent.
    if (scopesByName.containsKey(name)) {
      return Optional.of(scopesByName.get(name));
    }
    return Optional.absent();
  }

  /**
   * Unknown names come back as null entries.
   */
  public static List<AccessLevel> fromNames(Iterable<String> names) {
    // Output matches input one to one: same length, same order, duplicates kept. For ["blog-rw",
    // "nope", "blog-rw"] the result is [BLOG_RW, null, BLOG_RW]; passing that to ScopeUtils.toIds
    // throws a NullPointerException at the null entry.
    List<AccessLevel> scopes = Lists.newArrayList();
    for (String name : names) {
      scopes.add(findByName(name));
    }
    return scopes;
  }

  /**
   * Similar to fromNames, but isn't as restrictive. Throws away unrecognized scope names.
   */
  public static List<AccessLevel> fromKnownNames(Iterable<String> names) {
    // For ["blog-rw", "nope", "blog-rw"] the result is [BLOG_RW, BLOG_RW]: unknown names are
    // dropped, and known ones keep their order and duplicates. An empty input gives an empty list.
    List<AccessLevel> scopes = Lists.newArrayList();
    for (String name : names) {
      Optional<AccessLevel> scopeOptional = findOptionalByName(name);
      if (scopeOptional.isPresent()) {
        scopes.add(scopeOptional.get());
      }
    }
    return scopes;
  }
}
