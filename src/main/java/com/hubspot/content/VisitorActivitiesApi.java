/*
 * Fetches a visitor's activity timeline over HTTP. The visitor ID is filled into a relative path,
 * which is resolved through the inherited endpoint. Every query param the request derives is
 * copied onto the GET, and the response body is deserialized into a list of activities. A 404
 * yields an empty list. Any other non-success status throws HttpStatusException carrying the
 * status code and body.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VisitorActivitiesApi extends AnalyticsApiClient {

    /**
     * The anonymous TypeReference subclass keeps the generic List<Activity> type available at
     * runtime, so the response can be deserialized into that type.
     */
    private static final TypeReference<List<ContentModels.Activity>> ACTIVITIES_TYPE_REF;

    static {
        ACTIVITIES_TYPE_REF = new TypeReference<List<ContentModels.Activity>>() {};
    }

    /**
     * %d takes the long visitor ID; for example, 42 gives "visitor/42/activities".
     */
    private static final String ACTIVITIES_PATH = "visitor/%d/activities";

    @Inject
    public VisitorActivitiesApi(@Named("private.hubapi.url") String hubapiUrl,
                                @Named("hubspot.visitors.api.version") Integer apiVersion,
                                @Named("analytics.visitors.api.path") String apiPath) {
        super(hubapiUrl, apiVersion, apiPath);
    }

    public List<ContentModels.Activity> fetchActivities(VisitorsRequest request) throws IOException {
        HttpRequest2.HttpRequestBuilder requestBuilder = HttpRequest2.newBuilder()
                .setMethod(HttpRequest2.HttpMethod.GET)
                .setUrl(endpoint.buildUrl(String.format(ACTIVITIES_PATH, request.getVisitorId())));

        for (AnalyticsRequest.QueryParam2 queryParam : request.getQueryParams()) {
            requestBuilder.addQueryParam(queryParam.getKey(), queryParam.getValue());
        }

        HttpResponse2 response = httpClient.execute(requestBuilder.build());

        if (!response.isSuccess()) {
            if (response.getStatusCode() == 404) {
                // A 404 means no activities, so the caller gets a new empty ArrayList instead of
                // an exception.
                return new ArrayList<>();
            }

            throw new HttpStatusException(response.getStatusCode(), response.getAsString());
        }

        return response.getAs(ACTIVITIES_TYPE_REF);
    }
}
