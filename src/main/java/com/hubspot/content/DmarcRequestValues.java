/*
 * Immutables value interface holding a mail-from domain, a friendly-from domain, a collection of
 * InetAddress values and one DkimAssumption. DmarcRequest implements it with a builder that
 * requires all four values.
 */
package com.hubspot.content;

import java.net.InetAddress;
import java.util.Collection;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface DmarcRequestValues {
  String getMailFromDomain();

  String getFriendlyFromDomain();

  Collection<InetAddress> getInetAddresses();

  DkimAssumption getDkimAssumption();

  enum DkimAssumption {
    SIGNS_FRIENDLY_FROM,
    NO_FRIENDLY_FROM,
    NO_DKIM_SIGNATURE
  }
}
