/*
 * Carries a portal id plus either a deleted tag or a deleted asset. Each constructor fills one of
 * the two and leaves the other null, so the same shape serves both kinds of deletion event.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TagDeleteMessage {
  private int portalId;
  private Tag2 tag;
  private Asset asset;

  /**
   * Jackson builds instances through this constructor, which reads only the portalId and tag
   * properties.
   */
  @JsonCreator
  public TagDeleteMessage(@JsonProperty("portalId") int portalId, @JsonProperty("tag") Tag2 tag) {
    this.portalId = portalId;
    this.tag = tag;
  }

  public TagDeleteMessage(int portalId, Asset asset) {
    this.portalId = portalId;
    this.asset = asset;
  }

  public int getPortalId() {
    return portalId;
  }

  public void setPortalId(int portalId) {
    this.portalId = portalId;
  }

  public Tag2 getTag() {
    return tag;
  }

  public void setTag(Tag2 tag) {
    this.tag = tag;
  }

  public Asset getAsset() {
    return asset;
  }

  public void setAsset(Asset asset) {
    this.asset = asset;
  }
}
