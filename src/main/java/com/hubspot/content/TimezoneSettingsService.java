/*
 * Reads, writes and deletes per-hub settings through SettingsStore, and resolves a hub's time zone
 * from its timezone setting with a configured fallback. Most reads load all of a hub's settings
 * with fetchByIndex, then filter or index them in memory. The deprecated query methods pass a
 * SettingsQuery to the store instead. Writes pass empty RequestMetadata unless the caller supplies
 * its own.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Inject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimezoneSettingsService {
  private static final Logger LOG = LoggerFactory.getLogger(TimezoneSettingsService.class);

  public static final String DEFAULT_TIMEZONE_KEY = "hubspot.timezone.default";

  private final SettingsStore store;
  private final Value2<String> defaultTimeZoneSetting;
  /**
   * IDs known to the JVM, checked before TimeZone.getTimeZone, which returns GMT for an unknown ID
   * instead of failing.
   */
  private final Set<String> availableTimeZones = Sets.newHashSet(TimeZone.getAvailableIDs());

  public enum SettingKey {
    TIMEZONE("hubspot:timezone"),
    IP_FILTERS("hubspot:analytics:ip_filters"),
    REFERRER_FILTERS("hubspot:analytics:referrer_filters");

    private final String key;

    private SettingKey(String key) {
      this.key = key;
    }

    public String getKey() {
      return key;
    }
  }

  @Inject
  public TimezoneSettingsService(
      ConfigSource configSource,
      SettingsStore store) {
    // get() is called at each use below rather than being read once, so each call sees the value
    // the holder gives at that moment.
    this.defaultTimeZoneSetting = new LiveTrimmedStringValue(configSource, DEFAULT_TIMEZONE_KEY);
    this.store = store;
  }

  public void set(int hubId, String key, String value) {
    // set marks the setting non-internal, and setInternal adds empty metadata before saveSetting
    // writes it.
    setInternal(hubId, key, value, false);
  }

  public void setInternal(int hubId, String key, String value, boolean internal) {
    saveSetting(hubId, key, value, internal, HubProtos.RequestMetadata.newBuilder().build());
  }

  public void clear(int hubId, String key) {
    // Clearing deletes the setting through saveValue, which calls store.delete rather than saving
    // anything.
    saveValue(hubId, key, HubProtos.RequestMetadata.newBuilder().build());
  }

  public void saveSetting(int hubId, String key, String value, boolean internal, HubProtos.RequestMetadata metadata) {
    store.save(SettingsProtos.Setting.newBuilder()
        .setHubId(hubId)
        .setKey(key)
        .setValue(value)
        .setInternal(internal)
        .build(), metadata);
  }

  public void saveValue(int hubId, String key, HubProtos.RequestMetadata metadata) {
    store.delete(hubId, key, metadata);
  }

  @Deprecated
  public List<SettingsProtos.Setting> getSettings(SettingsProtos.SettingsQuery query) {
    return store.query(query).getSettingsList();
  }

  public List<SettingsProtos.Setting> getSettingsFor(int hubId, Iterable<String> keys) {
    // Loads every setting of the hub and keeps those whose key is in keys; Iterables.contains
    // scans keys linearly when it is not a Collection. Keys with no setting are simply absent from
    // the result.
    return store.fetchByIndex(hubId).getSettingsList().stream()
        .filter(s -> Iterables.contains(keys, s.getKey()))
        .collect(Collectors.toList());
  }

  @Deprecated
  public SettingsProtos.HubSettings getSettingsObject(SettingsProtos.SettingsQuery query) {
    return store.query(query);
  }

  public SettingsProtos.HubSettings getSettingsObjectFor(int hubId, Iterable<String> keys) {
    return SettingsProtos.HubSettings.newBuilder()
        .addAllSettings(getSettingsFor(hubId, keys))
        .build();
  }

  @Deprecated
  public Map<String, SettingsProtos.Setting> getSettingsMap(SettingsProtos.SettingsQuery query) {
    return store.query(query).getSettingsList().stream().collect(Collectors.toMap(SettingsProtos.Setting::getKey, Function.identity()));
  }

  public Map<String, SettingsProtos.Setting> getSettingsMapFor(int hubId, Iterable<String> keys) {
    // Collectors.toMap throws IllegalStateException if two settings share a key, and the same
    // holds for the other toMap-based methods below.
    return store.fetchByIndex(hubId).getSettingsList().stream()
        .filter(s -> Iterables.contains(keys, s.getKey()))
        .collect(Collectors.toMap(SettingsProtos.Setting::getKey, Function.identity()));
  }

  public Optional<SettingsProtos.Setting> findSetting(int hubId, String key) {
    // The first setting with the key wins, and an absent result means the hub has no such setting.
    return OptionalConverter.fromJavaOptional(store.fetchByIndex(hubId).getSettingsList().stream().filter(s -> s.getKey().equals(key)).findFirst());
  }

  public Optional<String> findSettingValue(int hubId, String key) {
    return OptionalConverter.fromJavaOptional(store.fetchByIndex(hubId).getSettingsList().stream().filter(s -> s.getKey().equals(key))
        .map(SettingsProtos.Setting::getValue)
        .findFirst());
  }

  public Map<String, String> getVisibleValues(int hubId) {
    // Splits on the visible flag, so this method and getHiddenValues together cover getAllValues.
    return store.fetchByIndex(hubId).getSettingsList().stream().filter(SettingsProtos.Setting::getVisible)
        .collect(Collectors.toMap(SettingsProtos.Setting::getKey, SettingsProtos.Setting::getValue));
  }

  public Map<String, String> getHiddenValues(int hubId) {
    return store.fetchByIndex(hubId).getSettingsList().stream().filter(s -> !s.getVisible())
        .collect(Collectors.toMap(SettingsProtos.Setting::getKey, SettingsProtos.Setting::getValue));
  }

  public Map<String, String> getAllValues(int hubId) {
    return store.fetchByIndex(hubId).getSettingsList().stream()
        .collect(Collectors.toMap(SettingsProtos.Setting::getKey, SettingsProtos.Setting::getValue));
  }

  public Map<String, SettingsProtos.Setting> getAllSettings(int hubId) {
    return store.fetchByIndex(hubId).getSettingsList().stream()
        .collect(Collectors.toMap(SettingsProtos.Setting::getKey, Function.identity()));
  }

  @Deprecated
  public TimeZone getTimeZone(int hubId) {
    Optional<SettingsProtos.Setting> timeZoneSetting = findSetting(hubId, SettingKey.TIMEZONE.getKey());

    // A missing, valueless or blank setting goes straight to the default without logging.
    if(timeZoneSetting.isPresent() && timeZoneSetting.get().hasValue() && !StringUtils.isBlank(timeZoneSetting.get().getValue())) {
      // Trimmed before the lookup, so " Europe/Paris " matches; the log below prints the untrimmed
      // value.
      String timeZone = timeZoneSetting.get().getValue().trim();

      if(availableTimeZones.contains(timeZone)) {
        return TimeZone.getTimeZone(timeZone);
      }

      LOG.error(String.format("Failed attempt to decode timezone! (%s for hubId=%d).  Falling back to default timezone.",
          timeZoneSetting.get().getValue(), timeZoneSetting.get().getHubId()));
    }

    String defaultTimeZone = defaultTimeZoneSetting.get();
    if(availableTimeZones.contains(defaultTimeZone)) {
      return TimeZone.getTimeZone(defaultTimeZone);
    }

    // Reached only when the configured default is not a known ID, whatever the hub's own value
    // was.
    throw new RuntimeException(String.format("Failed attempt to decode default timezone!!!!  default timezone = %s", defaultTimeZone));
  }

  @Deprecated
  public Map<Integer, TimeZone> getTimeZonesByHub() {
    Map<Integer, TimeZone> timeZonesByHub = Maps.newHashMap();
    // Only hubs that have a timezone setting appear. A hub with an unknown ID gets the default,
    // and is left out entirely if the default is unknown too, so unlike getTimeZone this never
    // throws.
    Map<Integer, String> hubTimeZones = getValuesByKey(SettingKey.TIMEZONE.getKey());

    for (Map.Entry<Integer, String> entry : hubTimeZones.entrySet()) {
      String timeZone = entry.getValue().trim();

      if (availableTimeZones.contains(timeZone)) {
        timeZonesByHub.put(entry.getKey(), TimeZone.getTimeZone(timeZone));
      } else if (availableTimeZones.contains(defaultTimeZoneSetting.get())) {
        timeZonesByHub.put(entry.getKey(), TimeZone.getTimeZone(defaultTimeZoneSetting.get()));
      }
    }

    return timeZonesByHub;
  }

  public Map<Integer, String> getValuesByKey(String key) {
    Map<Integer, String> valuesByHub = Maps.newHashMap();

    // If the query returns more than one setting for a hub, the last one put wins, unlike the
    // toMap methods, which throw on duplicates.
    for (SettingsProtos.Setting setting : getSettings(SettingsProtos.SettingsQuery.newBuilder().setKey(key).build())) {
      valuesByHub.put(setting.getHubId(), setting.getValue());
    }

    return valuesByHub;
  }

  public SettingsProtos.SettingsAudit getSettingGroup(int hubId, String key) {
    // Returns the store's audit record for the single key, not the setting value.
    return store.getSetting(hubId, key);
  }
}
