/*
 * Names the property and version to clone from, with both values injected from named
 * configuration. As a result, every injected instance points at the same configured base.
 * latestOnly is fixed at false and is read through isLatestOnly.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.inject.Inject;
import com.google.inject.name.Named;

public class CloneSource {

  private final boolean latestOnly = false;
  private final String propertyId;
  private final long version;


  @Inject
  public CloneSource(@Named("sslProvisioning.akamai.baseSecureProperty.versionToClone") long version,
                     @Named("sslProvisioning.akamai.baseSecureProperty.id") String propertyId) {
    this.propertyId = propertyId;
    this.version = version;
  }

  public boolean isLatestOnly() {
    return latestOnly;
  }

  @JsonProperty("propertyId")
  public String getPropertyId() {
    return propertyId;
  }

  @JsonProperty("version")
  public long getVersion() {
    return version;
  }

}
