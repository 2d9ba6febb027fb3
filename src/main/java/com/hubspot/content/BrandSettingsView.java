/*
 * Read contract for brand settings: optional accent color and optional company logo.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface BrandSettingsView {
  Optional<String> getAccentColor();

  Optional<String> getCompanyLogo();
}
