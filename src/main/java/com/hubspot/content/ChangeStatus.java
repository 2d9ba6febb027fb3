/*
 * Result of CpsClient.getChange: the inputs the change will accept next plus its StatusInfo. Both
 * are bound by Jackson through the constructor, and unknown fields are ignored.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Represents the status of a CPS enrollment change
 *
 * <pre>
 *   {
 *     "allowedInput": [
 *       {
 *         ...
 *       }
 *     ],
 *     "statusInfo": {
 *       ...
 *     }
 *   }
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangeStatus {
  /**
   * Package-private and not final, unlike the other models here, so classes in this package can
   * reassign both fields after construction.
   */
  List<AllowedInput> allowedInput;
  StatusInfo statusInfo;

  public ChangeStatus(@JsonProperty("allowedInput") List<AllowedInput> allowedInput,
                      @JsonProperty("statusInfo") StatusInfo statusInfo) {
    this.allowedInput = allowedInput;
    this.statusInfo = statusInfo;
  }

  public List<AllowedInput> getAllowedInput() {
    return allowedInput;
  }

  public StatusInfo getStatusInfo() {
    return statusInfo;
  }
}
