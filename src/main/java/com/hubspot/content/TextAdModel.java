/*
 * Converts text ads between AdWords API objects, report rows and this package's immutable value.
 * fromAdGroupAd fills a TextAdView2 builder from an API AdGroupAd, and fromReportRow fills one
 * from a report row plus its metrics. getAdGroupAd goes the other way, wrapping the TextAd that
 * buildTextAd assembles from the optional getters. getUrlSet derives the tracking-template errors
 * from the tracking template and final URL.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AdGroupAd;
import com.google.api.ads.adwords.axis.v201607.cm.TextAd;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.AdGroupAdField;
import com.google.api.client.repackaged.com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;

import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class TextAdModel extends AdVariant {

  public static final String TEXT_AD_TYPE      = "TEXT_AD";
  public static final String TEXT_AD_TYPE_NAME = "TextAd";
  public static final String TEXT_AD_LABEL     = "Text ad";

  // These fields get used when querying to retrieve text ad data.
  public static final ImmutableSet<AdGroupAdField> AD_GROUP_AD_FIELDS = ImmutableSet.of(
    AdGroupAdField.Id, AdGroupAdField.AdGroupId, AdGroupAdField.Status,
    AdGroupAdField.Headline, AdGroupAdField.Description1, AdGroupAdField.Description2,
    AdGroupAdField.DisplayUrl, AdGroupAdField.CreativeFinalUrls, AdGroupAdField.CreativeTrackingUrlTemplate,
    AdGroupAdField.CreativeUrlCustomParameters, AdGroupAdField.DevicePreference);

  public abstract Optional<String> getHeadline();
  public abstract Optional<String> getFinalUrl();
  public abstract Optional<String> getTrackingUrlTemplate();
  public abstract Optional<AdPerformanceProperties> getAdGroupRef();

  public abstract Optional<String> getDescription1();
  public abstract Optional<String> getDescription2();

  public abstract Optional<Boolean> getMobilePreference();

  @Override
  public AdType getAdType2() {
    return AdType.TEXT_AD;
  }

  /**
   * Used when the builder is given no custom parameters; buildTextAd always sends this value's
   * AdWords form.
   */
  @Value.Default
  public CustomParameterViewList getUrlCustomParameters() {
    return CustomParameterViewList.defaultParameters;
  }

  public abstract Optional<Long> getKey();

  /**
   * Derived: Immutables computes this once, when the instance is built, from the tracking template
   * and final URL it holds.
   */
  @Value.Derived
  public Set<TrackingTemplateError> getUrlSet() {
    return AdsTrackingTemplate.validateTemplates(getTrackingUrlTemplate(), getFinalUrl());
  }

  public static TextAdView2 fromAdGroupAd(AdGroupAd adGroupAd) {
    String adTypeString = adGroupAd.getAd().getAdType();
    // The type string must equal TextAd exactly; the check runs before the cast to TextAd.
    Preconditions2.checkArgument(adTypeString.equals(TEXT_AD_TYPE_NAME),
    "Cannot convert from unknown ad type: " + adTypeString);

    TextAd textAd = (TextAd) adGroupAd.getAd();
    TextAdView2.Builder builder = TextAdView2.newBuilder();

    builder.setId(textAd.getId());
    builder.setHeadline(textAd.getHeadline());
    builder.setDescription1(textAd.getDescription1());
    builder.setDescription2(textAd.getDescription2());
    builder.setDisplayUrl(textAd.getDisplayUrl());
    // Always set: true only when the device preference maps to MOBILE, false for any other result
    // of fromId.
    builder.setMobile(DevicePreference.fromId(textAd.getDevicePreference()) == DevicePreference.MOBILE ?
      true : false);
    builder.setTrackingUrlTemplate(textAd.getTrackingUrlTemplate());
    builder.setCustomParameters(CustomParameterViewList.fromAdWords(textAd.getUrlCustomParameters()));

    // Only the first final URL is kept; a null or empty array leaves it unset.
    if (textAd.getFinalUrls() != null && textAd.getFinalUrls().length > 0) {
      builder.setFinalUrl(textAd.getFinalUrls()[0]);
    }

    builder.setAdGroupId(adGroupAd.getAdGroupId());
    builder.setStatus(EntityStatus.fromString(adGroupAd.getStatus().toString()));

    return builder.build();
  }

  /**
   * The report key is parsed as a long, so a non-numeric key throws NumberFormatException. A null
   * landing URL becomes an empty final URL, and the status value is lower-cased before fromString.
   * Mobile is true only when getQuality() equals MOBILE. Unlike fromAdGroupAd, this path sets
   * performance properties but no ad group id, custom parameters or tracking template.
   */
  public static TextAdView2 fromReportRow(TextAd2 ad, AdPerformanceProperties metrics) {
    return TextAdView2.newBuilder()
      .setId(Long.valueOf(ad.getKey()))
      .setHeadline(ad.getHeadline())
      .setDescription1(ad.getDescription1())
      .setDescription2(ad.getDescription2())
      .setDisplayUrl(ad.getDisplayUrl())
      .setFinalUrl(Strings.nullToEmpty(ad.getLandingUrl()))
      .setStatus(EntityStatus.fromString(ad.getStatus().getValue().toLowerCase()))
      .setPerformanceProperties(metrics)
      .setMobile(ad.getQuality() == DevicePreference.MOBILE)
      .build();
  }

  /**
   * Lazy: computed on first call and cached, so a changed ad needs a new value instance.
   */
  @Override
  @Value.Lazy
  public AdGroupAd getAdGroupAd() {
    AdGroupAd adGroupAd = new AdGroupAd();

    // An absent status defaults to ENABLED.
    adGroupAd.setStatus(getStatus().orElse(EntityStatus.ENABLED).toAdWordsAdGroupAdStatus());
    getCampaignId().ifPresent(adGroupAd::setAdGroupId);

    adGroupAd.setAd(buildTextAd());
    return adGroupAd;
  }

  /**
   * Also lazy, so getAdGroupAd and direct callers receive the same cached TextAd. Headline, both
   * descriptions and display URL are passed to getOptionalOrNotFound before any field is set;
   * final URL and tracking template stay optional.
   */
  @Value.Lazy
  public TextAd buildTextAd() {
    TextAd textAd = new TextAd();

    Preconditions2.getOptionalOrNotFound(
      getHeadline(),
      "Headline must be defined to create a new TextAd");
    Preconditions2.getOptionalOrNotFound(
      getDescription1(),
      "Description1 must be defined to create a new TextAd");
    Preconditions2.getOptionalOrNotFound(
      getDescription2(),
      "Description2 must be defined to create a new TextAd");
    Preconditions2.getOptionalOrNotFound(
      getDisplayUrl(),
      "DisplayURL must be defined to create a new TextAd");
    getHeadline().ifPresent(textAd::setHeadline);
    getDescription1().ifPresent(textAd::setDescription1);
    getDescription2().ifPresent(textAd::setDescription2);
    getDisplayUrl().ifPresent(textAd::setDisplayUrl);
    // The device preference is written only for a true mobile preference; false or absent leaves
    // it unset.
    getMobilePreference().ifPresent(mobile -> {
      if (mobile)
        textAd.setDevicePreference(DevicePreference.toId(DevicePreference.MOBILE));
    });
    getFinalUrl().ifPresent(finalUrl -> {
      // The single final URL becomes a one-element array.
      textAd.setFinalUrls(new String[]{ finalUrl });
    });
    // Custom parameters are always sent, falling back to the default list.
    textAd.setUrlCustomParameters(getUrlCustomParameters().toAdWordsParameters());
    getTrackingUrlTemplate().ifPresent(textAd::setTrackingUrlTemplate);

    return textAd;
  }
}
