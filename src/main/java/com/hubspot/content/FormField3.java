/*
 * Read contract for a submitted form field: name, label, value, custom flag and optional value
 * label.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface FormField3 {
  String getName();

  String getLabel();

  String getValue();

  boolean isCustom();

  Optional<String> getValueLabel();
}
