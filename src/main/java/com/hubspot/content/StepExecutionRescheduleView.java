/*
 * Read-only shape of a reschedule event; StepExecutionRescheduleEvent implements it, and its
 * copyOf accepts it.
 */
package com.hubspot.content;

import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface StepExecutionRescheduleView {
  String getId();
  int getPortalId();
  long getVid();
  Set<Integer> getWorkflowIds();
  long getDelta();
}
