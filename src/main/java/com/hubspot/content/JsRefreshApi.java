/*
 * Triggers a javascript refresh for a portal by enqueuing the refresh URL on QueueClient under the
 * analytics-js-refresh key. With a delay, enqueueFull schedules a GET that many seconds later.
 * Without one, enqueueWithWebHook is used. Both paths must get status 202 back, or a
 * RuntimeException is thrown.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Optional;

public class JsRefreshApi extends TrackingApi {
    private final static String REFRESH_KEY = "analytics-js-refresh";

    private final QueueClient requestClient;

    @Inject
    public JsRefreshApi(@Named("private.hubapi.url") final String serverURL,
                        @Named("hubspot.tracking.api.version") final Integer apiVersion,
                        final QueueClient requestClient) {
        super(serverURL, apiVersion);
        this.requestClient = requestClient;
    }

    /**
     * An empty delay takes the immediate enqueueWithWebHook branch.
     */
    public void refresh(int portalId) throws IOException {
        refreshWithDelay(portalId, Optional.<Long>empty());
    }

    public void refreshWithDelay(int portalId, Optional<Long> delaySeconds) throws IOException {
        // For example, portalId 53 gives "javascript/refresh?portalId=53" before buildUrl adds the
        // base.
        String path = endpoint.buildUrl(String.format("javascript/refresh?portalId=%d", portalId));
        HttpResponse2 response;

        if (delaySeconds.isPresent()) {
            response = requestClient.enqueueFull(REFRESH_KEY, path, "application/json", "GET", null, delaySeconds.get(), null, false, null);
        } else {
            response = requestClient.enqueueWithWebHook(REFRESH_KEY, path);
        }

        // Only 202 counts as queued. Any other status, even 200, throws with the status and body.
        if (response.getStatusCode() != 202) {
            throw new RuntimeException(String.format(
                    "Received an unexpected response from TQ while attempting to trigger a javascript refresh. statusCode: %s, message: %s",
                    response.getStatusCode(), response.getAsString()));
        }
    }
}
