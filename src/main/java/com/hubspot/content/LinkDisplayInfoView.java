package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * Optional headline and avatar shown for a link.
 */
@Value.Immutable
@ImmutableStyle
public interface LinkDisplayInfoView {
  /** The headline to display. */
  Optional<String> getHeadline();

  /** The avatar to display. */
  Optional<String> getAvatar();
}
