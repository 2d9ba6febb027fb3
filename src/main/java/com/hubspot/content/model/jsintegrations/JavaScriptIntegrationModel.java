/*
 * Abstract base for page integrations: an enabled flag that is off by default, a type reported as
 * the simple class name, which the deserializer reads back, an app id check that allows only the
 * wildcard, and a validate that accepts everything.
 */
package com.hubspot.content.model.jsintegrations;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(using = JavaScriptIntegrationDeserializer.class)
public abstract class JavaScriptIntegrationModel {
  boolean enabled = false;

  /**
   * Sentinel app id; it is the only value the base isAppIdAllowed accepts.
   */
  public static final int ANY_APP_ID = -9999;

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public String getType() {
    return getClass().getSimpleName();
  }

  @JsonIgnore
  public boolean isAppIdAllowed(int appId) {
    return appId == ANY_APP_ID;
  }

  public boolean validate() {
    return true;
  }
}
