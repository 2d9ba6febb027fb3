/*
 * Fronts the hubs service for settings. Writes, deletes and audit reads go directly over HTTP,
 * tagged from request metadata, while reads go through caches. A per-hub read uses a memcached
 * cache whose misses are filled by HubSettingsLoader. A query read picks the v2 generational cache
 * or the keyed query cache on each call from a live flag, and records cache statistics under a
 * metric named after the query's shape.
 */
package com.hubspot.content;

import com.hubspot.content.HubProtos.RequestMetadata;
import com.hubspot.content.SettingsProtos.HubSettings;
import com.yammer.metrics.annotation.Timed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class HubSettingsManager implements SettingsStore {

	private final HubsClient client;
	private final QueryableCache<SettingsProtos.HubSettings, SettingsProtos.SettingsQuery> keyedSettingsStore;
	private final QueryableCache<SettingsProtos.HubIds, SettingsProtos.SettingsQuery> hubIdsStore;
	private final GenerationalQueryCache2 v2Store;
	private final MemcachedStatsRecorder queryMetrics;
	private final MemcachedCache<CacheKey,HubSettings> settingsCache;
	/**
	 * Read on every query, so switching the flag changes the store without a restart.
	 */
	private Value2<Boolean> useV2Flag;

	@Inject
	public HubSettingsManager(HubsClient client,
			QueryableCache<SettingsProtos.HubSettings, SettingsProtos.SettingsQuery> keyedSettingsStore,
			QueryableCache<SettingsProtos.HubIds, SettingsProtos.SettingsQuery> hubIdsStore,
			GenerationalQueryCache2 v2Store,
			MemcachedStatsRecorder queryMetrics,
			CacheFactory cacheFactory,
			Value2<Integer> cacheTtlSeconds,
			Value2<Boolean> useV2Flag) {
		this.client = client;
		this.keyedSettingsStore = keyedSettingsStore;
		this.hubIdsStore = hubIdsStore;
		this.v2Store = v2Store;
		this.queryMetrics = queryMetrics;
		this.useV2Flag = useV2Flag;

		// The TTL value is read only once here, so later changes to it do not affect this cache.
		this.settingsCache = cacheFactory.createCacheBuilder(":1:0:39:settings")
										.enabled(true)
										.setExpirationFixed(cacheTtlSeconds.get(), TimeUnit.SECONDS)
										.buildWithTranscoder(new ProtoMemcachedTranscoder<>(HubSettings.class),
																	 new HubSettingsLoader(client));
	}

	@Override
	public void delete(int hubId, String key, RequestMetadata meta) {
		client.checkResponse(
				client.delete(String.format("settings/%d/%s", hubId, client.escape(key)), buildTags(meta)),
				String.format("API error while attempting to delete hub setting!  hubId=%d settingKey=%s", hubId, key));
	}

	@Timed
	@Override
	public HubSettings fetchByIndex(int hubId) {
		// A hub with no settings on the server loads as null, since the loader maps a 404 to null.
		return settingsCache.get(new HubKey(hubId));
	}

	@Override
	public HubSettings query(SettingsProtos.SettingsQuery query) {
		// The stats scope opens before the store call so it covers that call's cache activity, and
		// it closes only after the metric is recorded.
		try (CacheStatsScope stats = CacheStatsScope.open()) {
			final HubSettings results;
			if (useV2Flag.get()) {
				results = v2Store.get(query);
			} else {
				results = keyedSettingsStore.query(query);
			}
			recordQuery(query, stats);
			return results;
		}
	}

	@Override
	public SettingsProtos.HubIds queryDetail(SettingsProtos.SettingsQuery query) {
		return hubIdsStore.query(query);
	}

	@Override
	public SettingsProtos.Setting save(SettingsProtos.Setting setting, RequestMetadata meta) {
		HttpResponse2 response = client.postProto("settings", setting, buildTags(meta));
		return parseSetting(client.checkResponse(response, String.format("API error while attempting to set/update hub setting!  setting=%s", setting)));
	}

	@Override
	public SettingsProtos.SettingsAudit getSetting(int hubId, String key) {
		String uri = String.format("settings/audit/%d/%s", hubId, client.escape(key));
		HttpResponse2 response = client.checkResponse(client.get(uri),
				String.format("API error while attempting to fetch settings audit!  hub-id=%d, key=%s",hubId,key));
		return parseAudit(response);
	}

	/**
	 * Take source and reason from meta and return them as tags for the hubs service API.
	 */
	static String[] buildTags(RequestMetadata meta) {

		List<String> tags = new ArrayList<>();

		// Tags are flat name/value pairs, and a missing or empty field adds nothing. For example,
		// source "import" with an empty reason yields ["source", "import"], and empty metadata
		// yields an empty array.
		if (meta.hasSource() && meta.getSource().length() > 0) {
			tags.add("source");
			tags.add(meta.getSource());
		}

		if (meta.hasReason() && meta.getReason().length() > 0) {
			tags.add("reason");
			tags.add(meta.getReason());
		}

		return tags.toArray(new String[tags.size()]);
	}

	private SettingsProtos.Setting parseSetting(HttpResponse2 response) {
		try {
			return SettingsProtos.Setting.parseFrom(response.getAsInputStream());
		} catch(IOException e) {
			throw new ContentException6(e, response);
		}
	}

	private SettingsProtos.SettingsAudit parseAudit(HttpResponse2 response) {
		try {
			return SettingsProtos.SettingsAudit.parseFrom(response.getAsInputStream());
		} catch(IOException e) {
			throw new ContentException6(e, response);
		}
	}

	private void recordQuery(SettingsProtos.SettingsQuery query, CacheStatsScope stats) {
		boolean byHub = query.hasHubId();
		// A query with a hub ID is named byHub whatever its keys. Otherwise a single key field, or
		// exactly one entry in the keys list, gives byKey. Anything else, including no keys, gives
		// byKeys: keys a and b give settings.query.byKeys.
		boolean byKeys = query.hasKey() || query.getKeysCount() == 1;
		String metricName = String.format("settings.query.%s", (byHub ? "byHub" : (byKeys ? "byKey" : "byKeys")));
		queryMetrics.recordStats(metricName, stats);
	}

}
