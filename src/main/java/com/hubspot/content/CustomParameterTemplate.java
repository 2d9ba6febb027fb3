/*
 * Models one URL custom parameter as a key/value pair and converts it to and from the AdWords
 * CustomParameter and CustomParameterView. It is validated at build so a value never comes without
 * a key. The reserved key "utmcampaign" gets special handling: views made for it are not
 * user-editable, and a campaign name containing a space is URL-encoded.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.api.ads.adwords.axis.v201607.cm.CustomParameter;
import com.google.common.base.Throwables;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Optional;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class CustomParameterTemplate {
  public static final CustomParameterView EMPTY = CustomParameterView.builder().build();
  public static final String UTM_CAMPAIGN_KEY = "utmcampaign";

  @Nullable
  public abstract String getKey();

  @Nullable
  public abstract String getValue();

  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  public abstract Optional<Boolean> getIsRemove();

  @Value.Default
  public boolean isEnabled() {
    return true;
  }

  public boolean isEmpty() {
    return getKey() == null && getValue() == null;
  }

  public boolean isUtmCampaign() {
    return getKey() != null && getKey().equals(UTM_CAMPAIGN_KEY);
  }

  /**
   * Runs when an instance is built. A key without a value passes; a value without a key fails.
   */
  @Value.Check
  public void check() {
    if (getValue() != null) {
      ErrorChecks.checkWithMessage(
          getKey() != null,
          "Custom Parameter Key cannot be null when a value is supplied");
    }
  }

  @Value.Lazy
  public CustomParameter toCustomParameter() {
    CustomParameter customParameter = new CustomParameter();

    customParameter.setKey(getKey());
    customParameter.setValue(getValue());

    getIsRemove().ifPresent(customParameter::setIsRemove);

    return customParameter;
  }

  /**
   * Only names containing a space are encoded, and URLEncoder turns spaces into "+". "Spring Sale"
   * becomes "Spring+Sale", while "SpringSale" passes through unchanged.
   */
  public static CustomParameterView fromUtmCampaignValue(String campaignName) {
    String value = null;

    try {
      if (campaignName.contains(" ")) {
        value = URLEncoder.encode(campaignName, "UTF-8");
      } else {
        value = campaignName;
      }
    } catch (UnsupportedEncodingException e) {
      Throwables.propagate(e);
    }

    return CustomParameterView.builder()
        .setKey(UTM_CAMPAIGN_KEY)
        .setValue(value)
        .userEditable(false)
        .setRemove(false)
        .build();
  }

  /**
   * The view is user-editable only for a non-null key other than utmcampaign, and the key match is
   * case-sensitive.
   */
  static CustomParameterView fromCustomParameter(CustomParameter parameter) {
    return CustomParameterView.builder()
        .setKey(parameter.getKey())
        .setValue(parameter.getValue())
        .setRemove(parameter.getIsRemove())
        .userEditable(parameter.getKey() != null && !parameter.getKey().equals(UTM_CAMPAIGN_KEY))
        .build();
  }
}
