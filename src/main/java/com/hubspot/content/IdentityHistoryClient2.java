package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client for the identity history endpoint, built on the base class's URL builder and HTTP client.
 */
public class IdentityHistoryClient2 extends AnalyticsApiClient
{
	private static final Logger LOG = LoggerFactory.getLogger(IdentityHistoryClient2.class);

	private static final String IDENTITY_HISTORY_PATH = "identity/%s/%s/history";

	@Inject
	public IdentityHistoryClient2(
	                             @Named("private.hubapi.url") final String endpoint,
	                             @Named("hubspot.visitors.api.version") final Integer version,
	                             @Named("analytics.visitors.api.path") final String analyticsPath)
	{
		super(endpoint, version, analyticsPath);
	}

	/**
	 * Fetch history for an identity from the Identity API.
	 *
	 * @param portalId The portal id to retrieve identity history for
	 * @param identity The identity whose history is fetched
	 * @return if the identity has never been seen before in this portal, an empty response; otherwise the history of
	 *         the identity supplied
	 */
	public AnalyticsData.IdentityResponse fetchHistory(int portalId, ContentModels.Identity identity) throws AnalyticsClientException
	{
		try
		{
			// The identity value is URL-encoded because it becomes a path segment. Its type
			// decides the segment before it.
			final String path = String.format(IDENTITY_HISTORY_PATH, identityTypeName(identity), URLEncoder.encode(identity.getValue(), "UTF-8"));
			final HttpRequest2.HttpRequestBuilder requestBuilder = HttpRequest2.newBuilder()
				.addHeader("Accept", HttpRequest2.ContentType2.PROTOBUF.getMimeType())
				.addQueryParam("portalId", portalId)
				.setUrl(endpoint.buildUrl(path));

			HttpResponse2 response = httpClient.execute(requestBuilder.build());
			try
			{
				// An unknown identity is not an error. It yields the empty default response.
				if (response.getStatusCode() == 404)
				{
					LOG.info("Identity not found in the api for portal {}: {}", portalId, identity);

					return AnalyticsData.IdentityResponse.getDefaultInstance();
				}

				// Any other error status carries its status code and body in the exception.
				if (response.isError())
				{
					throw new AnalyticsClientException(response.getStatusCode(), response.getAsString());
				}

				// The Accept header asks for protobuf because the body is parsed as protobuf here. A
				// malformed body raises IOException, caught below.
				return AnalyticsData.IdentityResponse.parseFrom(response.getAsBytes());
			}
			finally
			{
				response.close();
			}
		}
		catch (IOException e)
		{
			throw new AnalyticsClientException(e);
		}
	}

	private String identityTypeName(ContentModels.Identity identity)
	{
		switch (identity.getType())
		{
			case EMAIL:
				return "email";
			case VISITOR:
				return "utk";
			case LEAD_GUID:
				return "leadguid";
			case ID:
				return "vid";
		}

		// Reached for any type without a case. It is unchecked, so it bypasses the IOException
		// wrapping.
		throw new IllegalArgumentException("Identity type not supported: " + identity.getType());
	}
}
