/*
 * Converts dynamic search ads between an AdVariant template and the AdWords AdGroupAd that wraps a
 * DynamicSearchAd. It has the same shape as the call-only template but also carries a tracking URL
 * template and URL custom parameters. fromAdGroupAd checks the API type name before casting and
 * fills a DynamicSearchAdView. getAdGroupAd requires both descriptions and the display URL, then
 * copies what is present.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AdGroupAd;
import com.google.api.ads.adwords.axis.v201607.cm.DynamicSearchAd;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.AdGroupAdField;
import com.google.common.collect.ImmutableSet;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class DynamicSearchAdTemplate extends AdVariant {
  public static final String DYNAMIC_SEARCH_AD_TYPE = "DYNAMIC_SEARCH_AD";
  public static final String DYNAMIC_SEARCH_AD_TYPE_NAME = "DynamicSearchAd";

  /**
   * Fields a selector must request for fromAdGroupAd, including the tracking template and custom
   * parameters that the view copies.
   */
  public static final ImmutableSet<AdGroupAdField> SELECTOR_FIELDS =
      ImmutableSet.of(
          AdGroupAdField.Id,
          AdGroupAdField.Status,
          AdGroupAdField.AdGroupId,
          AdGroupAdField.DisplayUrl,
          AdGroupAdField.DevicePreference,

          // DynamicSearchAdField
          AdGroupAdField.Description1,
          AdGroupAdField.Description2,
          AdGroupAdField.CreativeTrackingUrlTemplate,
          AdGroupAdField.CreativeUrlCustomParameters
      );


  public abstract Optional<String> getTrackingUrlTemplate();

  public abstract Optional<String> getDescription1();

  public abstract Optional<String> getDescription2();


  /**
   * Used when the builder is given no parameters, so every built instance has a list for
   * buildDynamicSearchAd to convert.
   */
  @Value.Default
  public CustomParameterViewList getUrlCustomParameters() {
    return CustomParameterViewList.defaultParameters;
  }

  public abstract Optional<Boolean> isMobilePreference();

  @Override
  public AdType getAdType2() {
    return AdType.DYNAMIC_SEARCH_AD;
  }

  public static DynamicSearchAdView fromAdGroupAd(AdGroupAd adGroupAd) {
    String type = adGroupAd.getAd().getAdType();
    // Checked before the cast, so a different ad type fails with a message naming it.
    Preconditions2.checkArgument(
        type.equals(DYNAMIC_SEARCH_AD_TYPE_NAME),
        "Cannot convert from unknown ad type: " + type
    );

    DynamicSearchAd data = (DynamicSearchAd) adGroupAd.getAd();
    DynamicSearchAdView.Builder builder = DynamicSearchAdView.builder();

    builder.setId(data.getId());

    builder.setDisplayUrl(data.getDisplayUrl());
    builder.setDescription1(data.getDescription1());
    builder.setDescription2(data.getDescription2());
    builder.setTrackingUrlTemplate(data.getTrackingUrlTemplate());
    // Custom parameters are converted as a whole through CustomParameterViewList rather than
    // copied one by one.
    builder.setCustomParameters(CustomParameterViewList.fromAdWords(data.getUrlCustomParameters()));

    DevicePreference devicePreference = DevicePreference.fromId(data.getDevicePreference());

    builder.setMobile(devicePreference == DevicePreference.MOBILE);

    builder.setAdGroupId(adGroupAd.getAdGroupId());
    builder.setStatus(EntityStatus.fromString(adGroupAd.getStatus().toString()));

    return builder.build();
  }

  /**
   * Lazy, so it is built on the first call and cached. Status defaults to ENABLED.
   */
  @Override
  @Value.Lazy
  public AdGroupAd getAdGroupAd() {
    AdGroupAd adGroupAd = new AdGroupAd();

    adGroupAd.setStatus(getStatus().orElse(EntityStatus.ENABLED).toAdWordsAdGroupAdStatus());

    getCampaignId().ifPresent(adGroupAd::setAdGroupId);

    adGroupAd.setAd(buildDynamicSearchAd());

    return adGroupAd;
  }

  private DynamicSearchAd buildDynamicSearchAd() {
    DynamicSearchAd ad = new DynamicSearchAd();

    Preconditions2.getOptionalOrNotFound(getDescription1(), "Description1 must be defined to create a new DynamicSearchAd");
    Preconditions2.getOptionalOrNotFound(getDescription2(), "Description2 must be defined to create a new DynamicSearchAd");
    Preconditions2.getOptionalOrNotFound(getDisplayUrl(), "DisplayURL must be defined to create a new DynamicSearchAd");

    getAdGroupId().ifPresent(ad::setId);

    getDisplayUrl().ifPresent(ad::setDisplayUrl);
    getDescription1().ifPresent(ad::setDescription1);
    getDescription2().ifPresent(ad::setDescription2);
    getTrackingUrlTemplate().ifPresent(ad::setTrackingUrlTemplate);

    // Always set, unlike the optional fields, because getUrlCustomParameters has a default.
    ad.setUrlCustomParameters(getUrlCustomParameters().toAdWordsParameters());

    // Only a present true sets the preference to MOBILE. False or absent leaves it unset on the
    // ad.
    isMobilePreference().ifPresent(mobilePreference -> {
      if (mobilePreference) {
        ad.setDevicePreference(DevicePreference.toId(DevicePreference.MOBILE));
      }
    });

    return ad;
  }
}
