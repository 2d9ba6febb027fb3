/*
 * Implements FormFieldMapApi over HTTP against the forms api. Each operation sends one request to
 * "formfieldmaps" or a per-field subpath and decodes JSON through PropertyMappingSerializer.
 * Specific statuses become checked exceptions, and other errors go to
 * ContactsApiClient.unexpectedResponse. No method here declares SQLException, though the interface
 * allows it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Map;

import javax.ws.rs.core.UriBuilder;

public class FormFieldMapClient implements FormFieldMapApi {

  private static final String FORM_FIELD_MAPS_PATH = "formfieldmaps";

  private final PropertyMappingSerializer mapper;
  private final ContactsApiClient apiClient;

  @Inject
  public FormFieldMapClient(
    PropertyMappingSerializer mapper,
    @Named("hubspot.forms.api.base.url") String baseUrl,
    @Named("Contacts API HttpClient") HttpClient2 httpClient,
    @Named("hubspot.contacts.source.type") String sourceType,
    @Named("hubspot.contacts.override.internal.permissions.querystring") boolean overrideInternalPermissionsQuerystring,
    @Named("hubspot.contacts.override.internal.permissions") boolean overrideInternalPermissionsHeader
  ) {
    this.mapper = mapper;
    // Builds its own api client from the forms base url instead of taking an injected one;
    // shutdown closes this instance.
    this.apiClient =
      new ContactsApiClient(
        baseUrl,
        httpClient,
        sourceType,
        overrideInternalPermissionsQuerystring, overrideInternalPermissionsHeader
      );
  }

  private String getFieldPath(String field) {
    // segment encodes the field as a single path segment: "first name" becomes
    // "formfieldmaps/first%20name", and a "/" in the field is encoded rather than starting a new
    // segment.
    return UriBuilder.fromPath(FORM_FIELD_MAPS_PATH).segment(field).build().toString();
  }

  @Override
  public Map<String, String> getFieldMaps(long portalId)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    final HttpResponse2 response = apiClient.get(
      FORM_FIELD_MAPS_PATH,
      (int) portalId
    );
    if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }

    // The whole body is read as a JSON tree, and the serializer turns it into the
    // field-to-property map.
    JsonNode node = Json.readTreeUnchecked(response.getAsInputStream());
    return mapper.parseMap(node);
  }

  @Override
  public Optional<String> getFieldValue(long portalId, String field)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    final HttpResponse2 response = apiClient.get(
      getFieldPath(field),
      (int) portalId
    );
    if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }

    JsonNode node = Json.readTreeUnchecked(response.getAsInputStream());
    // Returns the value of the single mapping pair; this method has no 404 branch, so a missing
    // field goes down the generic error path.
    return mapper.parseMappingPair(node).getValue();
  }

  @Override
  public void addFieldMap(long portalId, String field, String value)
    throws IOException, UnauthorizedApiException, ApiFailureException, DuplicateMappingException {
    final HttpResponse2 response = apiClient.post(
      FORM_FIELD_MAPS_PATH,
      (int) portalId,
      mapper.toBytes(field, value)
    );
    // 409 is tested before the generic error check, so a duplicate becomes
    // DuplicateMappingException.
    if (response.getStatusCode() == 409) {
      throw new DuplicateMappingException(field, value);
    } else if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }
  }

  @Override
  public void updateFieldMap(long portalId, String field, String value)
    throws IOException, UnauthorizedApiException, ApiFailureException, MappingNotFoundException {
    final HttpResponse2 response = apiClient.postJson(
      getFieldPath(field),
      (int) portalId,
      mapper.toBytes(field, value)
    );
    // 404 means the field has no mapping and becomes MappingNotFoundException of kind FIELD.
    if (response.getStatusCode() == 404) {
      throw new MappingNotFoundException(MappingNotFoundException.MappingKind.FIELD, field);
    } else if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }
  }

  @Override
  public void deleteFieldMap(long portalId, String field)
    throws IOException, UnauthorizedApiException, ApiFailureException, MappingNotFoundException {
    final HttpResponse2 response = apiClient.delete(
      getFieldPath(field),
      (int) portalId
    );
    // Same 404 mapping as update, so deleting an unknown field throws instead of succeeding.
    if (response.getStatusCode() == 404) {
      throw new MappingNotFoundException(MappingNotFoundException.MappingKind.FIELD, field);
    } else if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }
  }

  /**
   * Shuts down the client this class built in its constructor.
   */
  public void shutdown() {
    this.apiClient.shutdown();
  }
}
