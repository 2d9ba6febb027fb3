/*
 * Reports visitor activity and events to a tracking server over HTTP. Each public method checks
 * its required strings, builds a request against the host that trackingServer gives at call time,
 * and hands it to execute. execute turns an error response or an IOException into an
 * AnalyticsClientException, so callers get no return value.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Optional;

public class AnalyticsTrackingClient {

    private static final String URL_FORMAT = "http://%s/%s";

    private final HttpClient2 httpClient;
    /**
     * get() is called on every send, so a change to this value applies to the next request.
     */
    private final Value2<String> trackingServer;

    @Inject
    public AnalyticsTrackingClient(@Named("Analytics HTTP Client") HttpClient2 httpClient, @Named("analytics.tracking.server") Value2<String> trackingServer) {
        this.httpClient = httpClient;
        this.trackingServer = trackingServer;
    }

    public void sendActivity(int portalId, String referer, String email, Optional<String> userAgent) {
        // These checks throw before any request is built, so a null referer or email never reaches
        // the server.
        Preconditions.checkNotNull(referer);
        Preconditions.checkNotNull(email);

        // Records a VISIT activity. The identity parameter is a JSON object that maps the first
        // email alias to the address.
        final HttpRequest2.HttpRequestBuilder request = HttpRequest2.newBuilder()
                .setUrl(String.format(URL_FORMAT, trackingServer.get(), "__ptq.gif"))
                .setHeader("Referer", referer)
                .setParam(ActivityField.ACTIVITY_TYPE.getPrimaryKey(), ActivityProtos.ActivityType.VISIT.getNumber())
                .setParam(ActivityField.PORTAL_ID.getPrimaryKey(), portalId)
                .setParam(ActivityField.IDENTITY_JSON.getPrimaryKey(), Json.toJson(ImmutableMap.of(IdentityType.EMAIL.getIdAliases()[0], email)));

        // The user agent is sent as "r" only when it is present.
        userAgent.ifPresent(s -> request.setParam("r", s));

        execute(request.build());
    }

    public void sendEvent(int portalId, String eventId, String email) {
        Preconditions.checkNotNull(eventId);
        Preconditions.checkNotNull(email);

        execute(HttpRequest2.newBuilder()
                .setUrl(String.format(URL_FORMAT, trackingServer.get(), "v1/event"))
                .setParam(ActivityField.PORTAL_ID.getAlternateKey(), portalId)
                .setParam(ActivityField.EVENT_ID.getAlternateKey(), eventId)
                .setParam("email", email)
                .build());
    }

    /**
     * Succeeds silently. An error status becomes an exception with the status code and body, and
     * an IOException is wrapped.
     */
    private void execute(HttpRequest2 request) throws AnalyticsClientException {
        try {
            HttpResponse2 response = httpClient.execute(request);
            if (response.isError()) {
                throw new AnalyticsClientException(response.getStatusCode(), response.getAsString());
            }
        } catch (IOException e) {
            throw new AnalyticsClientException(e);
        }
    }
}
