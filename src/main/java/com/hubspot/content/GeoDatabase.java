package com.hubspot.content;

import java.math.BigInteger;

/**
 * A database of locations by IP address, keyed by the address as GeoAddressConverter gives it.
 */
public interface GeoDatabase {

  /**
   * The location of the address, or null when the database holds none for it.
   */
  GeoLookupResults.Location lookup(BigInteger address);
}
