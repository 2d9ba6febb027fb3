/*
 * Renders emails through the API client, either by a GET on an email id or by POSTing the Email
 * object, and decodes results with the camelCase mapper. Both paths build query parameters from
 * the buffer flags via toMultimap, then add their own boolean switches. A 404 response yields an
 * empty Optional instead of an exception.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.Email;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

public class EmailRendererImpl implements EmailRenderer {

  /**
   * Target type for converting a BufferMode into string keys and string values.
   */
  private static final TypeReference<Map<String, String>> MAP_TYPE = new TypeReference<Map<String, String>>(){};

  private final PublicApiClient apiClient;

  @Inject
  public EmailRendererImpl(PublicApiClient apiClient) {
    this.apiClient = apiClient;
  }

  @Override
  public Optional<EmailContentFields> renderEmailById(int portalId, long emailId, boolean isLocalContent,
                                                      BufferMode bufferMode, boolean isValidationMode) throws IOException {
    Multimap<String, String> queryParams = toMultimap(bufferMode);
    // These switches are always sent as the literal strings true or false, unlike buffer flags,
    // which appear only when true.
    queryParams.put("fromBuffer", String.valueOf(isLocalContent));
    queryParams.put("isValidationMode", String.valueOf(isValidationMode));

    return apiClient.getOptionalAs(String.format("internal/email/%s", emailId),
      portalId, Optional.empty(), Optional.of(queryParams), apiClient.getCamelMapper(), EmailContentFields.class);
  }

  @Override
  public Optional<EmailContentFields> renderEmail(int portalId, Email email, BufferMode bufferMode,
                                                  boolean isValidationMode) throws IOException {
    Multimap<String, String> queryParams = toMultimap(bufferMode);
    queryParams.put("isValidationMode", String.valueOf(isValidationMode));

    // The Email is not a String, so the client serializes it to JSON with the camel mapper. No
    // public host header is sent.
    return apiClient.postOptionalAs("internal/email", portalId, Optional.of(email), Optional.of(queryParams),
      Optional.empty(), apiClient.getCamelMapper(), EmailContentFields.class);
  }

  // Only the buffer mode flags that are set to "true" become query parameters
  public static Multimap<String, String> toMultimap(BufferMode bufferMode) {
    ArrayListMultimap<String, String> multimap = ArrayListMultimap.create();
    // Conversion goes through the shared Json mapper, so keys are the property names that mapper
    // produces for BufferMode. For example, flags a=true and b=false yield the single parameter
    // a=true, and any value that is not exactly the string true is dropped.
    Json.mapper.convertValue(bufferMode, MAP_TYPE).entrySet().stream()
      .filter(e -> "true".equals(e.getValue()))
      .forEach(e -> multimap.put(e.getKey(), e.getValue()));
    return multimap;
  }
}
