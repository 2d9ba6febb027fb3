/*
 * Attributes shared by ScopeGroupEgg and ScopeGroup builders, copied by their fromAttributes
 * methods.
 */
package com.hubspot.content;

import java.util.Optional;

public interface ScopeGroupAttributes {
  String getName();

  String getShortDescription();

  Optional<String> getLongDescription();

  Optional<String> getPictoIcon();
}
