/*
 * Runs a settings query against the hubs service: it flattens the query proto into request
 * parameters, parses the response body as HubSettings and then closes the response. query casts
 * its argument, so any other type throws ClassCastException.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class SettingsFetcher extends AbstractFetcher {

	private final HubsClient client;
	private final ProtoMultimapConverter paramsBuilder;

	@Inject
	public SettingsFetcher(HubsClient client) {
		this.client = client;
		this.paramsBuilder = new ProtoMultimapConverter();
	}

	public SettingsProtos.HubSettings fetchSettings(SettingsProtos.SettingsQuery query) {
		HttpResponse2 response = client.getWithParams("settings", paramsBuilder.flatten(query));
		try {
			return SettingsProtos.HubSettings.parseFrom(response.getAsInputStream());
		} catch (IOException e) {
			throw new ContentException6(e, response);
		} finally {
			response.close();
		}
	}

	@Override
	public Object query(Object obj) {
		return fetchSettings((SettingsProtos.SettingsQuery) obj);
	}

}
