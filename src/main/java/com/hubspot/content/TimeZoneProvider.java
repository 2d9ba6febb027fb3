/*
 * Deprecated source of one TimeZone per portal id.
 */
package com.hubspot.content;

import java.util.TimeZone;

@Deprecated
public interface TimeZoneProvider {
  TimeZone getTimeZone(int portalId);
}
