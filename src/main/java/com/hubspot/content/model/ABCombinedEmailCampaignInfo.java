/*
 * Data holder that pairs the master and the variant of one AB test: the content id and email
 * campaign id of each, plus the portal, test, campaign group and winning campaign ids. Every field
 * is a nullable wrapper with a plain getter and setter. The class is marked with Jackson's
 * lower-case-with-underscores strategy, under which masterContentId maps to master_content_id.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class ABCombinedEmailCampaignInfo {

  /**
   * Integer, while each of the other ids here is a Long.
   */
  private Integer portalId;
  private Long masterContentId;
  private Long variantContentId;
  private Long abTestId;
  private Long masterEmailCampaignId;
  private Long variantEmailCampaignId;
  private Long campaignGroupId;
  /**
   * Nothing here checks that this equals the master or the variant campaign id.
   */
  private Long winningEmailCampaignId;

  public Integer getPortalId() {
    return portalId;
  }

  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  public Long getMasterContentId() {
    return masterContentId;
  }

  public void setMasterContentId(Long masterContentId) {
    this.masterContentId = masterContentId;
  }

  public Long getAbTestId() {
    return abTestId;
  }

  public void setAbTestId(Long abTestId) {
    this.abTestId = abTestId;
  }

  public Long getVariantEmailCampaignId() {
    return variantEmailCampaignId;
  }

  public void setVariantEmailCampaignId(Long variantEmailCampaignId) {
    this.variantEmailCampaignId = variantEmailCampaignId;
  }

  public Long getCampaignGroupId() {
    return campaignGroupId;
  }

  public void setCampaignGroupId(Long campaignGroupId) {
    this.campaignGroupId = campaignGroupId;
  }

  public Long getMasterEmailCampaignId() {
    return masterEmailCampaignId;
  }

  public void setMasterEmailCampaignId(Long masterEmailCampaignId) {
    this.masterEmailCampaignId = masterEmailCampaignId;
  }

  public Long getWinningEmailCampaignId() {
    return winningEmailCampaignId;
  }

  public void setWinningEmailCampaignId(Long winningEmailCampaignId) {
    this.winningEmailCampaignId = winningEmailCampaignId;
  }

  public Long getVariantContentId() {
    return variantContentId;
  }

  public void setVariantContentId(Long variantContentId) {
    this.variantContentId = variantContentId;
  }
}
