/*
 * Serves per-hub time zones from a map that a RefreshingProvider rebuilds from the delegate's
 * getTimeZonesByHub, with its lifetime read from configuration in seconds. Single-hub lookups read
 * that cached map. Hubs absent from it fall back to the delegate's default zone. Default zones and
 * resolveTimeZone go straight to the delegate.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeZone;

/**
 * Caches the time zones of all hubs from the delegate provider and refreshes them after a
 * configured expiry; everything else is passed to the delegate.
 */
@Singleton
public class CachingTimeZoneProvider implements TimeZoneProvider2 {
	private final Provider<Map<Integer, TimeZone>> timeZoneMapProvider;
	private final TimeZoneProvider2 delegate;

	@Inject
	public CachingTimeZoneProvider(@UncachedTimeZone TimeZoneProvider2 delegate, ConfigSource configSource) {
		final int expirySeconds = configSource.getInt("time.zone.cache.expiry.seconds");
		// The setting is in seconds but the duration holds milliseconds, so 300 becomes 300000.
		final FixedLongDuration timeZoneExpiry = new FixedLongDuration(TimeUnit.SECONDS.toMillis(expirySeconds));

		this.delegate = delegate;
		this.timeZoneMapProvider = new RefreshingProvider<>(cacheProvider(), timeZoneExpiry);
	}

	@Override
	public TimeZone getTimeZone(int hubId) {
		Map<Integer, TimeZone> hubIdToTimeZone = getTimeZonesByHub();
		// A hub missing from the cached map gets the delegate's current default zone, which is
		// fetched live and not cached.
		return hubIdToTimeZone.containsKey(hubId) ? hubIdToTimeZone.get(hubId) : getDefaultTimeZone();
	}

	@Override
	public DateTimeZone getDateTimeZone(int hubId) {
		return DateTimeZone.forTimeZone(getTimeZone(hubId));
	}

	@Override
	public Map<Integer, TimeZone> getTimeZonesByHub() {
		return timeZoneMapProvider.get();
	}

	@Override
	public TimeZone getDefaultTimeZone() {
		return delegate.getDefaultTimeZone();
	}

	@Override
	public DateTimeZone getDefaultDateTimeZone() {
		return delegate.getDefaultDateTimeZone();
	}

	@Override
	public TimeZone resolveTimeZone(Map<String, SettingsProtos.Setting> hubSettings) {
		return delegate.resolveTimeZone(hubSettings);
	}

	/**
	 * Adapts the delegate's full-map query to the Provider interface so the refreshing wrapper can
	 * call it on each refresh.
	 */
	private Provider<Map<Integer, TimeZone>> cacheProvider() {
		return new Provider<Map<Integer, TimeZone>>() {
			@Override
			public Map<Integer, TimeZone> get() {
				return delegate.getTimeZonesByHub();
			}
		};
	}
}
