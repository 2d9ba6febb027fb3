/*
 * Lease timing for Vault responses, with expiry counted from when the object is constructed.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.concurrent.TimeUnit;

public class VaultLease {

  private boolean renewable;
  private long leaseDuration;
  @JsonIgnore
  private long issueTimeSeconds;

  public VaultLease() {
    issueTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
  }

  public boolean isRenewable() {
    return renewable;
  }

  public void setRenewable(boolean renewable) {
    this.renewable = renewable;
  }

  @JsonGetter("lease_duration")
  public long getLeaseDuration() {
    return leaseDuration;
  }

  @JsonSetter("lease_duration")
  public void setLeaseDuration(long leaseDuration) {
    this.leaseDuration = leaseDuration;
  }

  public boolean isExpired() {
    // Issued at second 1000 with lease_duration 3600, the lease is expired from second 4600; a
    // zero duration is expired at once.
    long expiry = issueTimeSeconds + leaseDuration;
    return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) >= expiry;
  }


}
