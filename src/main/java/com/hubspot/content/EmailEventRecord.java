/*
 * Immutable record of one address's event in a portal, with blocklist source, sequence, date and
 * optional reason; isReplayed is false unless the builder sets it.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class EmailEventRecord {

  abstract public String getEmail();
  abstract public int getPortalId();
  abstract public BlocklistProvider getSource();
  abstract public int getSequence();
  abstract public long getDate();
  abstract public Optional<String> getReason();

  @Value.Default
  public boolean isReplayed() {
    return false;
  }

}
