package com.hubspot.content;

import com.google.inject.Inject;
import com.hubspot.content.SettingsProtos.SettingsQuery;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/**
 * Reads named settings of a hub from the settings store, off the calling thread. Names the hub
 * does not have are left out of the result.
 */
public class SettingsSource {
  private final SettingsStore settingsStore;

  @Inject
  public SettingsSource(SettingsStore settingsStore) {
    this.settingsStore = settingsStore;
  }

  public CompletableFuture<List<HubSetting>> getSettingsNamed(int portalId, Set<String> settingNames) {
    SettingsQuery query = SettingsQuery.newBuilder()
        .setHubId(portalId)
        .addAllKeys(settingNames)
        .build();
    return CompletableFuture.supplyAsync(() -> settingsStore.query(query)
        .getSettingsList()
        .stream()
        .map(setting -> new HubSetting(setting.getHubId(), setting.getKey(), setting.getValue()))
        .collect(Collectors.toList()));
  }
}
