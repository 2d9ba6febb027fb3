/*
 * Carries the three campaign network targeting flags between an immutable template, the AdWords
 * NetworkSetting and Campaign, and a CampaignNetworkSettingsView. Reading goes from a Campaign or
 * a bare NetworkSetting into the view. Writing copies only the flags that are present, so unset
 * ones stay unset on the outgoing object.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.api.ads.adwords.axis.v201607.cm.Campaign;
import com.google.api.ads.adwords.axis.v201607.cm.NetworkSetting;
import com.google.api.ads.adwords.lib.selectorfields.v201607.cm.CampaignField;
import com.google.common.collect.ImmutableSet;

import java.util.Optional;

import org.immutables.value.Value;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Value.Immutable
@ImmutableStyle
public abstract class CampaignNetworkTemplate {
  /**
   * Fields a campaign read must request so that fromCampaign finds the network setting filled in.
   * Id identifies the campaign.
   */
  public static final ImmutableSet<CampaignField> SELECTOR_FIELDS =
      ImmutableSet.of(CampaignField.Id, CampaignField.TargetGoogleSearch,
          CampaignField.TargetSearchNetwork, CampaignField.TargetContentNetwork);

  public abstract Optional<Boolean> getTargetGoogleSearch2();

  public abstract Optional<Boolean> getTargetSearchNetwork2();

  public abstract Optional<Boolean> getTargetContentNetwork2();

  /**
   * Expects the campaign to carry a network setting, because the three getters are called on it
   * directly.
   */
  public static CampaignNetworkSettingsView fromCampaign(Campaign campaign) {
    return CampaignNetworkSettingsView.newBuilder()
        .setTargetGoogleSearch(campaign.getNetworkSetting().getTargetGoogleSearch())
        .setTargetContentNetwork(campaign.getNetworkSetting().getTargetContentNetwork())
        .setTargetSearchNetwork(campaign.getNetworkSetting().getTargetSearchNetwork())
        .build();
  }

  public static CampaignNetworkSettingsView fromNetworkSetting(NetworkSetting networkSettings) {
    return CampaignNetworkSettingsView.newBuilder()
        .setTargetGoogleSearch(networkSettings.getTargetGoogleSearch())
        .setTargetContentNetwork(networkSettings.getTargetContentNetwork())
        .setTargetSearchNetwork(networkSettings.getTargetSearchNetwork())
        .build();
  }

  /**
   * Each flag is copied only when present, so an empty template yields a NetworkSetting with all
   * three unset.
   */
  public NetworkSetting toNetworkSetting() {
    NetworkSetting networkSetting = new NetworkSetting();

    getTargetContentNetwork2().ifPresent(networkSetting::setTargetContentNetwork);
    getTargetGoogleSearch2().ifPresent(networkSetting::setTargetGoogleSearch);
    getTargetSearchNetwork2().ifPresent(networkSetting::setTargetSearchNetwork);

    return networkSetting;
  }

  /**
   * Builds a Campaign that holds only the given id and a network setting. The flag mapping repeats
   * toNetworkSetting, so a change to one must be made in the other too.
   */
  public Campaign toCampaign(long id) {
    final Campaign campaign = new Campaign();
    campaign.setId(id);

    NetworkSetting networkSetting = new NetworkSetting();

    getTargetContentNetwork2().ifPresent(networkSetting::setTargetContentNetwork);
    getTargetGoogleSearch2().ifPresent(networkSetting::setTargetGoogleSearch);
    getTargetSearchNetwork2().ifPresent(networkSetting::setTargetSearchNetwork);

    campaign.setNetworkSetting(networkSetting);

    return campaign;
  }
}
