/*
 * Format step that passes each property value through jsoup's basic allow-list, keeping simple
 * text markup and links and stripping other tags such as scripts.
 */
package com.hubspot.content;

import com.hubspot.content.PropertyProtos.PropertyValue;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class SanitizingPropertyFormatter implements PropertyFormatStep {

  @Override
  public PropertyValue apply(PropertyValue property, PropertyFormatContext context) {
    String sanitized = Jsoup.clean(property.getValue(), Whitelist.basic());
    return property.toBuilder().setValue(sanitized).build();
  }

}
