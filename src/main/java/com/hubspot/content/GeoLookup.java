/*
 * Resolves an IP address to a GeoInfo; Guice defaults to GeoLookupImpl.
 */
package com.hubspot.content;

import com.google.inject.ImplementedBy;

import java.net.InetAddress;

@ImplementedBy(GeoLookupImpl.class)
public interface GeoLookup {

  GeoInfo lookup(InetAddress inetAddress);
}
