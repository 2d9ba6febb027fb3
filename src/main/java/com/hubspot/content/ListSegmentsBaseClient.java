/*
 * Sends GET requests to the list-segments service and screens the responses. get builds the URL
 * from the private API URL, the list-segments base path and the endpoint, adds portalId and the
 * caller's query parameters, and passes the request through execute to checkResponse.
 */
package com.hubspot.content;

import com.google.common.collect.Multimap;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;

public class ListSegmentsBaseClient {
  private final HttpClient2 httpClient;
  private final String privateApiUrl;
  private final String listSegmentsBaseUrl;

  @Inject
  public ListSegmentsBaseClient(@Named("Contacts API HttpClient") HttpClient2 httpClient,
                                @Named("privateapi.url") String privateApiUrl,
                                @Named("hubspot.contacts.listseg.base.url") String listSegmentsBaseUrl) {
    this.httpClient = httpClient;
    this.privateApiUrl = privateApiUrl;
    this.listSegmentsBaseUrl = listSegmentsBaseUrl;
  }

  protected HttpResponse2 get(String endpoint, int portalId, Multimap<String, String> queryParams)
      throws IOException, UnauthorizedApiException, ApiFailureException {
    HttpRequest2 request = HttpRequest2.newBuilder()
        .setMethod(HttpRequest2.HttpMethod.GET)
        .setQueryParam("portalId", portalId)
        .setQueryParams(queryParams)
        .setUrl(String.format("%s/%s/%s", privateApiUrl, listSegmentsBaseUrl, endpoint))
        .build();

    return execute(request);
  }

  protected HttpResponse2 execute(HttpRequest2 request) throws UnauthorizedApiException, ApiFailureException, IOException {
    HttpResponse2 response = httpClient.execute(request);
    return checkResponse(response);
  }

  protected HttpResponse2 checkResponse(HttpResponse2 response) throws UnauthorizedApiException, ApiFailureException {
    int code = response.getStatusCode();
    // Only 401 and server errors throw here. A 404 and other client errors are returned, so
    // callers such as ContactListMembershipClient must check them.
    if (code == 401) {
      throw new UnauthorizedApiException("SHH KEY", response.getAsString());
    }
    if (response.isServerError()) {
      throw new ApiFailureException(code, response.getAsString());
    }

    return response;
  }
}
