package com.hubspot.content;

import com.google.common.base.CharMatcher;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.seventeen.common.base.Preconditions;
import com.google.seventeen.common.base.Strings;
import com.google.seventeen.common.cache.Cache;
import com.google.seventeen.common.cache.CacheBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * The high-level service that glues together the various services and configurations to send certain requests to the
 * EventTrackingApi, create EventLinkBuilder instances, and finds shortened URLs to EventRequests.
 */
@Singleton
public class EventTrackingUrlService {
  private final EventTrackingClient client;
  private final EventLinkBuilderFactory linkFactory;
  private final EventEncoder linkSigner;
  private final TrackingDomainResolver domainResolver;
  private final Value2<String> openPath;
  private final Value2<String> clickPath;
  private final Cache<String, EventProtos.EventRequest> linkCache;
  private final Cache<String, EventProtos.CallbackDefinition> callbackCache;

  @Inject
  public EventTrackingUrlService(EventTrackingClient client, EventLinkBuilderFactory linkFactory, EventEncoder linkSigner,
                                 TrackingDomainResolver domainResolver, @Named("eventtracking.api.open.path") Value2<String> openPath,
                                 @Named("eventtracking.api.click.path") Value2<String> clickPath) {
    this.client = client;
    this.linkFactory = linkFactory;
    this.linkSigner = linkSigner;
    this.domainResolver = domainResolver;
    this.openPath = openPath;
    this.clickPath = clickPath;

    this.linkCache = CacheBuilder.newBuilder().maximumSize(500).expireAfterWrite(6, TimeUnit.HOURS).build();
    this.callbackCache = CacheBuilder.newBuilder().maximumSize(50).expireAfterWrite(6, TimeUnit.HOURS).build();
  }

  /**
   * Creates a shortened URL for the given EventRequest.
   *
   * <b>Note:</b> This method makes a network call to the EventTrackingApi.
   *
   * @param request the request to generate a URL for.
   * @return the assigned shortened URL.
   * @throws IOException in the event of a connection or parsing issue while generating the URL.
   */
  public String buildShortUrl(final EventProtos.EventRequest request) throws IOException {
    EventProtos.EventRequest shortenedRequest = client.sendAndParse(shortenedRequest(request), EventProtos.EventRequest.class);
    return shortenedRequest.getDomain() + "/" + encodeId(shortenedRequest.getShortId());
  }

  /**
   * Try to find an EventRequest for a given shortUrl.
   *
   * Note: this will do a network request to the EventTrackingApi.
   *
   * @param shortUrl a shortened URL built by this service.
   * @return the EventRequest for the shortUrl if it exists.
   * @throws IOException if there is a problem making the request or parsing the response.
   */
  public Optional<EventProtos.EventRequest> findByUrl(final String shortUrl) throws IOException {
    try {
      URI uri = UriUtils.toUri(shortUrl);
      return findByDomainAndId(uri.getHost(), CharMatcher.is('/').trimFrom(uri.getPath()));
    } catch (URISyntaxException e) {
      return Optional.empty();
    }
  }

  /**
   * Try to find an EventRequest for a given shortened URL pieces.
   *
   * Note: this will do a network request to the EventTrackingApi.
   *
   * @param domain the host for the shortened URL (the domain).
   * @param id the encoded identifier of the shortened URL, i.e. its path.
   * @return the EventRequest for the shortUrl if it exists.
   * @throws IOException if there is a problem making the request or parsing the response.
   */
  public Optional<EventProtos.EventRequest> findByDomainAndId(final String domain, final String id) throws IOException {

    long realId = ByteUtils.toLong(Base64Codec.decode(id));
    ImmutableMap<String, Object> params = ImmutableMap.of("domain", domain,
                                                          "id", (Object) realId);

    final HttpRequest2 request = client.newGetRequest("internal/shortened", params);

    HttpResponse2 response = client.sendRequest(request);

    if (response.getStatusCode() == 404)
      return Optional.empty();

    if (response.isError())
      throw new RuntimeException("Unknown failure with the EventTrackingApi: " + response.toString(true));

    return Optional.of(response.getAs(EventProtos.EventRequest.class));
  }

  /**
   * Generate a URL for an Event.
   *
   * <p>If the {@code event.domain} is set, the url will be built for that domain. Otherwise, the domain is determined
   * via the portalId and appId</p>
   *
   * @param event the Event to build a URL for
   * @return a tracking URL for the given {@code event}
   * @throws IllegalArgumentException if either {@code event.eventType} or {@code event.appId} are unset
   */
  public String buildEventUrl(EventProtos.Event event) {
    return buildEventUrl(event, EncodingType.defaultEncoding);
  }

  /**
   * Generate a URL for an Event.
   *
   * <p>If the {@code event.domain} is set, the url will be built for that domain. Otherwise, the domain is determined
   * via the portalId and appId</p>
   *
   * @param event the Event to build a URL for
   * @param encodingType the encoding type to assign to the data
   * @return a tracking URL for the given {@code event}
   * @throws IllegalArgumentException if either {@code event.eventType} or {@code event.appId} are unset
   */
  public String buildEventUrl(EventProtos.Event event, EncodingType encodingType) {
    Preconditions.checkArgument(event.getEventType() != null, "eventType must be set");
    Preconditions.checkArgument(event.getAppId() != 0, "appId must be set and > 0");

    String domain;
    if (Strings.isNullOrEmpty(event.getDomain())) {
      domain = domainResolver.trackingUrl(event.getPortalId(), com.google.common.base.Optional.of(event.getAppId()));
    } else if (!event.getDomain().contains("://")) {
      domain = "http://" + event.getDomain();
    } else {
      domain = event.getDomain();
    }

    String path;
    switch(event.getEventType()) {
      case CLICK:
        path = clickPath.get();
        break;
      default:
        path = openPath.get();
    }

    EventProtos.Event signingEvent = event
          .toBuilder()
          .clearDomain()
          .clearEventType()
          .build();

    return domain + "/" + path + "/" + encodingType.getId() + "/" + linkSigner.encodeEventWith(signingEvent, encodingType).getValue();
  }

  /**
   * Generate an {@link EventLinkBuilder} for the given EventRequest.  Will use the default Encoding type for signing.
   *
   * @param request the EventRequest to use
   * @return an EventLinkBuilder for the given request.
   * @throws IOException for errors when making or sending the HTTP request.
   */
  public EventLinkBuilder createLinkBuilder(EventProtos.EventRequest request) throws IOException {
    return createLinkBuilder(request, EncodingType.defaultEncoding);
  }

  /**
   * Generate an {@link EventLinkBuilder} for the given EventRequest.
   *
   * @param request the event request to work with
   * @param encodingType the type of encoding to use when signing
   * @return an EventLinkBuilder capable of generating links ready for insertion
   * @throws IOException for errors when making or sending the HTTP request.
   */
  public EventLinkBuilder createLinkBuilder(EventProtos.EventRequest request, EncodingType encodingType) throws IOException {

    String key = UrlHashing.hashOf(request);
    EventProtos.EventRequest response = linkCache.getIfPresent(key);
    if (response == null) {
      response = client.sendAndParse(metadataRequest(request), EventProtos.EventRequest.class);
      linkCache.put(key, response);
    }

    return linkFactory.createBuilder(response, encodingType);
  }

  public HttpRequest2 metadataRequest(EventProtos.EventRequest request) {
    return client.buildPortalRequest(HttpRequest2.HttpMethod.POST, request.getPortalId(), "metadata", request);
  }

  public HttpRequest2 shortenedRequest(EventProtos.EventRequest request) {
    return client.buildPortalRequest(HttpRequest2.HttpMethod.POST, request.getPortalId(), "metadata/shortened", request);
  }

  /**
   * Make a request that sends the given event message.
   *
   * @param eventMessage the eventMessage to send
   * @return the response from the http client.
   * @throws IOException for errors when making or sending the HTTP request.
   */
  public HttpResponse2 sendEvent(EventProtos.EventMessage eventMessage) throws IOException {
    return client.sendRequest(eventRequest(eventMessage));
  }

  /**
   * Build a request that sends the given event message.
   *
   * @param eventMessage the eventMessage to send
   */
  public HttpRequest2 eventRequest(EventProtos.EventMessage eventMessage) {
    return client.buildPortalRequest(HttpRequest2.HttpMethod.POST, eventMessage.getPortalId(), "event", eventMessage);
  }

  public EventProtos.CallbackDefinition fetchCallback(String name, String url) throws IOException {
    return sendCallback(EventProtos.CallbackDefinition.newBuilder().setName(name).setUrl(url).build());
  }

  public EventProtos.CallbackDefinition sendCallback(EventProtos.CallbackDefinition callback) throws IOException {
    EventProtos.CallbackDefinition cached = callbackCache.getIfPresent(callback.getName());
    if (cached != null) {
      if (isSameCallback(cached, callback)) {
        return cached;
      }
    }

    cached = client.sendAndParse(callbackRequest(callback), EventProtos.CallbackDefinition.class);

    callbackCache.put(callback.getName(), callback.toBuilder().mergeFrom(cached).build());

    return cached;
  }

  // Compares two callbacks while ignoring their ids.
  private boolean isSameCallback(EventProtos.CallbackDefinition callback, EventProtos.CallbackDefinition callbackDefinition) {
    return callback.toBuilder().clearId().build().equals(callbackDefinition.toBuilder().clearId().build());
  }

  public HttpRequest2 callbackRequest(EventProtos.CallbackDefinition callback) {
    return client.buildRequest(HttpRequest2.HttpMethod.POST, "callback", callback);
  }

  private String encodeId(long id) {
    try {
      byte[] bytes = ByteUtils.toBytes(id);

      return URLEncoder.encode(Base64Codec.encode(bytes), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return Base64Codec.encode(ByteUtils.toBytes(id));
    }
  }
}
