/*
 * Immutables value interface for a pull task record. `PullTaskView` treats the nullable getters as
 * optional; `taskId`, `startedAt`, `machine` and `taskType` must be set before `build()`.
 */
package com.hubspot.content;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface PullTaskData {
  @Nullable Integer getId();
  @Nullable Integer getPortalId();

  String getTaskId();
  long getStartedAt();
  @Nullable Long getFinishedAt();
  String getMachine();
  @Nullable String getInformation();

  String getTaskType();
}
