/*
 * Immutable holder of four workflow counters, serialized to JSON as active, completed, succeeded
 * and enrolled, with static converters between the proto WorkflowStats message and
 * WorkflowListIds. toMessage copies each proto counter into the matching list ID, and fromMessage
 * copies the four getters back into a new proto.
 */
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

  public static WorkflowListIds toMessage(ProtoMessages.WorkflowStats stats) {
    return WorkflowListIds.builder()
        .activeListId(stats.getActive())
        .completedListId(stats.getCompleted())
        .enrolledListId(stats.getEnrolled())
        .succeededListId(stats.getSucceeded())
        .build();
  }

  public static ProtoMessages.WorkflowStats fromMessage(WorkflowListIds message) {
    return ProtoMessages.WorkflowStats.newBuilder()
        .setActive(message.getActive())
        .setCompleted(message.getCompleted())
        .setEnrolled(message.getEnrolled())
        .setSucceeded(message.getSucceeded())
        .build();
  }
}
