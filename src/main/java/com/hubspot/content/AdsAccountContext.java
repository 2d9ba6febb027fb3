/*
 * Pairs a PortalAccount with a CampaignSettings2 in final fields, storing both references as
 * passed with no null checks.
 */
package com.hubspot.content;

public class AdsAccountContext {
  private final PortalAccount account;
  private final CampaignSettings2 settings;

  public AdsAccountContext(PortalAccount account, CampaignSettings2 settings) {
    this.account = account;
    this.settings = settings;
  }

  public PortalAccount getAccount() {
    return account;
  }

  public CampaignSettings2 getSettings() {
    return settings;
  }
}
