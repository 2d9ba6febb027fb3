/*
 * Passes the tracking path format to the shared client, so URLs fall under tracking/v<version>.
 */
package com.hubspot.content;

public class TrackingApi extends AnalyticsApiClient {

    private static final String TRACKING_PATH_FORMAT = "%s/tracking/v%d/%s";

    public TrackingApi(final String serverURL, final Integer apiVersion) {
        super(serverURL, apiVersion, TRACKING_PATH_FORMAT);
    }
}
