/*
 * Reads people data for a report. The path is built from the request's report category and report
 * path, and the JSON string body is decoded with the inherited mapper into a Person or a
 * PersonDetails.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;

public class PeopleClient extends AnalyticsApiClient {

  /**
   * Format with two slots: the report category first, then the report path.
   */
  private final static String PATH = "people/%s/%s";

  @Inject
  public PeopleClient(
      @Named("private.hubapi.url") final String baseUrl,
      @Named("hubspot.analytics.api.version") Integer apiVersion) {
    super(baseUrl, apiVersion);
  }


  public Person getPerson(final PeopleRequest request) throws IOException, AnalyticsClientException {
    HttpResponse2 response = personRequest(request);
    // Decodes the body as a string rather than through the result mapper. A body that does not
    // match Person makes Jackson throw, and its exception is an IOException.
    return mapper.readValue(response.getAsString(), Person.class);
  }


  public PersonDetails getPersonDetails(final PeopleRequest request) throws IOException, AnalyticsClientException {
    // Sets vidsOnly to true and sends the returned request, not the caller's one.
    PeopleRequest detailsOnly = request.withVidsOnly(true);
    HttpResponse2 response = personRequest(detailsOnly);
    return mapper.readValue(response.getAsString(), PersonDetails.class);
  }


  private HttpResponse2 personRequest(final PeopleRequest request) throws IOException, AnalyticsClientException {
    String reportTypeValue = request.getReportCategory();
    final AnalyticsHttpSettings settings =
        AnalyticsHttpSettings.builder().path(String.format(PATH, reportTypeValue, request.getReportPath())).build();
    return execute(request, settings);
  }


}
