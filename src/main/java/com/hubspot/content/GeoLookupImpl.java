/*
 * Fills a GeoInfo from a GeoDatabase lookup, keeping the empty defaults for local addresses and
 * when the lookup yields nothing or throws.
 */
package com.hubspot.content;

import java.net.InetAddress;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service for location informations on user ip address.
 */
public class GeoLookupImpl implements GeoLookup {

  private static final Logger LOG = LoggerFactory.getLogger(GeoLookupImpl.class);
  private final GeoDatabase database;

  @Inject
  public GeoLookupImpl(GeoDatabase database) {
    this.database = database;
  }


  @Override
  public GeoInfo lookup(final InetAddress inetAddress) {
    final GeoInfo result = new GeoInfo();

    // Wildcard, loopback and 10.x addresses skip the database and return a GeoInfo whose strings
    // are all empty.
    if (inetAddress.isAnyLocalAddress() || inetAddress.isLoopbackAddress() || inetAddress.getHostAddress().startsWith("10.")) {
      return result;
    }

    try {
      final GeoLookupResults.Location response = database.lookup(GeoAddressConverter.convert(inetAddress));
      if (response != null) {
        // Each absent field falls back to an empty string; dma is not set here, so it stays null.
        result.setCity(response.getCity().or(""));
        result.setCountry(response.getCountry().or(""));
        result.setOrganization(response.getOrganization().or(""));
        result.setRegion(response.getRegion().or(""));
      } else {
        LOG.warn("Null response for lookup on [{}]", inetAddress);
      }
    } catch (Exception e) {
      // Any exception is logged and swallowed, so callers still get a GeoInfo back.
      LOG.warn(String.format("Error for lookup on [%s]", inetAddress), e);
    }

    return result;
  }

  
}
