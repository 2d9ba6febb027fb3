/*
 * Posts usage events to a versioned usage-logging HTTP endpoint. The public overloads either
 * assemble an Event3 from ids and names or take one ready-made, validate it, and pass it to one
 * private post method. That method builds the URL from the injected hub URL and API version.
 * Requests are built on every call but sent only when the environment reports it is deployed, so
 * elsewhere logging does nothing. Non-success responses and I/O errors surface as
 * UsageLoggingException.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.IOException;

@Singleton
public class UsageLoggingClient {
  /**
   * The parts are base URL, integer version and path, so base X with version 1 and path log gives
   * X/usage-logging/v1/log.
   */
  private static final String URL_FORMAT = "%s/usage-logging/v%d/%s";

  private final HttpClient2 client;
  private final Value2<Integer> apiVersion;
  private final Value2<String> hubUrl;
  private final Environment2 environment;

  @Inject
  public UsageLoggingClient(
      Environment2 environment,
      @Named("hubapi.url") Value2<String> hubUrl,
      @Named("hubspot.usage-logging.api.version") Value2<Integer> apiVersion) {
    this.client = HttpClient2.builder("usage-logging-client").build();
    this.hubUrl = hubUrl;
    this.apiVersion = apiVersion;
    this.environment = environment;
  }

  /**
   * Lets tests supply their own HttpClient2 in place of the one the injected constructor builds.
   */
  @VisibleForTesting
  UsageLoggingClient(
      HttpClient2 client,
      Environment2 environment,
      Value2<String> hubUrl,
      Value2<Integer> apiVersion) {
    this.client = client;
    this.hubUrl = hubUrl;
    this.apiVersion = apiVersion;
    this.environment = environment;
  }

  /**
   * Short overloads in this class pass returnCookie as true.
   */
  public void logEvent(
      int portalId,
      int userId,
      String app,
      String screen,
      String actionName) {
    logEvent(portalId, userId, app, screen, actionName, true);
  }

  public void logEvent(
      int portalId,
      int userId,
      String app,
      String screen,
      String actionName,
      boolean returnCookie) {
    // Both ids must be positive. userId becomes the user id and portalId becomes the team, each as
    // a decimal string.
    Preconditions.checkArgument(portalId > 0, "Invalid portalId %s", portalId);
    Preconditions.checkArgument(userId > 0, "Invalid userId %s", userId);
    User2 user = new User2()
        .setId(String.valueOf(userId))
        .setTeam(String.valueOf(portalId));
    EventLocation location = new EventLocation()
        .setApp(app)
        .setScreen(screen);
    EventAction action = new EventAction()
        .setName(actionName);
    EventMeta meta = new EventMeta();

    Event3 event = new Event3()
        .setUser(user)
        .setLocation(location)
        .setAction(action)
        .setMeta(meta);

    logEvent(event, returnCookie);
  }

  public void logActivation(int portalId, int userId, String app) {
      logActivation(portalId, userId, app, true);
  }

  /**
   * Unlike logEvent, this path has no positive-id checks. It fixes the screen to API and the
   * action to Activated, and marks the event class as ACTIVATION. The shared validation in
   * logEvent still runs.
   */
  public void logActivation(int portalId, int userId, String app, boolean returnCookie) {
      User2 user = new User2()
          .setId(String.valueOf(userId))
          .setTeam(String.valueOf(portalId));
      EventLocation location = new EventLocation()
          .setApp(app)
          .setScreen("API");
      EventAction action = new EventAction()
          .setName("Activated");
      EventMeta meta = new EventMeta();

      Event3 event = new Event3()
          .setEventClass(EventType2.ACTIVATION)
          .setUser(user)
          .setLocation(location)
          .setAction(action)
          .setMeta(meta);

      logEvent(event, returnCookie);
  }

  public void logEvent(Event3 event) {
    logEvent(event, true);
  }

  public void logEvent(Event3 event, boolean returnCookie) {
    // Validation runs before anything else, so an invalid event throws IllegalArgumentException
    // even when not deployed.
    UsageLogValidator.validate(event);
    post("log", Optional.of(event), HttpRequest2.HttpMethod.POST, returnCookie);
  }

  public void logHublytics(HublyticsEvent event) {
    logHublytics(event, true);
  }

  public void logHublytics(HublyticsEvent event, boolean returnCookie) {
    // HublyticsEvent does its own checks, then the event goes to the log/hublytics path instead of
    // log.
    event.validate();
    post("log/hublytics", Optional.of(event), HttpRequest2.HttpMethod.POST, returnCookie);
  }

  private void post(String path, Optional<Object> data, HttpRequest2.HttpMethod method, boolean returnCookie) {
    final HttpRequest2.HttpRequestBuilder request = HttpRequest2.newBuilder()
        .setUrl(String.format(URL_FORMAT, hubUrl.get(), apiVersion.get(), path))
        .setMethod(method)
        .setQueryParam("returnCookie", Boolean.toString(returnCookie));
    if (data.isPresent()) {
      request.setBody(data.get());
    }

    // The request is already built at this point, so URL formatting and setting lookups happen
    // even outside deployment; nothing is sent.
    if (!isDeployed()) {
      return;
    }

    try {
      HttpResponse2 response = client.execute(request.build());
      if (!response.isSuccess()) {
        // The response body is put into the exception message for diagnosis.
        throw new UsageLoggingException(String.format("Error from Usage Logging api: %s", response.getAsString()));
      }
    } catch (IOException ex) {
      throw new UsageLoggingException(ex);
    }
  }

  /**
   * Protected so a subclass, such as a test double, can override the deployment check.
   */
  @VisibleForTesting
  protected boolean isDeployed() {
    return environment.isDeployed();
  }
}
