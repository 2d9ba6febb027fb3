/*
 * Defines each dimension a message can be keyed by and how to pull its string values out of
 * KeySetData. toBytesList chains collectValues with toBytes to produce byte keys, and toText turns
 * such bytes back into text with the per-constant converter. SENDING_IP converts through
 * IpAddresses in both directions; every other constant uses ByteUtils.
 */
package com.hubspot.content;

import com.hubspot.content.BounceTypes.EmailMetadata;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum SendKey {
  SENDING_IP(IpAddresses::toIpString) {
    @Override
    public Collection<String> collectValues(KeySetData data) {
      Optional<String> ipString = data.getSendingIp()
          .map(ipAddress -> ipAddress.getAddress().toByteArray())
          .map(IpAddresses::toIpString);

      // A message without a sending IP yields no value, which makes every key set containing
      // SENDING_IP empty in SendKeySet.combine.
      if (ipString.isPresent()) {
        return Collections.singletonList(ipString.get());
      }

      return Collections.emptyList();
    }

    @Override
    public byte[] toBytes(String ip) {
      // IP text becomes its 4- or 16-byte address rather than character bytes, which is why this
      // constant's converter is toIpString.
      return IpAddresses.toIpBytes(ip);
    }
  },
  MAILFROM_DOMAIN {
    @Override
    public Collection<String> collectValues(KeySetData data) {
      EmailMetadata envelope = data.getEnvelope();
      if (!envelope.hasMailFromDomain()) {
        return Collections.emptyList();
      }

      return Collections.singletonList(DomainUtils.getMailFromDomain(envelope));
    }
  },
  FRIENDLYFROM_DOMAIN {
    @Override
    public Collection<String> collectValues(KeySetData data) {
      EmailMetadata envelope = data.getEnvelope();
      if (!envelope.hasFriendlyFromDomain()) {
        return Collections.emptyList();
      }
      return Collections.singletonList(DomainUtils.getFriendlyFromDomain(envelope));
    }
  },
  RECIPIENT_DOMAIN {
    @Override
    public Collection<String> collectValues(KeySetData data) {
      // Unlike the other domain keys, this one always yields exactly one value, with no presence
      // check.
      return Collections.singletonList(DomainUtils.getRecipientDomain(data.getEnvelope()));
    }
  },
  RECIPIENT_MX_GROUP {
    @Override
    public Collection<String> collectValues(KeySetData data) {
      if (data.getRecipientMxGroup().isPresent()) {
        return Collections.singletonList(data.getRecipientMxGroup().get());
      }

      return Collections.emptyList();
    }
  },
  RECIPIENT_PROTECTOR() {
    @Override
    public Collection<String> collectValues(KeySetData data) {
      // One string per protector in list order, so zero protectors give no value and repeated
      // protectors repeat.
      return data.getRecipientProtectors()
          .stream()
          .map(p -> String.valueOf(p))
          .collect(Collectors.toList());
    }
  };

  private final Function<byte[], String> converter;

  SendKey(Function<byte[], String> converter) {
    this.converter = converter;
  }

  SendKey() {
    // Constants declared without an argument decode bytes with ByteUtils.toString.
    this(ByteUtils::toString);
  }

  public Collection<byte[]> toBytesList(KeySetData message) {
    return collectValues(message)
            .stream()
            .map(this::toBytes)
            .collect(Collectors.toList());
  }

  public abstract Collection<String> collectValues(KeySetData message);

  public String toText(byte[] input) {
    return converter.apply(input);
  }

  public byte[] toBytes(String input) { return ByteUtils.toBytes(input); }

}
