/*
 * Per-hub and default time zone lookups in java.util and Joda forms, plus resolution from a hub's
 * settings keyed by setting key.
 */
package com.hubspot.content;

import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public interface TimeZoneProvider2 {
  TimeZone getTimeZone(int hubId);
  DateTimeZone getDateTimeZone(int hubId);

  Map<Integer, TimeZone> getTimeZonesByHub();

  TimeZone getDefaultTimeZone();
  DateTimeZone getDefaultDateTimeZone();

  TimeZone resolveTimeZone(Map<String, SettingsProtos.Setting> settings);
}
