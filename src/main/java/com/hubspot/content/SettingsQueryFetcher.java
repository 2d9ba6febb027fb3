package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class SettingsQueryFetcher extends AbstractFetcher {
	private final HubsClient client;
	private RequestFactory queryBuilder;
	private final ProtoMultimapConverter paramsBuilder;

	@Inject
	public SettingsQueryFetcher(HubsClient client, RequestFactory queryBuilder) {
		this.client = client;
		this.queryBuilder = queryBuilder;
		this.paramsBuilder = new ProtoMultimapConverter();
	}

	public SettingsProtos.HubSettings queryHubSettings(SettingsProtos.SettingsQuery query) {
		// The query proto is flattened into request parameters for the settings v2 query endpoint.
		HttpRequest2 request = queryBuilder.newRequest(RequestFactory.Endpoint.SETTINGS_V2_QUERY)
																	.withParams(paramsBuilder.flatten(query))
																	.build();
		HttpResponse2 response = client.execute(request);
		try {
			// A failed status is reported with the whole query in the message before any parse is
			// tried. A body that does not parse as HubSettings becomes a ContentException6.
			response = client.checkResponse(response, "Error fetching hub data for query: " + query);
			return SettingsProtos.HubSettings.parseFrom(response.getAsBytes());
		} catch (IOException e) {
			throw new ContentException6(e, response);
		} finally {
			response.close();
		}
	}

	@Override
	public Object query(Object obj) {
		return queryHubSettings((SettingsProtos.SettingsQuery) obj);
	}

}
