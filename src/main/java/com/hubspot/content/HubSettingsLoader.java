/*
 * Loads one hub's settings for a cache by requesting the hub's settings path, built from the cache
 * key's string, and parsing the body bytes as HubSettings.
 */
package com.hubspot.content;

import java.io.IOException;

class HubSettingsLoader implements Loader {
	private final HubsClient client;

	HubSettingsLoader(HubsClient client) {
		this.client = client;
	}

	public SettingsProtos.HubSettings loadSettings(CacheKey key) {
		String tmpUrl = UrlBuilder2.fromPath("hubs/{hubId}/settings").build(key.getKeyString()).toString();
		HttpResponse2 response = client.get(tmpUrl);
		try {
			// A 404 means the hub has no settings, so null is returned before the status check,
			// which would otherwise reject it.
			if (response.getStatusCode() == 404) {
				return null;
			}
			client.checkResponse(response, "Error fetching settings for hub " + key.getKeyString());
			return SettingsProtos.HubSettings.parseFrom(response.getAsBytes());
		} catch (IOException e) {
			throw new ContentException6(e, response);
		} finally {
			response.close();
		}
	}

	@Override
	public Object load(CacheKey key) {
		return loadSettings(key);
	}
}
