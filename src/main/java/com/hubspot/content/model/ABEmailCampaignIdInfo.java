/*
 * Flat data holder for one piece of content's place in an AB email test: its portal, content id
 * and email campaign id, the test and campaign group ids, the winning campaign id and its
 * ABStatus. Every field is nullable and set by a plain setter. Under the
 * lower-case-with-underscores strategy it is marked with, abStatus maps to ab_status and carries
 * ABStatus's lower-case JSON value.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class ABEmailCampaignIdInfo {

  private Integer portalId;
  private Long contentId;
  private Long abTestId;
  private Long emailCampaignId;
  private Long winningEmailCampaignId;
  private Long campaignGroupId;
  /**
   * Reads null from a blank or unknown name, since ABStatus.fromString returns null for those.
   */
  private ABStatus abStatus;

  public Integer getPortalId() {
    return portalId;
  }

  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  public Long getContentId() {
    return contentId;
  }

  public void setContentId(Long contentId) {
    this.contentId = contentId;
  }

  public Long getAbTestId() {
    return abTestId;
  }

  public void setAbTestId(Long abTestId) {
    this.abTestId = abTestId;
  }

  public Long getEmailCampaignId() {
    return emailCampaignId;
  }

  public void setEmailCampaignId(Long emailCampaignId) {
    this.emailCampaignId = emailCampaignId;
  }

  public Long getWinningEmailCampaignId() {
    return winningEmailCampaignId;
  }

  public void setWinningEmailCampaignId(Long winningEmailCampaignId) {
    this.winningEmailCampaignId = winningEmailCampaignId;
  }

  public Long getCampaignGroupId() {
    return campaignGroupId;
  }

  public void setCampaignGroupId(Long campaignGroupId) {
    this.campaignGroupId = campaignGroupId;
  }

  public ABStatus getAbStatus() {
    return abStatus;
  }

  public void setAbStatus(ABStatus abStatus) {
    this.abStatus = abStatus;
  }
}
