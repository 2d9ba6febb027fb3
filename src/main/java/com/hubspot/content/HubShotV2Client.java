/*
 * Client for the screenshot service's v2 API. requestScreenshots first screens out target URLs
 * whose host resolves to a local-network address. It then POSTs the request as JSON to baseUrl
 * plus /hubshot/v2/screenshots and decodes the reply as a list of Screenshot. sendRequest composes
 * the URL, headers and JSON body, and turns a non-success response or an I/O failure into an
 * unchecked exception. The HTTP client and base URL are injected by name, with the client name
 * matching the provider in HubShotV2Module.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HubShotV2Client {

  private static final String API_PATH = "/hubshot/v2";

  private static final Logger LOG = LoggerFactory.getLogger(HubShotV2Client.class);

  private final HttpClient2 httpClient;
  private final ObjectMapper objectMapper;
  private final String baseUrl;

  @Inject
  public HubShotV2Client(ObjectMapper objectMapper, @Named("HubShotV2 HTTP Client") HttpClient2 httpClient,
      @Named("private.hubapi.url") String baseUrl) {
    this.httpClient = httpClient;
    this.objectMapper = objectMapper;
    this.baseUrl = baseUrl;
  }

  public List<Screenshot> requestScreenshots(ScreenshotRequest screenshotRequest) {
    // The URL check runs before anything is sent; a request with no URL skips it and is forwarded
    // unchanged.
    checkUrlAllowed(screenshotRequest);

    // The empty header map adds nothing beyond the JSON Accept and Content-Type set in
    // sendRequest.
    return sendRequest("/screenshots", HttpRequest2.HttpMethod.POST, screenshotRequest, Collections.emptyMap()).getAs(new TypeReference<List<Screenshot>>() {});
  }

  // Rejects target URLs that cannot be resolved or that resolve to any link-local, site-local,
  // wildcard or loopback address.
  private void checkUrlAllowed(ScreenshotRequest screenshotRequest) {
    if (screenshotRequest.getUrl().isPresent()) {
      boolean allowed = true;
      try {
        // Every address the host name resolves to is checked, so one local address among several
        // public ones is enough to refuse the URL.
        InetAddress[] addresses = InetAddress.getAllByName(screenshotRequest.getUrl().get().toURI().getHost());
        for (InetAddress address : addresses) {
          if (address.isLinkLocalAddress() || address.isSiteLocalAddress() || address.isLoopbackAddress()
              || address.isAnyLocalAddress()) {
            allowed = false;
            break;
          }
        }
      } catch (UnknownHostException e) {
        // A host that cannot be resolved is logged and then refused the same way as a local one.
        LOG.error("Could not resolve target url {}", screenshotRequest.getUrl().get(), e);
        allowed = false;
      }
      if (!allowed) {
        // Thrown before sendRequest runs, so a refused URL never produces a call to the service.
        throw ErrorResponses.tokenErrorBuilder()
            .withMessage(String.format("URL %s is not allowed", screenshotRequest.getUrl().get()))
            .withStatus(403)
            .withErrorType("HUBSHOT_URL_NOT_ALLOWED")
            .build();
      }
    }
  }

  private HttpResponse2 sendRequest(String path, HttpRequest2.HttpMethod method, Object body, Map<String, String> headers) {
    // Plain concatenation: for path /screenshots the result is baseUrl followed by
    // /hubshot/v2/screenshots, and a trailing slash on baseUrl would give a double slash.
    String url = baseUrl + API_PATH + path;

    HttpRequest2.HttpRequestBuilder builder = HttpRequest2.newBuilder()
        .setUrl(url)
        .setMethod(method)
        .setAccept(HttpRequest2.ContentType.JSON);

    for (Map.Entry<String, String> entry : headers.entrySet()) {
      builder.addHeader(entry.getKey(), entry.getValue());
    }

    // A null body sends no payload and no Content-Type. Otherwise the body is serialized with the
    // injected ObjectMapper, and a serialization failure is rethrown unchecked.
    if (body != null) {
      builder.setContentType(HttpRequest2.ContentType.JSON);
      try {
        builder.setBody(objectMapper.writeValueAsString(body));
      } catch (JsonProcessingException e) {
        throw Throwables.propagate(e);
      }
    }

    try {
      HttpResponse2 response = httpClient.execute2(builder.build());

      // A non-success response becomes a RuntimeException carrying the status code and body text.
      // This exception is not an IOException, so it passes the catch below untouched.
      if (response.isSuccess()) {
        return response;
      } else {
        throw new RuntimeException(String.format("API call was unsuccessful: (%s) %s", response.getStatusCode(), response.getAsString()));
      }
    } catch (IOException e) {
      throw Throwables.propagate(e);
    }
  }
}
