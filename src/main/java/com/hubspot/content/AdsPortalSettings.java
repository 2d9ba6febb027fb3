/*
 * Holds the settings of one ads portal connection: a Publication, an optional account name and
 * region, the portal id, and source and target ids. The nested Builder stores these values and
 * also implements the interface, so a Builder can be passed wherever an AdsPortalSettings is read.
 * Each setter returns the Builder for chaining.
 */
package com.hubspot.content;

import java.util.Optional;

public interface AdsPortalSettings extends BuilderSource<AdsPortalSettings.Builder> {

  Publication getSubscription();
  Optional<String> getAccountName();
  int getPortalId();
  long getSourceId();
  long getTargetId();
  Optional<String> getRegion();

  class Builder extends ImmutableBuilderBase<AdsPortalSettings, Builder> implements AdsPortalSettings {
    /**
     * The subscription stays null until setSubscription is called. The numeric ids default to 0
     * and the Optionals to empty, so an unset field reads the same as one set to those values.
     */
    private Publication subscription;
    private Optional<String> accountName = Optional.empty();
    private int portalId;
    private long sourceId;
    private long targetId;
    private Optional<String> region = Optional.empty();

    public Builder setSubscription(Publication subscription) {
      this.subscription = subscription;
      return this;
    }

    public Builder setAccountName(Optional<String> accountName) {
      this.accountName = accountName;
      return this;
    }

    public Builder setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    public Builder setSourceId(long sourceId) {
      this.sourceId = sourceId;
      return this;
    }

    public Builder setTargetId(long targetId) {
      this.targetId = targetId;
      return this;
    }

    public Builder setRegion(Optional<String> region) {
      this.region = region;
      return this;
    }

    @Override
    public Publication getSubscription() {
      return subscription;
    }

    @Override
    public Optional<String> getAccountName() {
      return accountName;
    }

    @Override
    public int getPortalId() {
      return portalId;
    }

    @Override
    public long getSourceId() {
      return sourceId;
    }

    @Override
    public long getTargetId() {
      return targetId;
    }

    @Override
    public Optional<String> getRegion() {
      return region;
    }
  }
}
