/*
 * Holds the single change string that CpsClient.cancelChange binds from the CPS reply; other JSON
 * fields are ignored.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents an AKAMAI CPS change
 *
 * <pre>{ "change" : ".." }</pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangeReference {
  private final String change;

  public ChangeReference(@JsonProperty("change") String change) {
    this.change = change;
  }

  public String getChange() {
    return change;
  }
}
