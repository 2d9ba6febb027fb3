/*
 * Immutable pair of an app id and an email campaign id that Jackson builds from the "appId" and
 * "emailCampaignId" JSON fields. Equality and hashing use both fields, so pairs work as set and
 * map keys. The static function pulls out the campaign id for Guava collection transforms.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Function;
import com.google.common.base.Objects;

public class AppCampaignIdPair {
  private final int appId;
  private final long emailCampaignId;

  @JsonCreator
  public AppCampaignIdPair(
      @JsonProperty("appId") int appId,
      @JsonProperty("emailCampaignId") long emailCampaignId) {
    this.appId = appId;
    this.emailCampaignId = emailCampaignId;
  }

  public int getAppId() {
    return appId;
  }

  public long getEmailCampaignId() {
    return emailCampaignId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The getClass check means an instance of a subclass never equals a plain pair, even when both
    // ids match.
    if (o == null || getClass() != o.getClass()) return false;
    AppCampaignIdPair other = (AppCampaignIdPair) o;
    if (this.appId != other.appId) return false;
    if (this.emailCampaignId != other.emailCampaignId) return false;
    return true;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(appId, emailCampaignId);
  }

  public static final Function<AppCampaignIdPair, Long> EMAIL_CAMPAIGN_ID_FUNCTION =
      new Function<AppCampaignIdPair, Long>() {
        public Long apply(AppCampaignIdPair appCampaignIdPair) {
          return appCampaignIdPair.getEmailCampaignId();
        }
      };
  
  @Override
  public String toString() {
    return "AppCampaignIdPair{" +
        "appId=" + appId +
        ", emailCampaignId=" + emailCampaignId +
        '}';
  }	
}
