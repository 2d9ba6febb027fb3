/*
 * Wraps a `ListStateMessage` builder that holds a ruleset's processing status for JSON. Unlike the
 * scoring views, getters return protobuf defaults rather than null for unset fields. The
 * processing state is exchanged as the enum constant's name.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ScoringStatusView {
  private ListProtos.ListState.ListStateMessage.Builder proto;

  public ScoringStatusView(ListProtos.ListState.ListStateMessage.Builder proto) {
    this.proto = proto;
  }

  public ScoringStatusView() {
    this(ListProtos.ListState.ListStateMessage.newBuilder());
  }

  public String getError() {
    return proto.getErrorMsg();
  }

  public void setError(String error) {
    if (error != null) {
      proto.setErrorMsg(error);
    }
  }

  public String getProcessingState() {
    // The enum constant's name, so an unset status yields the name of the enum's default value.
    return proto.getStatus().name();
  }

  public void setProcessingState(String processingState) {
    if (processingState != null) {
      try {
        // `valueOf` needs an exact, case-sensitive constant name; any other string throws
        // `IllegalArgumentException`.
        proto.setStatus(ListProtos.ListState.ListStatus.valueOf(processingState));
      } catch (IllegalArgumentException e) {
        // The error is rethrown as a bad-request exception that lists every allowed constant name.
        throw new ListBadRequestException(String.format(
          "Invalid processing state in rule set. Given '%s', expected one of %s.",
          processingState, Arrays.toString(ListProtos.ListState.ListStatus.values())
        ));
      }
    }
  }

  public long getProcessedAt() {
    return proto.getProcessedAt();
  }

  public void setProcessedAt(long processedAt) {
    // There is no null guard here because the value is primitive; a missing JSON value would
    // simply not call this setter.
    proto.setProcessedAt(processedAt);
  }

  public ListProtos.ListState.ListStateMessage build() {
    return proto.build();
  }

  public static ScoringStatusView fromProto(ListProtos.ListState.ListStateMessage proto) {
    return new ScoringStatusView(proto.toBuilder());
  }
}
