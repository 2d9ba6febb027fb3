/*
 * Immutables value type holding a report recipient, a long timestamp and an optional description.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface DmarcReportSettings {
  String getRecipient();

  long getTimestamp();

  Optional<String> getDescription();
}
