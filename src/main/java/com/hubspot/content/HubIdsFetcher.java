/*
 * Fetches the hub IDs that match a settings query: it flattens the query into request parameters
 * for the settings hub-ids endpoint and parses the body as a HubIds message, with query as the
 * untyped entry point.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class HubIdsFetcher extends AbstractFetcher {

	private final HubsClient client;
	private final ProtoMultimapConverter paramsBuilder;

	@Inject
	public HubIdsFetcher(HubsClient client) {
		this.client = client;
		this.paramsBuilder = new ProtoMultimapConverter();
	}

	public SettingsProtos.HubIds fetchHubIds(SettingsProtos.SettingsQuery query) {
		HttpResponse2 response = client.getWithParams("settings/hub-ids", paramsBuilder.flatten(query));
		try {
			return SettingsProtos.HubIds.parseFrom(response.getAsInputStream());
		} catch (IOException e) {
			throw new ContentException6(e, response);
		} finally {
			// Runs after a successful parse or a failure, so the response is released in both
			// cases.
			response.close();
		}
	}

	@Override
	public Object query(Object obj) {
		return fetchHubIds((SettingsProtos.SettingsQuery) obj);
	}

}
