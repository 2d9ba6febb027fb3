/*
 * Immutables value interface holding a domain response, an optional DKIM header, mail-from and
 * friendly-from strings and one InetAddress. DmarcValidationInfo implements it, and its builder
 * requires every value except the header.
 */
package com.hubspot.content;

import java.net.InetAddress;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface DmarcValidationInfoValues {

  ImmutableDmarcDomainResponse getDmarcDomainResponse();

  Optional<String> getDkimHeader();

  String getMailFrom();

  String getFriendlyFrom();

  InetAddress getInetAddress();
}
