package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.OffsetDateTime;

/**
 * Represents the scheduling for an upcoming SSL cert deployment: when it will go out to the network,
 * as well as the upper limit of when it should be deployed.
 *
 * <pre>
 * {
 *   "notAfter": "2018-03-20T16:40:00Z",
 *   "notBefore": "2018-02-16T16:40:00Z"
 * }
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeploymentSchedule {
  /**
   * notBefore is the earliest and notAfter the latest deployment time. Both keep the offset given
   * in JSON, and a missing key leaves the field null.
   */
  private final OffsetDateTime notAfter;
  private final OffsetDateTime notBefore;

  public DeploymentSchedule(@JsonProperty("notAfter") OffsetDateTime notAfter,
                            @JsonProperty("notBefore") OffsetDateTime notBefore) {
    this.notAfter = notAfter;
    this.notBefore = notBefore;
  }

  public OffsetDateTime getNotAfter() {
    return notAfter;
  }

  public OffsetDateTime getNotBefore() {
    return notBefore;
  }
}
