/*
 * Meets the TimeZoneProvider interface by passing each portal time-zone request straight to the
 * injected TimeZoneProvider2.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.TimeZone;

@Deprecated
@Singleton
public class DefaultTimeZoneProvider implements TimeZoneProvider {

  private final TimeZoneProvider2 portalTimeZones;

  @Inject
  public DefaultTimeZoneProvider(TimeZoneProvider2 portalTimeZones) {
    this.portalTimeZones = portalTimeZones;
  }

  @Override
  public TimeZone getTimeZone(int portalId) {
    return portalTimeZones.getTimeZone(portalId);
  }
}
