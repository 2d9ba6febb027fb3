package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * Represents a lookup table from delivery domain to DKIM (by ID)
 */
@Value.Immutable
@ImmutableStyle
public interface DkimDomainLookupData {

  /**
   * The delivery domain
   */
  String getDomain();


  /**
   * The DKIM ID
   */
  Optional<Long> getRawDkimId();


  /**
   * The modified date of the selection, represented as a long
   */
  Optional<Long> getModifiedDate();
}
