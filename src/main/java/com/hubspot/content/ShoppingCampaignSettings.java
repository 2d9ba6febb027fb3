package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ShoppingSetting;

import java.util.Optional;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * Base of ShoppingSettingView: the settings of a shopping campaign, converted once to the AdWords
 * ShoppingSetting.
 */
@Value.Immutable
@ImmutableStyle
public abstract class ShoppingCampaignSettings {

  public abstract @Nullable Long getMerchantId();

  public abstract @Nullable String getSalesCountry();

  public abstract Optional<Integer> getCampaignPriority();

  public abstract Optional<Boolean> getEnableLocal();

  /**
   * ShoppingSettingView calls this once built; the settings carry no rule of their own.
   */
  protected void check() {
  }

  @Value.Lazy
  public ShoppingSetting toShoppingSetting() {
    ShoppingSetting setting = new ShoppingSetting();
    setting.setMerchantId(getMerchantId());
    setting.setSalesCountry(getSalesCountry());
    getCampaignPriority().ifPresent(setting::setCampaignPriority);
    getEnableLocal().ifPresent(setting::setEnableLocal);
    return setting;
  }
}
