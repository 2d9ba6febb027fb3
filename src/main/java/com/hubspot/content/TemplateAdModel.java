/*
 * Converts template ads between the AdWords API objects and this package's immutable value.
 * fromAdGroupAd reads an AdGroupAd whose ad is a TemplateAd, copying its top-level settings and
 * then the named fields of its first template element into a TemplateAdView builder. getAdGroupAd
 * goes the other way: it wraps the TemplateAd that buildTemplateAd assembles from the optional
 * getters. Both directions use the same field-name constants, so a name written by one is the name
 * the other matches on.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AdGroupAd;
import com.google.api.ads.adwords.axis.v201607.cm.TemplateAd;
import com.google.api.ads.adwords.axis.v201607.cm.TemplateElement;
import com.google.api.ads.adwords.axis.v201607.cm.TemplateElementField;
import com.google.api.ads.adwords.axis.v201607.cm.TemplateElementFieldType;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.AdGroupAdField;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class TemplateAdModel extends AdVariant {

  public static final String TEMPLATE_AD_TYPE      = "TEMPLATE_AD";
  /**
   * fromAdGroupAd compares the API ad type against this exact string.
   */
  public static final String TEMPLATE_AD_TYPE_NAME = "TemplateAd";
  /**
   * Written as the template id on every TemplateAd built by buildTemplateAd.
   */
  private static final long TEMPLATE_ID            = 353;
  /**
   * Unique name of the single template element that buildTemplateAd sends.
   */
  private static final String ELEMENT_UNIQUE_NAME  = "adData";

  // Available fields for TEMPLATE_ID.
  private static final String APP_ID_FIELD       = "appId";
  private static final String APP_STORE_FIELD    = "appStore";
  private static final String HEADLINE_FIELD     = "headline";
  private static final String DESCRIPTION1_FIELD = "description1";
  private static final String DESCRIPTION2_FIELD = "description2";

  // These fields get used when querying to retrieve template ad data.
  public static final ImmutableSet<AdGroupAdField> AD_GROUP_AD_FIELDS = ImmutableSet.of(
    AdGroupAdField.Id, AdGroupAdField.AdGroupId, AdGroupAdField.Status,
    AdGroupAdField.DisplayUrl, AdGroupAdField.CreativeFinalUrls, AdGroupAdField.CreativeTrackingUrlTemplate,
    AdGroupAdField.CreativeUrlCustomParameters, AdGroupAdField.DevicePreference,
    AdGroupAdField.TemplateElementFieldName, AdGroupAdField.TemplateElementFieldText, AdGroupAdField.TemplateElementFieldType
  );

  public abstract Optional<String> getHeadline();
  public abstract Optional<String> getFinalUrl();
  public abstract Optional<String> getAppId();
  public abstract Optional<Integer> getAppStore();
  public abstract Optional<String> getTrackingUrlTemplate();
  public abstract Optional<String> getDescription1();
  public abstract Optional<String> getDescription2();
  public abstract Optional<Boolean> getMobilePreference();

  @Override
  public AdType getAdType2() {
    return AdType.TEMPLATE_AD;
  }

  /**
   * Used when the builder is given no custom parameters; buildTemplateAd always sends this value's
   * AdWords form.
   */
  @Value.Default
  public CustomParameterViewList getUrlCustomParameters() {
    return CustomParameterViewList.defaultParameters;
  }

  public static TemplateAdView fromAdGroupAd(AdGroupAd adGroupAd) {
    String adTypeString = adGroupAd.getAd().getAdType();
    // The type string must equal TemplateAd exactly, and the check runs before the cast to
    // TemplateAd on the next lines.
    Preconditions2.checkArgument(adTypeString.equals(TEMPLATE_AD_TYPE_NAME),
      "Cannot convert from unknown ad type: " + adTypeString);

    TemplateAd templateAd = (TemplateAd) adGroupAd.getAd();
    TemplateAdView.Builder builder = TemplateAdView.builder();

    builder.id(templateAd.getId());
    builder.displayUrl(templateAd.getDisplayUrl());
    // Always set: true only when the device preference maps to MOBILE, false for any other result
    // of fromId.
    builder.mobilePreference(DevicePreference.fromId(templateAd.getDevicePreference()) == DevicePreference.MOBILE ?
      true : false);
    builder.trackingUrlTemplate(templateAd.getTrackingUrlTemplate());
    builder.customParameters(CustomParameterViewList.fromAdWords(templateAd.getUrlCustomParameters()));

    // Only the first final URL is kept; a null or empty array leaves finalUrl unset.
    if (templateAd.getFinalUrls() != null && templateAd.getFinalUrls().length > 0) {
      builder.finalUrl(templateAd.getFinalUrls()[0]);
    }

    // Only the first template element is read, so the ad must carry at least one element. Field
    // names other than the five constants match no case and are ignored.
    Arrays.stream(templateAd.getTemplateElements()[0].getFields()).forEach(field -> {
      switch (field.getName()) {
        case APP_ID_FIELD:
          builder.appId(field.getFieldText());
          break;
        case APP_STORE_FIELD:
          // App store travels as text and is parsed back to an int, the reverse of the toString in
          // buildTemplateAd; text that is not a whole number throws NumberFormatException.
          builder.appStore(Integer.parseInt(field.getFieldText()));
          break;
        case HEADLINE_FIELD:
          builder.headline(field.getFieldText());
          break;
        case DESCRIPTION1_FIELD:
          builder.description1(field.getFieldText());
          break;
        case DESCRIPTION2_FIELD:
          builder.description2(field.getFieldText());
          break;
      }
    });

    builder.adGroupId(adGroupAd.getAdGroupId());
    // The API status is matched through its string form.
    builder.status(EntityStatus.fromString(adGroupAd.getStatus().toString()));

    return builder.build();
  }

  /**
   * Lazy: Immutables computes this on first call and returns the cached AdGroupAd afterwards, so a
   * changed ad needs a new value instance.
   */
  @Override
  @Value.Lazy
  public AdGroupAd getAdGroupAd() {
    AdGroupAd adGroupAd = new AdGroupAd();
    // An absent status defaults to ENABLED.
    adGroupAd.setStatus(getStatus().orElse(EntityStatus.ENABLED).toAdWordsAdGroupAdStatus());
    getCampaignId().ifPresent(adGroupAd::setAdGroupId);

    adGroupAd.setAd(buildTemplateAd());
    return adGroupAd;
  }

  private TemplateAd buildTemplateAd() {
    TemplateAd templateAd = new TemplateAd();

    // Display URL, final URL, headline, app id and app store are each passed to
    // getOptionalOrNotFound with a message naming them, before any field of the ad is set.
    Preconditions2.getOptionalOrNotFound(
      getDisplayUrl(),
      "DisplayURL must be defined to create a new TemplateAd");
    Preconditions2.getOptionalOrNotFound(
      getFinalUrl(),
      "FinalURL must be defined to create a new TemplateAd");
    Preconditions2.getOptionalOrNotFound(
      getHeadline(),
      "Headline must be defined to create a new TemplateAd");
    Preconditions2.getOptionalOrNotFound(
      getAppId(),
      "AppId must be defined to create a new TemplateAd");
    Preconditions2.getOptionalOrNotFound(
      getAppStore(),
      "AppStore must be defined to create a new TemplateAd");

    // If modifying an existing ad.
    getAdGroupId().ifPresent(templateAd::setId);
    getHeadline().ifPresent(templateAd::setName);
    getDisplayUrl().ifPresent(templateAd::setDisplayUrl);
    templateAd.setTemplateId(TEMPLATE_ID);
    // The device preference is written only when the mobile preference is true; false or absent
    // leaves it unset.
    getMobilePreference().ifPresent(mobile -> {
      if (mobile)
        templateAd.setDevicePreference(DevicePreference.toId(DevicePreference.MOBILE));
    });
    // The single final URL becomes a one-element array, which fromAdGroupAd reads back from index
    // 0.
    getFinalUrl().ifPresent(finalUrl -> {
      templateAd.setFinalUrls(new String[]{ finalUrl });
    });
    templateAd.setUrlCustomParameters(getUrlCustomParameters().toAdWordsParameters());

    getTrackingUrlTemplate().ifPresent(templateAd::setTrackingUrlTemplate);

    // Set TemplateElementFields.
    TemplateElement templateAdElement = new TemplateElement();
    templateAdElement.setUniqueName(ELEMENT_UNIQUE_NAME);
    // The three required values are read with get(), which throws NoSuchElementException on an
    // empty Optional. App store is sent as ENUM text, so 2 becomes "2". The list is copied into an
    // ArrayList so the optional descriptions can be appended.
    List<TemplateElementField> fields = new ArrayList<>(Arrays.asList(
      new TemplateElementField(APP_ID_FIELD, TemplateElementFieldType.TEXT, getAppId().get(), null),
      new TemplateElementField(APP_STORE_FIELD, TemplateElementFieldType.ENUM, getAppStore().get().toString(), null),
      new TemplateElementField(HEADLINE_FIELD, TemplateElementFieldType.TEXT, getHeadline().get(), null)
    ));
    // The descriptions are optional and sent only when present.
    getDescription1().ifPresent(d -> fields.add(new TemplateElementField(DESCRIPTION1_FIELD, TemplateElementFieldType.TEXT, d, null)));
    getDescription2().ifPresent(d -> fields.add(new TemplateElementField(DESCRIPTION2_FIELD, TemplateElementFieldType.TEXT, d, null)));
    // Field order is app id, app store, headline, then any descriptions; with only description2
    // present, the element carries four fields.
    templateAdElement.setFields(fields.toArray(new TemplateElementField[0]));
    // The ad carries exactly one element, the one fromAdGroupAd reads at index 0.
    templateAd.setTemplateElements(new TemplateElement[]{ templateAdElement });
    return templateAd;
  }
}
