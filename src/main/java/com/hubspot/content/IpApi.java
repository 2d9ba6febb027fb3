/*
 * Looks up a portal's IP addresses in one form POST to the internal/ip endpoint. The endpoint is
 * built by the inherited endpoint, and the JSON reply is read as a string-to-string map. Error
 * statuses and IOExceptions both surface as AnalyticsClientException.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class IpApi extends AnalyticsApiClient {
    private static final String IP_PATH = "internal/ip";

    /**
     * A reusable Jackson type token, so getAs yields Map<String, String> despite erasure.
     */
    private static final TypeReference<Map<String, String>> MAP_TYPE = new TypeReference<Map<String, String>>(){};

    @Inject
    public IpApi(@Named("private.hubapi.url") final String serverURL,
                 @Named("hubspot.analytics.api.version") final Integer apiVersion) {
        super(serverURL, apiVersion);
    }

    public Map<String, String> lookupIps(int portalId, List<String> ips) throws AnalyticsClientException {
        try {
            HttpRequest2.HttpRequestBuilder query = HttpRequest2.newBuilder()
                    .setMethod(HttpRequest2.HttpMethod.POST)
                    .setContentType(HttpRequest2.ContentType2.FORM)
                    .setParam("portalId", portalId)
                    .setUrl(endpoint.buildUrl(IP_PATH));

            // Each address repeats the "ip" key. An empty list sends only portalId.
            for (String ip: ips) {
                query.addParam("ip", ip);
            }

            final HttpResponse2 response = httpClient.execute(query.build());
            // The status is checked first, so an error body is never parsed as the map.
            if (response.isError()) {
                throw new AnalyticsClientException(response.getStatusCode(), response.getAsString());
            }

            return response.getAs(MAP_TYPE);
        } catch (IOException e) {
            throw new AnalyticsClientException(e);
        }
    }
}
