package com.hubspot.content;

/**
 * Pairs an account with its settings. Both are stored as given, without null checks.
 */
public class AdsAccountContext {
  private final AdsAccount account;
  private final CampaignSettings2 settings;

  public AdsAccountContext(AdsAccount account, CampaignSettings2 settings) {
    this.account = account;
    this.settings = settings;
  }

  public AdsAccount getAccount() {
    return account;
  }

  public CampaignSettings2 getSettings() {
    return settings;
  }
}
