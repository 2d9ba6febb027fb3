/*
 * Fetches contact records for a set of PortalVid keys with a single POST to the contacts API and
 * returns them keyed by PortalVid. The request options become query parameters and the key set is
 * the request body.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class ContactBatchFetcher {

  private static final String contactBatchPath = "contact-batch";
  private final ContactSerializer deserializer;
  private final HttpClient2 httpClient;
  private final String baseUrl;

  @Inject
  public ContactBatchFetcher(
      ContactSerializer deserializer,
      @Named("Contacts API HttpClient") HttpClient2 httpClient,
      @Named("hubspot.contacts.api.base.url") String baseUrl
  ) {
    this.deserializer = deserializer;
    this.httpClient = httpClient;
    this.baseUrl = baseUrl;
  }

  public Map<PortalVid, ContactProtos.ContactRecord2> fetchBatch(
      Set<PortalVid> vids, ContactRequestOptions options
  ) throws IOException {

    // An empty set returns an empty map without making an HTTP call, so callers need not guard
    // against it.
    if (vids.isEmpty()) {
      return Collections.emptyMap();
    }

    // The URL joins the injected base and the batch path with one slash, so a base of "/contacts"
    // yields "/contacts/contact-batch".
    HttpRequest2.HttpRequestBuilder requestBuilder =
        HttpRequest2.newBuilder()
                .setMethod(HttpRequest2.Method.POST)
                .setContentType(HttpRequest2.ContentType.JSON)
                .setAccept(HttpRequest2.ContentType.JSON)
                .setAuth(HttpRequest2.Auth.NONE)
                .setUrl(String.format("%s/%s", baseUrl, contactBatchPath))
                .setQueryParams(ContactQueryParams.toMultimap(options))
                .setBody(vids);

    HttpResponse2 response = httpClient.execute(requestBuilder.build());

    // Error responses are passed to ContactsApiClient.unexpectedResponse before any parsing is
    // tried.
    if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }

    // The response text is first parsed into a JSON tree, which the serializer then turns into the
    // returned map.
    return deserializer.parseContactMap(Json.parseTree(response.getAsString()));
  }
}
