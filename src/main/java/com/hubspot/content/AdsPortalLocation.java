/*
 * Describes an ads account location by account id and optional URN. Its Builder implements the
 * interface itself, so a Builder can be read like a finished value.
 */
package com.hubspot.content;

import java.util.Optional;

public interface AdsPortalLocation extends BuilderSource<AdsPortalLocation.Builder> {

  long getAccountId();
  Optional<String> getUrn();

  default ActivityRecord toAdsTarget() {
    // The status stays null when there is no URN and is otherwise decoded from the URN text. The
    // record gets null as its first argument and 0L as its third.
    ModerationStatus status = null;
    if (getUrn().isPresent()) {
      status = ModerationStatus.fromCode(getUrn().get());
    }
    return new ActivityRecord(
        null,
        getAccountId(),
        0L,
        status
    );
  }

  class Builder extends ImmutableBuilderBase<AdsPortalLocation, Builder> implements AdsPortalLocation {
    private long accountId;
    private Optional<String> urn = Optional.empty();

    @Override
    public long getAccountId() {
      return accountId;
    }

    public Builder setAccountId(long accountId) {
      this.accountId = accountId;
      return this;
    }

    @Override
    public Optional<String> getUrn() {
      return urn;
    }

    public Builder setUrn(Optional<String> urn) {
      this.urn = urn;
      return this;
    }
  }
}
