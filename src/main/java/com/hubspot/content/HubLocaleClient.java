/*
 * Contract for reading a hub's locale as a code string, as the full settings record, or as a
 * record requested fresh.
 */
package com.hubspot.content;

import com.hubspot.content.LocaleSettings.LocaleSettingsRecord;

public interface HubLocaleClient
{
    String getHubLocale(int hubId);
    LocaleSettingsRecord fetchHubLocale(int hubId);
    LocaleSettingsRecord fetchHubLocaleFresh(int hubId);
}
