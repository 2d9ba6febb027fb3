/*
 * Guice module that exposes sets of app ids and app-name maps as named singletons, alongside
 * public constants for fixed id groups. Most providers parse a configured list with INT_PARSER
 * into a Set<Integer>. The two name maps are read as JSON into Value<Map<Integer, String>>. The
 * contact-properties set is computed from the batch-apps set plus fixed ids rather than read from
 * config. configure binds nothing, so every binding comes from the @Provides methods.
 */
package com.hubspot.content;

import static com.hubspot.content.ValueParsers.INT_PARSER;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.util.Map;
import java.util.Set;

public class EmailAppIdsModule extends AbstractGuiceModule{

  public static final String PUBLIC_APP_NAMES_KEY = "email.public.app.names";
  public static final String HUBLYTICS_APP_NAMES_KEY = "email.hublytics.app.names";
  public static final String ACTIVE_APPS_KEY = "email.events.activeapps";
  public static final String BATCH_APPS_KEY = "email.events.batchapps";
  public static final String CAMPAIGN_GROUP_APPS_KEY = "email.events.apps-with-campaign-groups";
  public static final String DOI_APP_IDS_KEY = "email.doi.appids";
  public static final String CONTENT_APP_IDS_KEY = "email.content.appids";
  public static final String CRM_APP_IDS_KEY = "email.crm.appids";
  public static final String CONTACT_PROPERTIES_APPS_KEY = "email.events.contactpropertiesapps";
  public static final String BOUNCE_IGNORE_APPS_KEY = "email.bounce.internal.apps.to.ignore";
  public static final String DISCOUNT_DOUBLE_CHECK_APPS_KEY = "email.sending.idempotency.discountdoublecheck.enabled.apps";

  public static final int CORE_APP_ID_1 = 113;
  public static final int CORE_APP_ID_2 = 22842;
  public static final int CORE_APP_ID_3 = 22843;
  public static final Set<Integer> CORE_APP_IDS = ImmutableSet.of(CORE_APP_ID_1, CORE_APP_ID_2, CORE_APP_ID_3);

  public static final int EXTRA_APP_ID_1 = 20185;
  public static final int EXTRA_APP_ID_2 = 22809;
  /**
   * Sets.union returns an unmodifiable view over the two sets. Both inputs are immutable and share
   * no ids, so it holds these five ids.
   */
  public static final Set<Integer> EXTENDED_APP_IDS = Sets.union(CORE_APP_IDS, ImmutableSet.of(EXTRA_APP_ID_1, EXTRA_APP_ID_2));

  public static final int CAMPAIGN_APP_ID_1 = 2286;
  public static final int CAMPAIGN_APP_ID_2 = 20100;
  /**
   * A fixed set, separate from the configured set bound under CAMPAIGN_GROUP_APPS_KEY; in this
   * module only contactPropertiesAppIds reads it.
   */
  public static final Set<Integer> CAMPAIGN_GROUP_APP_IDS = ImmutableSet.of(CAMPAIGN_APP_ID_1, CAMPAIGN_APP_ID_2);

  public static final int CONTACT_APP_ID_1 = 22709;
  public static final int CONTACT_APP_ID_2 = 22717;

  protected void configure() {    }

  @Provides
  @Singleton
  @Named(ACTIVE_APPS_KEY)
    public Set<Integer> activeAppIds(ConfigSource configSource) {
      return configSource.getSet(ACTIVE_APPS_KEY, INT_PARSER);
  }

  @Provides
  @Singleton
  @Named(BATCH_APPS_KEY)
    public Set<Integer> batchAppIds(ConfigSource configSource) {
      return configSource.getSet(BATCH_APPS_KEY, INT_PARSER);
  }

  @Provides
  @Singleton
  @Named(CAMPAIGN_GROUP_APPS_KEY)
    public Set<Integer> campaignGroupAppIds(ConfigSource configSource) {
      return configSource.getSet(CAMPAIGN_GROUP_APPS_KEY, INT_PARSER);
  }

  @Provides
  @Singleton
  @Named(DOI_APP_IDS_KEY)
    public Set<Integer> doiAppIds(ConfigSource configSource) {
      return configSource.getSet(DOI_APP_IDS_KEY, INT_PARSER);
  }

  @Provides
  @Singleton
  @Named(CONTENT_APP_IDS_KEY)
    public Set<Integer> contentAppIds(ConfigSource configSource) {
      return configSource.getSet(CONTENT_APP_IDS_KEY, INT_PARSER);
  }

  /**
   * The config value is a JSON object keyed by app id; the TypeReference makes Jackson parse those
   * keys into Integer.
   */
  @Provides
  @Named(PUBLIC_APP_NAMES_KEY)
  @Singleton
  public Value<Map<Integer, String>> publicAppNames(ConfigSource configSource, ObjectMapper objectMapper) {
    return configSource.getJsonValue(
      PUBLIC_APP_NAMES_KEY,
      new TypeReference<Map<Integer, String>>() {
      },
      objectMapper
    );
  }

  @Provides
  @Named(HUBLYTICS_APP_NAMES_KEY)
  @Singleton
  public Value<Map<Integer, String>> hublyticsAppNames(ConfigSource configSource, ObjectMapper objectMapper) {
    return configSource.getJsonValue(
      HUBLYTICS_APP_NAMES_KEY,
      new TypeReference<Map<Integer, String>>() {
      },
      objectMapper
    );
  }

  @Provides
  @Named(CRM_APP_IDS_KEY)
  @Singleton
  public Set<Integer> crmAppIds(ConfigSource configSource) {
    return configSource.getSet(CRM_APP_IDS_KEY, INT_PARSER);
  }

  /**
   * Computed, not configured: the injected batch apps plus the two fixed campaign ids and two
   * contact ids, all combined as a union view. For example, batch {5} yields {5, 2286, 20100,
   * 22709, 22717}.
   */
  @Provides
  @Singleton
  @Named(CONTACT_PROPERTIES_APPS_KEY)
  public Set<Integer> contactPropertiesAppIds(@Named(BATCH_APPS_KEY) Set<Integer> listsApps) {
    return Sets.union(listsApps, Sets.union(CAMPAIGN_GROUP_APP_IDS, ImmutableSet.of(CONTACT_APP_ID_1, CONTACT_APP_ID_2)));
  }

  @Provides
  @Singleton
  @Named(BOUNCE_IGNORE_APPS_KEY)
  public Set<Integer> bounceIgnoreAppIds(ConfigSource configSource) {
    return configSource.getSet(BOUNCE_IGNORE_APPS_KEY, INT_PARSER);
  }

  @Provides
  @Singleton
  @Named(DISCOUNT_DOUBLE_CHECK_APPS_KEY)
  public Set<Integer> discountDoubleCheckAppIds(ConfigSource configSource) {
    return configSource.getSet(DISCOUNT_DOUBLE_CHECK_APPS_KEY, INT_PARSER);
  }
}
