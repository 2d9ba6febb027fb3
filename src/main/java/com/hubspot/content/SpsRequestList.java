/*
 * Jackson target for the list of SPS request statuses under the requestList key. Other keys are
 * ignored, and a missing requestList leaves the list null.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpsRequestList {
  private final List<SpsRequestStatus> requestList;

  @JsonCreator
  public SpsRequestList(@JsonProperty("requestList") List<SpsRequestStatus> requestList) {
    this.requestList = requestList;
  }

  public List<SpsRequestStatus> getRequestList() {
    return requestList;
  }
}
