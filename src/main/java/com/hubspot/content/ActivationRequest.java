/*
 * Builds the body for activating a property version. Version, note and extra emails come from the
 * caller through assisted injection, and the default notify list is read from configuration when
 * the object is built. getNetwork has no backing field and returns PRODUCTION for every request.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivationRequest {
  private static final String networkProduction = "PRODUCTION";
  private final long version;
  private final String note;
  private final List<String> defaultNotifyEmails;
  private final List<String> additionalEmails;

  @Inject
  @JsonCreator
  public ActivationRequest(@Assisted long version,
                           @Assisted String note,
                           @Assisted List<String> additionalEmails,
                           ConfigSource configSource) {
    this.version = version;
    this.note = note;
    // Read once per instance, so each request carries the configured addresses separately from the
    // caller's additionalEmails.
    this.defaultNotifyEmails = configSource.getStringList("sslProvisioning.properties.notifyEmails");
    this.additionalEmails = additionalEmails;
  }

  public long getVersion() {
    return version;
  }

  public String getNetwork() {
    return ActivationRequest.networkProduction;
  }

  public String getNote() {
    return note;
  }

  public List<String> getDefaultNotifyEmails() {
    return defaultNotifyEmails;
  }

  public List<String> getAdditionalEmails() {
    return additionalEmails;
  }
}
