/*
 * Posts property keys to the list segment filter endpoint for one portal and a set of visitor ids,
 * then decodes the JSON answer into a list of booleans. It builds and runs the HTTP request itself
 * instead of going through execute.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

public class ListSegmentFilterClient2 extends AnalyticsApiClient {
  private static final String filterPath = "list-seg/filter";
  private static final TypeReference<List<Boolean>> listOfBooleanType = new TypeReference<List<Boolean>>() {};

  @Inject
  public ListSegmentFilterClient2(
      @Named("private.hubapi.url") String baseUrl,
      @Named("hubspot.visitors.api.version") Integer apiVersion,
      @Named("analytics.visitors.api.path") String path
  ) {
    // Uses the three-argument parent constructor, so a configured path is added on top of the base
    // URL and version.
    super(baseUrl, apiVersion, path);
  }

  /**
   * The portal id and every vid go in the query string, while the property keys form the JSON
   * body. An empty vid collection sends no vid parameter at all.
   */
  public List<Boolean> filterListSegmentVids(
      int portalId,
      Collection<Long> vids,
      List<ContactProtos.ContactProperty.PropertyValue.PropertyKey> properties) throws IOException {

    HttpRequest2.HttpRequestBuilder builder = HttpRequest2.newBuilder()
        .setBody(properties)
        .setMethod(HttpRequest2.HttpMethod.POST)
        .setContentType(HttpRequest2.ContentType2.JSON)
        .setQueryParam("portalId", portalId)
        .setUrl(endpoint.buildUrl(filterPath));

    // one "vid" parameter per visitor id
    for (Long vid : vids) {
      builder.addQueryParam("vid", vid);
    }

    // IOException from the call or from decoding propagates unchanged to the caller.
    HttpResponse2 resp = httpClient.execute(builder.build());

    return resp.getAs(listOfBooleanType);
  }
}
