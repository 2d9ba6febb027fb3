/*
 * Contract shared by tracking results: an optional parameter string plus an outcome code.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface TrackingOutcome {
  Optional<String> getTrackingParams();
  OutcomeCode getOutcomeCode();
  enum OutcomeCode {
    OK,
    TRACKING_EXISTS_NOTHING_TO_DO,
    PARAMS_CONFLICT;
  }
}
