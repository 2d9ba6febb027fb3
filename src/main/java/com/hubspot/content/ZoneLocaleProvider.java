/*
 * Resolves a ZoneLocale for a whole portal or for one contact key within it.
 */
package com.hubspot.content;

public interface ZoneLocaleProvider {

  ZoneLocale getZoneLocale(int portalId);

  ZoneLocale getZoneLocaleForKey(int portalId, String contactKey);
}
