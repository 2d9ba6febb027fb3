/*
 * Calls the placements endpoints under the configured base URL and path, passing the portal id as
 * a query parameter on every request. Reads and deletes go through executeRequest, which turns a
 * 404 into an absent Optional and any other error status into a RuntimeException; getPlacement and
 * getPlacementDetails then map the body onto their type. clonePlacement and updateDefaultImage
 * inspect their responses themselves, each with its own error rule.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client used to read, update, clone and delete placements in the placements service
 */
public class PlacementsClient {
  private static final Logger LOG = LoggerFactory
    .getLogger(PlacementsClient.class);

  private final Value2<String> hapiKey;
  private final Value2<String> hubApiUrl;
  private final Value2<String> v2Path;
  private final HttpClient2 httpClient;

  private static final String placementsPath = "placements/";
  private static final String hapiKeyName = "hubauth.hapikey";
  private static final String defaultImageErrorFormat = "Error updating default placement image. %s";

  @Inject
  public PlacementsClient(
    @Named(hapiKeyName) Value2<String> hapiKey,
    @Named("private.hubapi.url") Value2<String> hubApiUrl,
    @Named("cta.v2.path") Value2<String> v2Path,
    @Named(CtaGuiceModule.httpClientName) HttpClient2 httpClient
  ) {
    this.hapiKey = hapiKey;
    this.hubApiUrl = hubApiUrl;
    this.v2Path = v2Path;
    this.httpClient = httpClient;
  }

  /**
   * Returns normally on any non-error response. An error whose body contains "The account with Hub
   * ID" is only logged as a warning. Any other error body becomes the detail of a thrown
   * PlacementImageUpdateException, and an IOException is wrapped in the same type with its message
   * as the detail.
   */
  public void updateDefaultImage(int hubId, String placementGuid) throws PlacementImageUpdateException {
    String url = placementsUrlBuilder().append(placementGuid).append("/update-default-image").toString();
    HttpRequestBuilder request = HttpRequest2.newBuilder();
    request.setUrl(url);
    request.setMethod(HttpMethod.POST);
    request.addParam("portalId", hubId);
    try {
      HttpResponse2 response = httpClient.execute(request.build());

      if (response.isError()) {
        if (response.getAsString().contains("The account with Hub ID")) {
          LOG.warn(String.format(defaultImageErrorFormat, response.getAsString()));
        } else {
          PlacementImageUpdateException exception = new PlacementImageUpdateException(placementGuid, response.getAsString());
          LOG.error("Exception", exception);
          throw exception;
        }
      }
    } catch (IOException e) {
      PlacementImageUpdateException exception = new PlacementImageUpdateException(placementGuid, e);
      LOG.error("Exception", exception);
      throw exception;
    }
  }

  /**
   * The URL is the placements base plus the guid; a 404 gives absent.
   */
  public Optional<Cta> getPlacement(int portalId, String placementGuid) throws IOException {
    String url = placementsUrlBuilder().append(placementGuid).toString();
    return executeRequestAs(url, portalId, HttpMethod.GET, Cta.class);
  }

  public Optional<PlacementDetail> getPlacementDetails(int portalId, String placementGuid) throws IOException {
    // Same handling as getPlacement, against the guid's /details sub-path, mapped onto
    // PlacementDetail.
    String url = placementsUrlBuilder().append(placementGuid).append("/details").toString();
    return executeRequestAs(url, portalId, HttpMethod.GET, PlacementDetail.class);
  }

  /**
   * Posts a JSON body holding only the new name to the guid's /clone path. destinationPortalId is
   * added as a query parameter only when present. Success maps the body onto Cta and a 404 gives
   * absent.
   */
  public Optional<Cta> clonePlacement(int portalId, String placementGuid, String placementName, Optional<Integer> destinationPortalId) throws IOException {
    Map<String, String> requestBody = new HashMap<>();
    requestBody.put("name", placementName);
    HttpRequestBuilder request =
        HttpRequest2.newBuilder().setUrl(placementsUrlBuilder().append(placementGuid).append("/clone").toString())
      .setMethod(HttpMethod.POST)
      .setContentType(ContentType2.JSON)
      .setBody(requestBody)
      .addParam("portalId", portalId);
    if (destinationPortalId.isPresent()) {
      request.addParam("destinationPortalId", destinationPortalId.get());
    }
    HttpResponse2 response = this.httpClient.execute(request.build());
    if (response.isSuccess()) {
      return Optional.of(response.getAs(Cta.class));
    } else if (response.getStatusCode() == 404) {
      return Optional.absent();
    } else {
      // The error message prefers the message field of the JSON body and falls back to the raw
      // body when that field is missing.
      String message = response.getAsJsonNode().has("message") ? response.getAsJsonNode().get("message").asText() : response.getAsString();
      throw new HttpException(response.getStatusCode(), message);
    }
  }

  /**
   * The Optional from executeRequest is dropped, so a delete that returns 404 completes quietly,
   * while other error statuses still throw.
   */
  public void deletePlacement(int portalId, String placementGuid) throws IOException {
    String url = placementsUrlBuilder().append(placementGuid).toString();
    executeRequest(url, portalId, HttpMethod.DELETE);
  }

  /**
   * Fresh builder per call, ending in placements/ so callers can append the guid; with base B and
   * path P/ it starts as BP/placements/.
   */
  private StringBuilder placementsUrlBuilder() {
    return new StringBuilder()
        .append(hubApiUrl.get())
        .append(v2Path.get())
        .append(placementsPath);
  }

  private Optional<HttpResponse2> executeRequest(String url, int portalId, HttpMethod method) throws IOException {
    HttpRequestBuilder request = HttpRequest2.newBuilder()
        .setUrl(String.format(url))
        .setMethod(method)
        .addParam("portalId", portalId);

    HttpResponse2 response = this.httpClient.execute(request.build());
    // 404 is tested before isError, so it yields absent instead of the exception; any status that
    // is neither is returned as present.
    if (response.getStatusCode() == 404) {
      return Optional.absent();
    } else if (response.isError()) {
      throw new RuntimeException(
          String.format(
              "Unexpected error code while calling the Placements API: statusCode=%s, message=%s",
              response.getStatusCode(),
              response.getAsString())
      );
    }

    return Optional.of(response);
  }

  private <T> Optional<T> executeRequestAs(String url, int portalId, HttpMethod method, Class<T> clazz)
      throws IOException {
    Optional<HttpResponse2> response = executeRequest(url, portalId, method);
    if (response.isPresent()) {
      // Maps the body only when a response came back; an absent result passes through unchanged.
      return Optional.of(response.get().getAs(clazz));
    } else {
      return Optional.absent();
    }
  }
}
