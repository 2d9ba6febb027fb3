/*
 * Builds analytics events, validates them and posts them as JSON to the hub API event endpoint.
 * The report methods build an event from their arguments and send it synchronously. The send
 * methods take ready-made events and choose synchronous or asynchronous delivery. All of them go
 * through send, which validates every record, splits the records into batches and issues one POST
 * per batch. Responses that are not successful are logged and passed to errorReporter, not thrown.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class HublyticsEventClient {

  private static final Logger LOG = LoggerFactory.getLogger(HublyticsEventClient.class);

  private static final int MAX_BATCH_SIZE = 100;
  private static final String EVENT_PATH = "/hublytics/ingester/event";

  private final String uri;
  private final HttpClient2 httpClient;
  private final NioHttpClient asyncHttpClient;
  private final ExceptionHandler errorReporter;

  @Inject
  public HublyticsEventClient(
    @Named("hublytics.api.http.client") HttpClient2 httpClient,
    @Named("hublytics.api.niohttp.client") NioHttpClient asyncHttpClient,
    @Named("hubapi.url") String hubapiUrl,
      ExceptionHandler errorReporter) {

    this.httpClient = httpClient;
    this.asyncHttpClient = asyncHttpClient;
    this.errorReporter = errorReporter;
    // The endpoint is fixed once, at construction, from the injected base URL.
    uri = hubapiUrl + EVENT_PATH;
  }

  /**
   * reportError and reportErrorEvent send identical ERROR records.
   */
  public void reportError(String domain, String category, String action, int id, String value) {
    sendEventRecord(domain, category, action, id, value, EventType2.ERROR);
  }

  public void reportErrorEvent(String domain, String category, String action, int id, String value) {
    sendEventRecord(domain, category, action, id, value, EventType2.ERROR);
  }

  public void reportUsage(String domain, String category, String action, int id, String value) {
    sendEventRecord(domain, category, action, id, value, EventType2.USAGE);

  }

  public void reportEvent(String domain, String category, String action, int id, String value) {
    sendEventRecord(domain, category, action, id, value, EventType2.NONE);
  }

  /**
   * Sent synchronously with category "api" and action "activated"; reportEmail routes through here
   * with an EMAIL identifier.
   */
  public void reportActivation(String domain, int portalId, EventIdentifier eventIdentifier) {
    sendEvent(domain, "api", EventType2.ACTIVATION, "activated", 53, portalId, eventIdentifier);
  }

  public void reportEmail(String domain, int portalId, String email) {
    reportActivation(domain, portalId, new EventIdentifier(IdentifierTypes.EventType.EMAIL, email, portalId));
  }

  private void sendEvent(String domain, String category, EventType2 type, String label, int id, int portalId, EventIdentifier identifier) {
    HublyticsEvent event = new HublyticsEvent()
        .setAppId(id)
        .setDomain(domain)
        .setCategory(category)
        .setAction(label)
        .setEventType(type)
        .setIdentifier(identifier)
        .setPortalId(Integer.toString(portalId))
        .setTimestamp(TimeUtils.currentMillis());

    // Only EMAIL, VISITOR and TEMP_ID identifiers are copied onto the event; any other type leaves
    // both email and visitor id unset. identifier is dereferenced here, so it must not be null.
    if (identifier.getType() == IdentifierTypes.EventType.EMAIL) {
      event.setEmail(identifier.getValue());
    } else if (identifier.getType() == IdentifierTypes.EventType.VISITOR || identifier.getType() == IdentifierTypes.EventType.TEMP_ID) {
      event.setVisitorId(identifier.getValue());
    }

    sendSync(event);
  }

  /**
   * The id argument is written as the portal id string, and label is written as the visitor id.
   */
  private void sendEventRecord(String domain, String category, String action, Integer id, String label, EventType2 type) {
    sendSync(new HublyticsEvent()
        .setAppId(53)
        .setTimestamp(TimeUtils.currentMillis())
        .setDomain(domain)
        .setCategory(category)
        .setAction(action)
        .setEventType(type)
        .setPortalId(id.toString())
        .setVisitorId(label));
  }

  public void sendAsync(HublyticsEvent record) {
    send(ImmutableList.of(record), DeliveryMode.ASYNC);
  }

  public void sendSync(HublyticsEvent record) {
    send(ImmutableList.of(record), DeliveryMode.SYNC);
  }

  public void sendAllSync(Collection<HublyticsEvent> records) {
    send(records, DeliveryMode.SYNC);
  }

  public void sendAllAsync(Collection<HublyticsEvent> records) {
    send(records, DeliveryMode.ASYNC);
  }

  void send(Collection<HublyticsEvent> records, DeliveryMode mode) {
    // Every record is validated before any batch goes out, so one invalid record stops the whole
    // send with an unchecked exception.
    validateAll(records);

    // Batches hold at most 100 events, so 250 records become three POSTs of 100, 100 and 50,
    // issued in that order. An empty collection sends nothing.
    for (List<HublyticsEvent> sublist : Iterables.partition(records, MAX_BATCH_SIZE)) {
      String jsonString = null;

      try {
        jsonString = Json.mapper.writeValueAsString(sublist);
      } catch (JsonProcessingException e) {
        // A serialization failure is passed to errorReporter rather than thrown.
        errorReporter.report(e);
      }

      HttpRequest2 httpRequest = HttpRequest2.newBuilder()
          .setUrl(uri)
          .setMethod(HttpRequest2.Method.POST)
          .setBody(jsonString)
          .setContentType(HttpRequest2.ContentType.JSON)
          .build();

      execute(httpRequest, mode);
    }
  }

  private void execute(HttpRequest2 request, DeliveryMode mode) {

    // Async mode returns at once. Its outcome is handled later in the callback, and transport
    // failures go to errorReporter.
    if (mode == DeliveryMode.ASYNC) {
      ListenableFuture<HttpResponse2> future = asyncHttpClient.executeListenable(request);

      Futures.addCallback(future, new FutureCallback<HttpResponse2>() {
        @Override
        public void onSuccess(@Nullable HttpResponse2 httpResponse) {
          handleResponse(httpResponse);
        }

        @Override
        public void onFailure(Throwable t) {
          errorReporter.report(t);
        }
      });
    } else {
      try {
        HttpResponse2 response = httpClient.execute(request);
        handleResponse(response);
      } catch (IOException e) {
        // In sync mode, I/O failures are rethrown unchecked, so callers of the sync methods see
        // them as runtime exceptions.
        Throwables.propagate(e);
      }
    }
  }

  private void handleResponse(HttpResponse2 response) {
    if (!response.isSuccess()) {
      // Produces "status: body", for example "503: " followed by the response text.
      String errorMessage = String.format("%d: %s", response.getStatusCode(), response.getAsString());
      LOG.warn(errorMessage);
      errorReporter.report(new RuntimeException(errorMessage));
    }
  }

  private void validateAll(Collection<HublyticsEvent> records) {
    try {
      records.forEach(HublyticsEvent::validate);
    } catch (Exception e) {
      Throwables.propagate(e);
    }
  }

  public String normalizeUrl(String url) {
    return SlugNormalizer.normalize(url);
  }

  enum DeliveryMode {
    ASYNC,
    SYNC;
  }
}
