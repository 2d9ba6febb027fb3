/*
 * Describes one domain's DMARC result as an immutable value whose implementation runs check() on
 * each built or modified instance, so the passes flag always comes with exactly one matching
 * reason.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface DmarcDomainResponse {
  String getDmarcDomain();
  /**
   * Policy may be absent; check() does not constrain it.
   */
  Optional<DmarcPolicy> getPolicy();
  boolean getPasses();
  Optional<PassReason> getPassReason();
  Optional<FailureReason> getFailureReason();

  enum PassReason {
    NO_DMARC_POLICY,
    NO_ENFORCEMENT,
    ALIGNMENT_SUCCESSFUL
  }

  enum FailureReason {
    SPF_VALIDATION_FAILURE,
    SPF_ALIGNMENT_FAILURE,
    DKIM_ALIGNMENT_FAILURE,
    DKIM_MISSING_FAILURE
  }

  /**
   * Example: passes=false with failureReason SPF_ALIGNMENT_FAILURE is accepted; adding passReason
   * NO_ENFORCEMENT makes checkState throw IllegalStateException.
   */
  @Value.Check
  default void check() {
    if (getPasses()) {
      Preconditions.checkState(getPassReason().isPresent(), "DmarcDomainResponse has a pass value of true and no pass reason");
      Preconditions.checkState(!getFailureReason().isPresent(), "DmarcDomainResponse has a pass value of true, but also has a failure reason");
    }

    if (!getPasses()) {
      Preconditions.checkState(getFailureReason().isPresent(), "DmarcDomainResponse has a pass value of false and no failure reason");
      Preconditions.checkState(!getPassReason().isPresent(), "DmarcDomainResponse has a pass value of false, but also has a pass reason");
    }
  }
}
