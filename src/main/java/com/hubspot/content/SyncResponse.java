/*
 * JSON-bound result of a sync call: the offsets to send with the next request, plus the sets of
 * hub ids and hub setting keys reported as changed. Jackson builds it through the annotated
 * constructor from the three named properties, which are stored as passed.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

public class SyncResponse {
  private final SyncOffsets nextRequest;
  private final Set<Integer> changedHubs;
  private final Set<HubSettingKey> changedSettings;

  @JsonCreator
  public SyncResponse(@JsonProperty("nextRequest") SyncOffsets nextRequest, @JsonProperty("changedHubs") Set<Integer> changedHubs, @JsonProperty("changedSettings") Set<HubSettingKey> changedSettings) {
    this.nextRequest = nextRequest;
    this.changedHubs = changedHubs;
    this.changedSettings = changedSettings;
  }

  public SyncOffsets getNextRequest() {
    return nextRequest;
  }

  public Set<Integer> getChangedHubs() {
    return changedHubs;
  }

  public Set<HubSettingKey> getChangedSettings() {
    return changedSettings;
  }
}
