package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
abstract class WorkflowStats {
  @JsonProperty("active")
  abstract int getActive();

  @JsonProperty("completed")
  abstract int getCompleted();

  @JsonProperty("succeeded")
  abstract int getSucceeded();

  @JsonProperty("enrolled")
  abstract int getEnrolled();

  public static WorkflowListIds toMessage(Protos.WorkflowStats stats) {
    return WorkflowListIds.builder()
        .setActive(stats.getActive())
        .setCompleted(stats.getCompleted())
        .setEnrolled(stats.getEnrolled())
        .setSucceeded(stats.getSucceeded())
        .build();
  }

  public static Protos.WorkflowStats fromMessage(WorkflowListIds message) {
    return Protos.WorkflowStats.newBuilder()
        .setActive(message.getActive())
        .setCompleted(message.getCompleted())
        .setEnrolled(message.getEnrolled())
        .setSucceeded(message.getSucceeded())
        .build();
  }
}
