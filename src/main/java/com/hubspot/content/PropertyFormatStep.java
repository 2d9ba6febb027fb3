/*
 * One transformation of a property value under the shared formatting context, returning the
 * resulting value.
 */
package com.hubspot.content;

import com.hubspot.content.PropertyProtos.PropertyValue;

public interface PropertyFormatStep {
  PropertyValue apply(PropertyValue property, PropertyFormatContext formatterContext);
}
