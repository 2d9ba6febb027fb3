package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * Immutables generates the value class. The trigger id digest is optional.
 */
@Value.Immutable
@ImmutableStyle
public interface WorkflowSnapshot {

  String getTriggerId();
  int getPortalId();
  int getWorkflowId();
  ProtoMessages.TriggerSet getTriggerSet();
  Optional<byte[]> getTriggerIdDigest();
}
