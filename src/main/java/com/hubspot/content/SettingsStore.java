/*
 * Contract for reading and writing hub settings: query returns matching settings with a count,
 * queryDetail returns hub ids, save and delete take request metadata, and getSetting returns an
 * audit record for one hub id and key.
 */
package com.hubspot.content;

import com.hubspot.content.HubProtos.RequestMetadata;
import com.hubspot.content.SettingsProtos.Setting;
import com.hubspot.content.SettingsProtos.SettingsAudit;
import com.hubspot.content.SettingsProtos.HubIds;
import com.hubspot.content.SettingsProtos.SettingsQuery;
import com.hubspot.content.SettingsProtos.HubSettings;

public interface SettingsStore {
  public static final String SETTINGS_KEY = ":1:0:39:settings";

  public HubSettings fetchByIndex(int row);

  public HubSettings query(SettingsQuery query);

  public HubIds queryDetail(SettingsQuery query);

  public Setting save(Setting setting,
      RequestMetadata options);

  public void delete(int hubId, String key,
      RequestMetadata options);

  public SettingsAudit getSetting(int hubId, String key);
}
