package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/**
 * Calls the targeted content HTTP API under hubApiUrl and publishes definition change events
 * through the pub/sub ApiFactory.
 */
public class TargetedContentClient implements TargetedContentApi {

  private final HttpClient2 targetedHttpClient;
  private final String hubApiUrl;
  private final ApiFactory pubSubClient;

  @Inject
  public TargetedContentClient(@Named("targeted.content.default.http.client") HttpClient2 targetedHttpClient,
                               @Named("targeted.hubapi.url") String hubApiUrl,
                               ApiFactory pubSubClient) {

    this.targetedHttpClient = targetedHttpClient;
    this.hubApiUrl = hubApiUrl;
    this.pubSubClient = pubSubClient;
  }

  /**
   * Retrieves the TargetedDefinition2 (TargetedContent object) by portalId and definition id.
   *
   * @param portalId of the definition
   * @param id id of definition
   *
   * @return {@link Optional<TargetedDefinition2>}, empty if not found
   *
   * @throws IOException if the request fails
   */
  @Override
  public Optional<TargetedDefinition2> getDefinition(int portalId, long id) throws IOException {
    final String url = String.format("/definitions/%s", id);
    final HttpRequestBuilder builder = newRequest(portalId, HttpMethod.GET, url);
    // A 404 becomes an empty Optional, not an exception.
    return parseResponse(targetedHttpClient.execute(builder.build()), TargetedDefinition2.class);
  }

  /**
   * Retrieves the TargetedCriteria by portalId and criteria id.
   *
   * @param portalId of criteria
   * @param id of criteria
   *
   * @return {@link Optional<TargetedCriterion>}, empty if not found
   *
   * @throws IOException if the request fails
   */
  @Override
  public Optional<TargetedCriterion> getCriteria(int portalId, long id) throws IOException {
    final String url = String.format("/criteria/%s", id);
    final HttpRequestBuilder builder = newRequest(portalId, HttpMethod.GET, url);
    return parseResponse(targetedHttpClient.execute(builder.build()), TargetedCriterion.class);
  }

  /**
   * Clones definition with new {@link TargetingCriteria}.
   *
   * @param portalId of definition
   * @param definitionId of definition to clone
   * @param criteria to add to definition
   *
   * @return {@link Optional<TargetedDefinition2>} of cloned definition.
   *
   * @throws TargetedContentException if the request fails
   */
  @Override
  public Optional<TargetedDefinition2> cloneDefinition(int portalId, long definitionId, TargetingCriteria criteria)
    throws TargetedContentException {

    final String url = String.format("/definitions/%s/clone", definitionId);
    final HttpRequestBuilder builder = newRequest(portalId, HttpMethod.POST, url);
    // The criteria object is serialized as the JSON request body.
    builder.setJsonBody(criteria);

    try {
      // This still returns empty on a 404, because parseResponse does not throw for that status.
      return parseResponse(
          targetedHttpClient.execute(builder.build()),
          TargetedDefinition2.class);
    } catch (Exception e) {
      // Every failure, including I/O errors, parse errors and non-404 error statuses, is wrapped
      // here with the definition and portal ids.
      throw new TargetedContentException(
          String.format("An error occurred when attempting to clone definition %s, portalId %s", definitionId, portalId), e);
    }
  }

  /**
   * Updates criteria with string representation of {@link TargetingCriteria}.
   *
   * @param portalId of criteria to be updated
   * @param criteriaId of criteria to be updated
   * @param criteria new targeting structure for definition
   *
   * @return {@link Optional<TargetedCriterion>} updated criterion
   *
   * @throws IOException if the request fails
   */
  @Override
  public Optional<TargetedCriterion> updateCriteria(int portalId, long criteriaId, String criteria)
      throws IOException {

    final String url = String.format("/criteria/%s", criteriaId);
    final HttpRequestBuilder builder = newRequest(portalId, HttpMethod.PUT, url);
    // The criteria string is sent unchanged. Because it is a raw string, the JSON content type has
    // to be set explicitly on the next line.
    builder.setBody(criteria);
    builder.setContentType(ContentType2.JSON);
    HttpResponse2 response = targetedHttpClient.execute(builder.build());

    return parseResponse(response, TargetedCriterion.class);
  }

  /**
   * Creates combined definition with provided json (string representation).
   *
   * @param portalId
   * @param definition string representation of {@link TargetedDefinition2}
   *
   * @return {@link Optional<TargetedDefinition2>} of combined definition
   *
   * @throws IOException if the request fails
   */
  @Override
  public Optional<TargetedDefinition2> createCombinedDefinition(int portalId, String definition)
      throws IOException {

    HttpRequestBuilder builder = newRequest(portalId, HttpMethod.POST, "/definitions/combined");
    // The definition string is sent unchanged as the body, with the content type set to JSON by
    // hand.
    builder.setBody(definition);
    builder.setContentType(ContentType2.JSON);
    HttpResponse2 response = targetedHttpClient.execute(builder.build());

    return parseResponse(response, TargetedDefinition2.class);
  }

  /**
   * Restores definition by ID.
   *
   * @param portalId
   * @param id of definition to be restored
   *
   * @return {@link HttpResponse2} of restored definition
   *
   * @throws IOException if the request fails
   */
  @Override
  public HttpResponse2 restoreDefinition(int portalId, long id) throws IOException {

    final String url = String.format("/definitions/%s/restore", id);
    final HttpRequestBuilder builder = newRequest(portalId, HttpMethod.POST, url);

    // Returns the raw response, and a non-success status does not throw.
    return targetedHttpClient.execute(builder.build());
  }

  /**
   * Restores criteria by ID.
   *
   * @param portalId
   * @param id of criteria to be restored
   *
   * @return {@link HttpResponse2} of restored criteria
   *
   * @throws IOException if the request fails
   */
  @Override
  public HttpResponse2 restoreCriteria(int portalId, long id) throws IOException {

    final String url = String.format("/criteria/%s/restore", id);
    final HttpRequestBuilder builder = newRequest(portalId, HttpMethod.POST, url);

    return targetedHttpClient.execute(builder.build());
  }

  /**
   * Deletes criteria by criteria Id.
   *
   * @param portalId
   * @param id of criteria to be deleted
   *
   * @return {@link HttpResponse2} of deleted criteria
   *
   * @throws IOException if the request fails
   */
  @Override
  public HttpResponse2 deleteCriteria(int portalId, long id) throws IOException {

    final String url = String.format("/criteria/%s", id);
    final HttpRequestBuilder builder = newRequest(portalId, HttpMethod.DELETE, url);

    return targetedHttpClient.execute(builder.build());
  }

  /**
   * Deletes definition by definition Id.
   *
   * @param portalId
   * @param id of definition to be deleted
   *
   * @return {@link HttpResponse2} of deleted definition
   *
   * @throws IOException if the request fails
   */
  @Override
  public HttpResponse2 deleteDefinition(int portalId, long id) throws IOException {

    final String url = String.format("/definitions/%s", id);
    final HttpRequestBuilder builder = newRequest(portalId, HttpMethod.DELETE, url);

    // The response is returned without a status check, so a failed delete shows up only in its
    // status code.
    return targetedHttpClient.execute(builder.build());
  }

  /**
   * Publishes a change notification for the definition at definitions/{definitionId}.
   *
   * @param definitionId to publish notification about
   * @param portalId
   * @return {@link CompletableFuture<Void>} of acknowledgment of publication.
   */
  @Override
  public CompletableFuture<Void> publishDefinitionChange(long definitionId, int portalId) {

    String uri = String.format("/definitions/%s", definitionId);
    // The publish path carries the definition id, and the portal id goes as a string query
    // parameter.
    ApiRequest request = ApiRequest.builder()
        .putQueryParam("portalId", String.valueOf(portalId))
        .subPath(uri)
        .build();

    // The publisher is looked up through forApi on every call.
    return pubSubClient.forApi("targeted", "targeted/v1")
      .build()
      .post(request)
      .thenAccept(this::onPublished);
  }

  /**
   * Does nothing; it exists only to turn the publish result into Void.
   */
  private <T> void onPublished(T result) {
    // nothing to do with the publication result
  }

  /**
   * Publishes change notifications for the given definitions to definitions/{definitionId}.
   *
   * @param portalId
   * @param definitionIds to publish notification about
   * @return {@link CompletableFuture<Void>} of acknowledgment of publications.
   */
  @Override
  public CompletableFuture<Void> publishDefinitionChanges(List<Long> definitionIds, int portalId) {

    // Every publish is started before any is awaited, so they all run concurrently.
    List<CompletableFuture<Void>> publishedDefinitionFutures = definitionIds.stream()
        .map(id -> publishDefinitionChange(id, portalId))
        .collect(Collectors.toList());

    return CompletableFutures.allOf(publishedDefinitionFutures);
  }

  private HttpRequestBuilder newRequest(int portalId, HttpMethod method, String path) {
    HttpRequestBuilder builder = HttpRequest2.newBuilder();
    builder.setMethod(method);
    // Every request carries portalId as a query parameter.
    builder.setQueryParam("portalId", portalId);
    // Plain concatenation: with hubApiUrl "X" and path "/definitions/5" the URL is
    // "X/definitions/5", so a trailing slash on hubApiUrl gives a double slash.
    builder.setUrl(hubApiUrl + path);
    return builder;
  }

  private <T> Optional<T> parseResponse(HttpResponse2 response, Class<T> clazz) throws IOException {

    // On success the body is parsed into clazz, a 404 gives an empty Optional, and every other
    // status raises an IOException containing the response text.
    if (response.isSuccess()) {
      return Optional.of(response.getAs(clazz));
    } else if (response.getStatusCode() == 404) {
      return Optional.empty();
    } else {
      throw new IOException(String.format("Error calling Targeted Content: %s", response.toString(true)));
    }
  }

}
