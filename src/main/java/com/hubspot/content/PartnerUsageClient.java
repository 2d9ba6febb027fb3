package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads partner usage through the separately named partners HTTP client.
 */
public class PartnerUsageClient {

    private static final Logger LOG = LoggerFactory.getLogger(PartnerUsageClient.class);

    private static final String USAGE_PATH = "/hublytics/partners/usage";

    private final HttpClient2 partnersClient;
    private final String apiUrl;

    @Inject
    public PartnerUsageClient(@Named(HublyticsModule.PARTNERS_CLIENT_NAME) HttpClient2 partnersClient,
                              @Named("hubapi.url") String apiUrl) {
        this.partnersClient = partnersClient;
        this.apiUrl = apiUrl;
    }

    /**
     * Retrieves partner usage from the hublytics API.
     *
     * @param start value sent as the "start" query parameter.
     * @param days  value sent as the "days" query parameter.
     * @return the usage entries returned by the API.
     */
    public List<KeyValuePair> fetchUsage(long start, int days) throws IOException {

        HttpResponse2 response = partnersClient.execute(
          HttpRequest2.newBuilder()
            .setContentType(HttpRequest2.ContentType.JSON)
            .setMethod(HttpRequest2.Method.GET)
            .setQueryParam("start", start)
            .setQueryParam("days", days)
            .setUrl(String.format("%s%s", apiUrl, USAGE_PATH))
            .build()
        );

        // A non-success status is logged with its code and body, then thrown as a RuntimeException
        // whose message is the body. Transport IOExceptions propagate unchanged.
        if (!response.isSuccess()) {
            LOG.error("Error retrieving partner usage results: {} -> {}", response.getStatusCode(), response.getAsString());
            throw new RuntimeException(response.getAsString());
        }

        // The response body is read as a JSON list of KeyValuePair.
        return response.getAsList(KeyValuePair.class);
    }

}
