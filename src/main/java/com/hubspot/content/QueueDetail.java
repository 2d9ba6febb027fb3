/*
 * Describes a queue entry: its name, portal and expected task time, plus optional vid, workflow id
 * and workflow ids. RecalibratedQueueDetail implements it.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface QueueDetail {

  String getQueueName();

  int getPortalId();

  long getExpectedTaskTimestamp();

  Optional<Long> getVid();

  Optional<Integer> getWorkflowId();

  Optional<Collection<Integer>> getWorkflowIds();

}
