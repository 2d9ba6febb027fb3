/*
 * Converts call-only ads between an AdVariant template and the AdWords AdGroupAd that wraps a
 * CallOnlyAd. fromAdGroupAd checks the API type name, casts, and copies the ad's fields plus the
 * ad group id and status into a CallOnlyAdView. getAdGroupAd goes the other way: it requires six
 * fields, then copies whichever optionals are present. SELECTOR_FIELDS lists the fields a read
 * must request so fromAdGroupAd has data to copy.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AdGroupAd;
import com.google.api.ads.adwords.axis.v201607.cm.CallOnlyAd;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.AdGroupAdField;
import com.google.common.collect.ImmutableSet;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class CallOnlyAdTemplate extends AdVariant {
  public static final String CALL_ONLY_AD_TYPE = "CALL_ONLY_AD";
  /**
   * Must match what Ad.getAdType returns for a call-only ad, because fromAdGroupAd compares
   * against it.
   */
  public static final String CALL_ONLY_AD_TYPE_NAME = "CallOnlyAd";

  /**
   * Fields a selector must request for fromAdGroupAd: the shared ad fields first, then the
   * call-only ones. Each field the view copies should appear here.
   */
  public static final ImmutableSet<AdGroupAdField> SELECTOR_FIELDS =
      ImmutableSet.of(
          AdGroupAdField.Id,
          AdGroupAdField.AdGroupId,
          AdGroupAdField.Status,
          AdGroupAdField.DisplayUrl,
          AdGroupAdField.DevicePreference,

          AdGroupAdField.CallOnlyAdBusinessName,
          AdGroupAdField.CallOnlyAdCallTracked,
          AdGroupAdField.CallOnlyAdConversionTypeId,
          AdGroupAdField.CallOnlyAdCountryCode,
          AdGroupAdField.CallOnlyAdDescription1,
          AdGroupAdField.CallOnlyAdDescription2,
          AdGroupAdField.CallOnlyAdDisableCallConversion,
          AdGroupAdField.CallOnlyAdPhoneNumber,
          AdGroupAdField.CallOnlyAdPhoneNumberVerificationUrl
      );


  public abstract Optional<String> getBusinessName();

  public abstract Optional<Boolean> getCallTracked();

  public abstract Optional<Long> getConversionTypeId();

  public abstract Optional<String> getCountryCode();

  public abstract Optional<Boolean> getDisableCallConversion();

  public abstract Optional<String> getPhoneNumber();

  public abstract Optional<String> getPhoneNumberVerificationUrl();

  public abstract Optional<String> getDescription1();

  public abstract Optional<String> getDescription2();

  public abstract Optional<Boolean> isMobilePreference();

  @Override
  public AdType getAdType2() {
    return AdType.CALL_ONLY_AD;
  }

  public static CallOnlyAdView fromAdGroupAd(AdGroupAd adGroupAd) {
    String type = adGroupAd.getAd().getAdType();
    // The check runs before the cast, so a different ad type fails with a message naming that type
    // instead of a ClassCastException.
    Preconditions2.checkArgument(
        type.equals(CALL_ONLY_AD_TYPE_NAME),
        "Cannot convert from unknown ad type: " + type
    );

    CallOnlyAd data = (CallOnlyAd) adGroupAd.getAd();
    CallOnlyAdView.Builder builder = CallOnlyAdView.builder();

    builder.setId(data.getId());

    builder.setDisplayUrl(data.getDisplayUrl());
    builder.setDescription1(data.getDescription1());
    builder.setDescription2(data.getDescription2());
    builder.setBusinessName(data.getBusinessName());

    builder.setCallTracked(data.getCallTracked());
    builder.setConversionTypeId(data.getConversionTypeId());
    builder.setCountryCode(data.getCountryCode());
    builder.setDisableCallConversion(data.getDisableCallConversion());
    builder.setPhoneNumber(data.getPhoneNumber());
    builder.setPhoneNumberVerificationUrl(data.getPhoneNumberVerificationUrl());

    // Mobile is true only when the device preference id maps to MOBILE. Any other preference gives
    // false.
    DevicePreference devicePreference = DevicePreference.fromId(data.getDevicePreference());

    builder.setMobile(devicePreference == DevicePreference.MOBILE);

    builder.setAdGroupId(adGroupAd.getAdGroupId());
    // Status goes through its string form to map the API enum onto EntityStatus.
    builder.setStatus(EntityStatus.fromString(adGroupAd.getStatus().toString()));

    return builder.build();
  }

  /**
   * Lazy, so it is built once per instance and repeated calls return the same AdGroupAd. Status
   * defaults to ENABLED when unset.
   */
  @Override
  @Value.Lazy
  public AdGroupAd getAdGroupAd() {
    AdGroupAd adGroupAd = new AdGroupAd();

    adGroupAd.setStatus(getStatus().orElse(EntityStatus.ENABLED).toAdWordsAdGroupAdStatus());

    getCampaignId().ifPresent(adGroupAd::setAdGroupId);

    adGroupAd.setAd(buildCallOnlyAd());

    return adGroupAd;
  }

  private CallOnlyAd buildCallOnlyAd() {
    CallOnlyAd ad = new CallOnlyAd();

    // All six required fields are checked before any setter runs, so a missing one stops the build
    // with its message. The returned values are discarded; the setters below read the optionals
    // again.
    Preconditions2.getOptionalOrNotFound(getDescription1(),
        "Description1 must be defined to create a new CallOnlyAd");
    Preconditions2.getOptionalOrNotFound(getDescription2(),
        "Description2 must be defined to create a new CallOnlyAd");
    Preconditions2.getOptionalOrNotFound(getDisplayUrl(),
        "DisplayURL must be defined to create a new CallOnlyAd");
    Preconditions2.getOptionalOrNotFound(getBusinessName(),
        "BusinessName must be defined to create a new CallOnlyAd");
    Preconditions2.getOptionalOrNotFound(getPhoneNumber(),
        "PhoneNumber must be defined to create a new CallOnlyAd");
    Preconditions2.getOptionalOrNotFound(getCountryCode(),
        "CountryCode must be defined to create a new CallOnlyAd");

    getAdGroupId().ifPresent(ad::setId);

    getDisplayUrl().ifPresent(ad::setDisplayUrl);
    getDescription1().ifPresent(ad::setDescription1);
    getDescription2().ifPresent(ad::setDescription2);
    getBusinessName().ifPresent(ad::setBusinessName);

    // Optional fields are copied only when present, and absent ones stay unset on the API object.
    getCallTracked().ifPresent(ad::setCallTracked);
    getConversionTypeId().ifPresent(ad::setConversionTypeId);
    getCountryCode().ifPresent(ad::setCountryCode);
    getDisableCallConversion().ifPresent(ad::setDisableCallConversion);
    getPhoneNumber().ifPresent(ad::setPhoneNumber);
    getPhoneNumberVerificationUrl().ifPresent(ad::setPhoneNumberVerificationUrl);
    return ad;
  }
}
