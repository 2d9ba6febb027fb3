/*
 * Wraps an export type key, converting between its uppercase underscore form and a lowercase
 * hyphenated app name. Jackson writes the key and reads from an app name.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import org.apache.commons.lang.WordUtils;

public class ExportType {
  private String key;

  public ExportType(String key) {
    this.key = key;
  }

  @JsonValue
  public String getKey() {
    return key;
  }

  public String getTitle() {
    return WordUtils.capitalizeFully(key.replace("_", " ").replace("-", " "));
  }

  public String getAppName() {
    return key.toLowerCase().replace('_', '-');
  }

  /**
   * The app name "contact-list" becomes the key "CONTACT_LIST", whose title is "Contact List".
   */
  @JsonCreator
  public static ExportType fromAppName(String appName) {
    return new ExportType(appName.toUpperCase().replace('-', '_'));
  }
}
