/*
 * Declares an immutable request made of envelope metadata, an optional recipient MX group, an
 * optional sending IP, and recipient protectors that default to an empty list. fromMessage instead
 * builds a KeySetData straight from a ProtectorMessages, taking the recipient's MX group and the
 * protectors list.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ResolveRequest {
  BounceTypes.EmailMetadata getEnvelope();

  Optional<String> getRecipientMxGroup();

  Optional<BounceTypes.OutgoingIpAddress> getSendingIp();

  @Value.Default
  default Collection<BounceTypes.ProtectorMessages.ProtectorType> getRecipientProtectors() {
    return Collections.emptyList();
  }

  static KeySetData fromMessage(BounceTypes.ProtectorMessages message) {
    return KeySetData
        .builder()
        .setOutgoingIpAddress(message.getOutgoingIpAddress())
        .setEmailMetadata(message.getEnvelope())
        .setMxGroup(message.getRecipient().getMxGroup())
        .setRecipientProtectors(message.getRecipientProtectorsList())
        .build();
  }
}
