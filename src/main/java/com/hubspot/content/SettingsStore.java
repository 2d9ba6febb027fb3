package com.hubspot.content;

import com.hubspot.content.RequestProtos.RequestMetadata;
import com.hubspot.content.SettingsProtos.Setting;
import com.hubspot.content.SettingsProtos.SettingLookup;
import com.hubspot.content.SettingsProtos.SettingsDetail;
import com.hubspot.content.SettingsProtos.SettingsQuery;
import com.hubspot.content.SettingsProtos.SettingsResult;

public interface SettingsStore {
  public static final String SETTINGS_KEY = ":1:0:39:settings";

  public SettingsResult fetchByIndex(int row);

  public SettingsResult query(SettingsQuery query);

  public SettingsDetail queryDetail(SettingsQuery query);

  /**
   * Saving an existing hub id and key replaces its value instead of adding a row.
   */
  public Setting save(Setting setting,
      RequestMetadata options);

  /**
   * Removes the row for this hub id and key.
   */
  public void delete(int hubId, String key,
      RequestMetadata options);

  public SettingLookup getSetting(int hubId, String key);
}
