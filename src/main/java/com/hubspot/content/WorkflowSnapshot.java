package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * Immutables generates the value class. The raw proto bytes are optional.
 */
@Value.Immutable
@ImmutableStyle
public interface WorkflowSnapshot {

  String getLabel();
  int getPortalId();
  int getRevision();
  ProtoMessages.TriggerSet getSteps();
  Optional<byte[]> getProtoBytes();
}
