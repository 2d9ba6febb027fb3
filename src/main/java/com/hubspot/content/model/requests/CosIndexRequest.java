/*
 * Carries a portal id, a timestamp, an item type and an item id. The nested Builder collects them
 * through chained setters and also serves as the CosIndexRequest implementation, with no
 * validation of any field.
 */
package com.hubspot.content.model.requests;

import com.hubspot.content.EqualityBuilderBase;
import com.hubspot.content.BuilderSource;

public interface CosIndexRequest extends BuilderSource<CosIndexRequest.Builder> {

  int getPortalId();

  long getTimestamp();

  int getItemType();

  String getItemId();

  /**
   * Unset fields keep Java defaults: 0 for the numbers and null for itemId.
   */
  class Builder extends EqualityBuilderBase<CosIndexRequest, Builder> implements CosIndexRequest {
    private int portalId;
    private long timestamp;
    private int itemType;
    private String itemId;

    @Override
    public int getPortalId() {
      return portalId;
    }

    /**
     * Each setter returns this so that calls can be chained.
     */
    public Builder setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    @Override
    public long getTimestamp() {
      return timestamp;
    }

    public Builder setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    @Override
    public int getItemType() {
      return itemType;
    }

    public Builder setItemType(int itemType) {
      this.itemType = itemType;
      return this;
    }

    @Override
    public String getItemId() {
      return itemId;
    }

    public Builder setItemId(String itemId) {
      this.itemId = itemId;
      return this;
    }
  }
}
