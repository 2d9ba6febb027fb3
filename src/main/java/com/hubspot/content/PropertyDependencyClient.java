/*
 * Fetches, for one portal and property type, a JSON map from string keys to PropertyUsage from the
 * property-dependencies endpoint. The URL is fixed at construction, and each call sends a GET and
 * passes the reply through checkResponse before reading the body.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.ContactsProtos.ClientType;

import java.io.IOException;
import java.util.Map;

public class PropertyDependencyClient {

  private String propertyDependenciesUrl;
  private HttpClient2 httpClient;

  @Inject
  public PropertyDependencyClient(@Named("Contacts API HttpClient") HttpClient2 httpClient,
                                  @Named("hubspot.contacts.api.base.url.no.version") Value2<String> baseUrl) {
    this.httpClient = httpClient;
    // The base URL is read once here, so later config changes do not reach this client.
    this.propertyDependenciesUrl = String.format("%s/v1/property-dependencies", baseUrl.get());
  }

  public Map<String, PropertyUsage> getPropertyDependencies(final Integer portalId, final ClientType propertyType) throws IOException {
    // portalId is unboxed, so a null id throws NullPointerException before any request is built;
    // the property type is sent by its enum name.
    HttpRequest2 request = HttpRequest2.newBuilder()
        .setUrl(propertyDependenciesUrl)
        .addQueryParam("portalId", portalId.intValue())
        .addQueryParam("propertyType", propertyType.name())
        .setAccept(HttpRequest2.ContentType2.JSON)
        .setMethod(HttpRequest2.HttpMethod.GET)
        .build();

    HttpResponse2 response = checkResponse(httpClient.execute(request));

    return response.getAs(new TypeReference<Map<String, PropertyUsage>>() {
    });
  }

  private HttpResponse2 checkResponse(final HttpResponse2 response) {
    // A 404 is reported as TableNotFoundException2; other error statuses become
    // HttpStatusException carrying the response body.
    if (response.getStatusCode() == 404) {
      throw new TableNotFoundException2(response.getAsString());
    }
    if (response.isError()) {
      throw new HttpStatusException(response.getAsString());
    }
    return response;
  }
}
