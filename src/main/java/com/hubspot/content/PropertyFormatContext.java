/*
 * Bundle of a portal id, a string-keyed map of property definitions and a locale, handed to each
 * PropertyFormatStep along with the value being formatted. The map is stored as given, not copied.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;

import java.util.Locale;
import java.util.Map;

public class PropertyFormatContext {
  private final int portalId;
  private final Map<String, ContactProperty2> properties;
  private final Locale locale;

  public PropertyFormatContext(int portalId, Map<String, ContactProperty2> properties, Locale locale) {
    this.portalId = portalId;
    this.properties = properties;
    this.locale = locale;
  }

  public int getPortalId() {
    return portalId;
  }

  public Map<String, ContactProperty2> getProperties() {
    return properties;
  }

  public Locale getLocale() {
    return locale;
  }
}
