/*
 * Checks a portal's visitors against list segment filters. It posts the filters as a JSON body to
 * "<domain>/<listSegmentPath>/filter", with the portal id and each visitor id as query parameters,
 * and reads the reply as a list of booleans. It uses the "Analytics HTTP Client" bound in
 * AnalyticsModule, not the NIO client.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.ContentType;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;
import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey;

import java.io.IOException;
import java.util.List;

@Deprecated
public class ListSegmentFilterClient {

  private final String domain;
  private final String listSegmentPath;
  private final HttpClient2 httpClient;

  @Inject
  public ListSegmentFilterClient(@Named("private.hubapi.url") String domain,
                                 @Named("analytics.listseg.path") String listSegmentPath,
                                 @Named("Analytics HTTP Client") HttpClient2 httpClient
  ) {
    this.domain = domain;
    this.listSegmentPath = listSegmentPath;
    this.httpClient = httpClient;
  }

  public List<Boolean> filterVisitors(int portalId, List<Long> vids, List<PropertyKey> filters) throws IOException {
    HttpRequestBuilder requestBuilder = HttpRequest2.newBuilder()
        .setBody(filters)
        .setMethod(HttpMethod.POST)
        .setContentType(ContentType.JSON)
        .addQueryParam("portalId", portalId)
        .setUrl(String.format("%s/%s/filter", domain, listSegmentPath));
    // Each vid adds its own repeated "vid" query parameter, in list order; an empty list sends
    // none.
    for (Long vid : vids) {
      requestBuilder.addQueryParam("vid", vid);
    }
    // An anonymous TypeReference keeps the generic List<Boolean> type, so that the body is bound
    // as a list of booleans and not as raw objects.
    return httpClient.execute(requestBuilder.build()).getAs(new TypeReference<List<Boolean>>(){});
  }
}
