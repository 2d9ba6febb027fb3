package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

public enum EnrollmentStep {
  NOT_SEEN(0),

  ENQUEUE_STEP(1),

  ADD_CONTACT_TO_ACTIVE_LIST_STEP(2),

  RECORD_STEP(3),

  ADD_CONTACT_TO_ENROLLED_LIST_STEP(4);

  private final int key;

  EnrollmentStep(int key) {
    this.key = key;
  }

  public int getKey() {
    return this.key;
  }

  /**
   * Keys must be distinct across constants for this lookup to map each key to one step.
   */
  private static final Map<Integer, EnrollmentStep> BY_KEY =
      Stream.of(values()).collect(GuavaCollectors.toImmutableMap(enrollmentStep -> enrollmentStep.key,
          Function.identity()));

  /**
   * Returns the step with the given key, or {@link #NOT_SEEN} for an unknown key.
   */
  public static EnrollmentStep fromKey(int key) {
    // An unknown key returns NOT_SEEN, the same result as key 0, so callers cannot tell the two
    // apart.
    return BY_KEY.getOrDefault(key, NOT_SEEN);
  }

  /**
   * This list decides isAfter, not the keys or ordinals. A constant left out makes isAfter fail
   * when it is passed as the argument.
   */
  private static final List<EnrollmentStep> STEPS_IN_ORDER =
      ImmutableList.of(
          NOT_SEEN,
          ENQUEUE_STEP,
          ADD_CONTACT_TO_ACTIVE_LIST_STEP,
          RECORD_STEP,
          ADD_CONTACT_TO_ENROLLED_LIST_STEP);

  /**
   * Indicates whether this step comes after the given step in the STEPS_IN_ORDER list.
   */
  public boolean isAfter(EnrollmentStep otherEnrollmentStep) {
    // A null or unlisted argument throws IllegalStateException. Only the argument is checked: an
    // unlisted receiver gets index -1 and is never after anything. Equal steps return false.
    Preconditions.checkState(STEPS_IN_ORDER.contains(otherEnrollmentStep));
    return STEPS_IN_ORDER.indexOf(this) > STEPS_IN_ORDER.indexOf(otherEnrollmentStep);
  }
}
