/*
 * Turns hub time zone settings into TimeZone values from one hub's setting, from every hub's
 * values, or from a supplied settings map. Each stored value is trimmed and accepted only if it is
 * a known zone ID. Blank, unknown or absent values fall back to the default zone named by a live
 * configuration value, which is read again on every call.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.hubspot.content.TimezoneSettingsService.SettingKey;

import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTimeZone;

/**
 * Resolves the time zone of a hub from its settings
 */
@Singleton
public class HubTimeZoneProvider implements TimeZoneProvider2 {
	private static final String DEFAULT_TIMEZONE_KEY = "hubspot.timezone.default";
	/**
	 * TimeZone.getTimeZone yields GMT rather than an error for unknown IDs, so values are checked
	 * against this set first.
	 */
	private static final Set<String> AVAILABLE_ZONE_IDS = ImmutableSet.copyOf(TimeZone.getAvailableIDs());

	private final TimezoneSettingsService hubSettingsReader;
	private final LiveValue<String> defaultZoneId;

	@Inject
	public HubTimeZoneProvider(TimezoneSettingsService hubSettingsReader, ConfigSource source) {
		this.hubSettingsReader = hubSettingsReader;
		this.defaultZoneId = new LiveTrimmedStringValue(source, DEFAULT_TIMEZONE_KEY);
	}

	@Override
	public TimeZone getTimeZone(int hubId) {
		Optional<SettingsProtos.Setting> setting = hubSettingsReader.findSetting(hubId, SettingKey.TIMEZONE.getKey());

		if (setting.isPresent() && !StringUtils.isBlank(setting.get().getValue())) {
			return parseZone(setting.get().getValue());
		}

		return getDefaultTimeZone();
	}

	@Override
	public DateTimeZone getDateTimeZone(int hubId) {
		return DateTimeZone.forTimeZone(getTimeZone(hubId));
	}

	@Override
	public Map<Integer, TimeZone> getTimeZonesByHub() {
		Map<Integer, String> timeZonesByHub = hubSettingsReader.getValuesByKey(SettingKey.TIMEZONE.getKey());
		Map<Integer, TimeZone> rv = Maps.newConcurrentMap();

		for (Map.Entry<Integer, String> entry: timeZonesByHub.entrySet()) {
			// Hubs whose value is blank are left out, so callers see them as missing and must
			// apply the default themselves.
			if (!StringUtils.isBlank(entry.getValue())) {
				rv.put(entry.getKey(), parseZone(entry.getValue()));
			}
		}

		return rv;
	}

	@Override
	public TimeZone getDefaultTimeZone() {
		// TimeZone.getTimeZone always returns a zone, so an unrecognized configured ID gives GMT.
		return TimeZone.getTimeZone(defaultZoneId.get());
	}

	@Override
	public DateTimeZone getDefaultDateTimeZone() {
		return DateTimeZone.forTimeZone(getDefaultTimeZone());
	}

	@Override
	public TimeZone resolveTimeZone(Map<String, SettingsProtos.Setting> hubSettings) {
		if (hubSettings.containsKey(SettingKey.TIMEZONE.getKey())) {
			// A present but blank value trims to an empty string, which is not a known ID, so it
			// also gets the default.
			return parseZone(hubSettings.get(SettingKey.TIMEZONE.getKey()).getValue());
		}
		else {
			return getDefaultTimeZone();
		}
	}

	private TimeZone parseZone(String key) {
		String cleanedKey = key.trim();
		if (AVAILABLE_ZONE_IDS.contains(cleanedKey)) {
			return TimeZone.getTimeZone(cleanedKey);
		}
		else {
			return getDefaultTimeZone();
		}
	}
}
