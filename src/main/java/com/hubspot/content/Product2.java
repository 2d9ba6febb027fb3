/*
 * Lists product constants, each tied to a lowercase hyphenated string name, and resolves those
 * strings back to constants. A static map is built once from values() when the class initializes,
 * and every lookup goes through it. findByName returns an empty Optional for an unknown string
 * rather than throwing.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

public enum Product2 {
  ADS("ads"),
  ADS_GRANDFATHERED("ads-grandfathered"),
  API_ADDON_2016("api-addon-2016"),
  COLLECTED_FORMS_TEMP("collected-forms-temp"),
  CONTENT_CUSTOM_SSL("content-custom-ssl"),
  CONTENT_EXTRA_SSL_DOMAINS("content-extra-ssl-domains"),
  CONTENT_SSL("content-ssl"),
  DEVELOPER_TOOLS("developer-tools"),
  HUBDB_GRANDFATHERED("hubdb-grandfathered"),
  HUBLYTICS("hublytics"),
  LEADIN("leadin"),
  LEGACY_SIDEKICK("legacy-sidekick"),
  MARKETING_ANGEL_SMALL("marketing-angel-small"),
  MARKETING_BASIC_2011("marketing-basic-2011"),
  MARKETING_BASIC_2012("marketing-basic-2012"),
  MARKETING_BASIC_2013("marketing-basic-2013"),
  MARKETING_BASIC_TRIAL_2011("marketing-basic-trial-2011"),
  MARKETING_BASIC_TRIAL_2012("marketing-basic-trial-2012"),
  MARKETING_BASIC_TRIAL_2013("marketing-basic-trial-2013"),
  MARKETING_COMMUNITY("marketing-community"),
  MARKETING_ENTERPRISE_2011("marketing-ent-2011"),
  MARKETING_ENTERPRISE_2012("marketing-ent-2012"),
  MARKETING_ENTERPRISE_2013("marketing-ent-2013"),
  MARKETING_ENTERPRISE_TRIAL_2011("marketing-ent-trial-2011"),
  MARKETING_ENTERPRISE_TRIAL_2012("marketing-ent-trial-2012"),
  MARKETING_ENTERPRISE_TRIAL_2013("marketing-ent-trial-2013"),
  MARKETING_EXPRESS("marketing-express"),
  MARKETING_FREE_2016("marketing-free-2016"),
  MARKETING_HUBSPOT_FREE("marketing-hubspot-free"),
  MARKETING_LARGE_LEGACY("marketing-large-legacy"),
  MARKETING_MARKETER("marketing-marketer"),
  MARKETING_MARKETPLACE_PROVIDER("marketing-marketplace-provider"),
  MARKETING_MEDIUM_LEGACY("marketing-medium-legacy"),
  MARKETING_MEDIUM_TRIAL_LEGACY("marketing-medium-trial-legacy"),
  MARKETING_OWNER("marketing-owner"),
  MARKETING_PARTNER_BASIC_2011("marketing-partner-basic-2011"),
  MARKETING_PARTNER_BASIC_LEGACY("marketing-partner-basic-legacy"),
  MARKETING_PRO_2011("marketing-pro-2011"),
  MARKETING_PRO_2012("marketing-pro-2012"),
  MARKETING_PRO_2013("marketing-pro-2013"),
  MARKETING_PRO_TRIAL_2011("marketing-pro-trial-2011"),
  MARKETING_PRO_TRIAL_2012("marketing-pro-trial-2012"),
  MARKETING_PRO_TRIAL_2013("marketing-pro-trial-2013"),
  MARKETING_SMALL_LEGACY("marketing-small-legacy"),
  MARKETING_SMALL_TRIAL_LEGACY("marketing-small-trial-legacy"),
  MARKETING_STARTER_2016("marketing-starter-2016"),
  PARTNER_ACCOUNT("partner-account"),
  PARTNER_TOOLS("partner-tools"),
  REPORTING("reporting"),
  REPORTING_GRANDFATHERED("reporting-grandfathered"),
  SALES("sales"),
  SALES_ACCELERATOR("sales-accelerator"),
  SIGNALS("signals"),
  SITES("sites"),
  SITES_BASIC_2014("sites-basic-2014"),
  SITES_GRANDFATHERED("sites-grandfathered"),
  SITES_TRIAL("sites-trial"),
  SITES_UNLIMITED_2014("sites-unlimited-2014"),
  TALLY("tally"),
  TRANSACTIONAL_EMAIL("transactional-email"),
  TRANSACTIONAL_EMAIL_TRIAL("transactional-email-trial"),
  ZORSE("zorse"),
  ;

  /**
   * Enum constants are created before this static field, so values() is complete here.
   * Maps.uniqueIndex throws if two constants share a string, so a duplicate name makes class
   * initialization fail. The resulting immutable map holds no null keys, so a null name also
   * yields an empty result.
   */
  private static final Map<String, Product2> BY_NAME = Maps.uniqueIndex(
      Arrays.asList(values()),
      (Product2 p) -> p.getName()
  );

  /**
   * This string is not derived mechanically from the constant name: MARKETING_ENTERPRISE_2011 maps
   * to marketing-ent-2011, not marketing-enterprise-2011.
   */
  private String name;

  Product2(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Matching is exact and case-sensitive: "ads" returns ADS, while "ADS" or " ads" returns empty.
   */
  public static Optional<Product2> findByName(String name) {
    if (BY_NAME.containsKey(name)) {
      return Optional.of(BY_NAME.get(name));
    } else {
      return Optional.empty();
    }
  }
}
