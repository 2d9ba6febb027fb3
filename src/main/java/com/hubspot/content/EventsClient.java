/*
 * Fetches email event results for a set of event ids. It builds its own request on a separately
 * injected HttpClient2 instead of going through EmailApiClient. getFirstEvent wraps one id into
 * getEvents, and getEvents PUTs the ids as JSON, fails on any non-success status and parses the
 * body as a list of results.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class EventsClient {

  private static final String BASE_PATH_PROPERTY = "email.api.base.path";

  /**
   * Both URL parts are read through get() each time a request is built, so no URL is stored in
   * this client.
   */
  private final Value2<String> hubApiUrl;
  private final Value2<String> basePath;
  private final HttpClient2 eventApiClient;

  @Inject
  public EventsClient(@Named("private.hubapi.url") Value2<String> hubApiUrl
      , @Named(BASE_PATH_PROPERTY) Value2<String> basePath
      , @NioClient HttpClient2 eventApiClient) {
    this.hubApiUrl = hubApiUrl;
    this.basePath = basePath;
    this.eventApiClient = eventApiClient;
  }

  public Optional<EventProtos.EventResult> getFirstEvent(EventProtos.EventId queryId) throws IOException {
    List<EventProtos.EventResult> results = getEvents(Collections.singletonList(queryId));
    // findAny on a list built from one query id gives absent when the response list is empty; the
    // java.util.Optional is then converted to a Guava Optional.
    return OptionalConverter.fromJavaOptional(results.stream().findAny());
  }

  public List<EventProtos.EventResult> getEvents(Collection<EventProtos.EventId> queryIds) throws IOException {
    HttpRequest2 request = buildEventsRequest(queryIds);

    HttpResponse2 response = eventApiClient.execute(request);
    // A non-success status becomes an IllegalStateException carrying the status code and the body.
    Preconditions.checkState(response.isSuccess(),
        "Got invalid response from Email API: [%s] %s",
        response.getStatusCode(),
        response.getAsString());
    return response.getAs(new TypeReference<List<EventProtos.EventResult>>() {});
  }

  private HttpRequest2 buildEventsRequest(Collection<EventProtos.EventId> queryIds) {
    return HttpRequest2.newBuilder()
        .setUrl(String.format("%s%s/events/many", hubApiUrl.get(), basePath.get()))
        .setMethod(HttpRequest2.HttpMethod.PUT)
        .setContentType(HttpRequest2.ContentType2.JSON)
        .setBody(queryIds)
        .build();
  }

}
