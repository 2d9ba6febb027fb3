/*
 * Holds a single activation link string read from JSON and reports, as a Warnable, that it never
 * carries warnings.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

/**
 * Unknown JSON properties are skipped, so only "activationLink" is read and extra fields in a
 * response do not fail deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivationLink implements Warnable {
  private final String activationLink;

  @JsonCreator
  public ActivationLink(@JsonProperty("activationLink") String activationLink) {
    this.activationLink = activationLink;
  }

  @Override
  public boolean hasWarnings() {
    return false;
  }

  @Override
  public List<Warning> getWarnings() {
    return Collections.emptyList();
  }

  public String getActivationLink() {
    return activationLink;
  }
}
