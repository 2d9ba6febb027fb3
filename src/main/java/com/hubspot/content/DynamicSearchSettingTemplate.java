/*
 * Maps the campaign-level dynamic search ads setting, a domain name and a language code, between
 * an immutable template and the AdWords DynamicSearchAdsSetting. Reading scans a campaign's
 * settings array for the entry of this type and falls back to a default view. Writing checks both
 * fields and wraps the setting in a Campaign that carries only its id.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.Campaign;
import com.google.api.ads.adwords.axis.v201607.cm.DynamicSearchAdsSetting;
import com.google.api.ads.adwords.axis.v201607.cm.Setting;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.CampaignField;
import com.google.common.collect.ImmutableSet;

import org.immutables.value.Value;

/**
 * Dynamic search ads setting, applied at the campaign level.
 */
@Value.Immutable
@ImmutableStyle
public abstract class DynamicSearchSettingTemplate {

  /**
   * Compared with Setting.getSettingType to pick this setting out of a campaign's settings.
   */
  public static final String DYNAMIC_SEARCH_SETTING_TYPE = "DynamicSearchAdsSetting";

  /**
   * Returned when a campaign has no settings or none of this type; its language code is "en".
   */
  private static final DynamicSearchAdSettingView DEFAULT_SETTING = DynamicSearchAdSettingView.builder()
      .setDomainName("")
      .setLanguageCode("en")
      .build();

  public static final ImmutableSet<CampaignField> SELECTOR_FIELDS =  ImmutableSet.of(
        CampaignField.Id,
        CampaignField.Settings);


  public abstract String getDomainName();

  public abstract String getLanguageCode();

  public static DynamicSearchAdSettingView fromDynamicSearchAdsSetting(DynamicSearchAdsSetting dynamicSearchAdsSetting) {
    DynamicSearchAdSettingView.Builder builder = DynamicSearchAdSettingView.builder();
    builder.setDomainName(dynamicSearchAdsSetting.getDomainName());
    builder.setLanguageCode(dynamicSearchAdsSetting.getLanguageCode());
    return builder.build();
  }

  /**
   * A null array gives the default. Otherwise the first entry whose type string matches is cast
   * and converted, and later matches are ignored.
   */
  public static DynamicSearchAdSettingView fromSettings(Setting[] settings) {
    if (settings == null) {
      return DEFAULT_SETTING;
    }

    for (Setting setting : settings) {
      if (setting.getSettingType().equals(DYNAMIC_SEARCH_SETTING_TYPE)) {
        return fromDynamicSearchAdsSetting((DynamicSearchAdsSetting) setting);
      }
    }
    return DEFAULT_SETTING;
  }

  @Value.Lazy
  public DynamicSearchAdsSetting toDynamicSearchAdsSetting() {
    DynamicSearchAdsSetting setting = new DynamicSearchAdsSetting();
    // Both fields are checked before either one is copied onto the setting.
    Preconditions2.checkFoundWithMessage(
        getDomainName(),
        "DomainName must be defined to create a new DynamicSearchAdsSetting");

    Preconditions2.checkFoundWithMessage(
        getLanguageCode(),
        "LanguageName must be defined to create a new DynamicSearchAdsSetting");

    setting.setDomainName(getDomainName());
    setting.setLanguageCode(getLanguageCode());
    return setting;
  }

  @Value.Lazy
  public Campaign toCampaign(long campaignId) {
    Campaign campaign = new Campaign();
    campaign.setId(campaignId);
    // The settings array holds only this one setting.
    campaign.setSettings(new Setting[]{toDynamicSearchAdsSetting()});
    return campaign;
  }
}
