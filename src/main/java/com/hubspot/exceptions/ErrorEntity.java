/*
 * Holds the status, message, optional type, per-key error tokens and request identifiers of an
 * error response, serialized to JSON with the trace id under the name requestId. Status and
 * message start as "error" and "internal error", and their setters keep the current value when
 * given null or empty text. The nested builder gathers the same values and build() writes them
 * straight into a new entity's fields, skipping those setter checks.
 */
package com.hubspot.exceptions;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Strings;
import com.google.seventeen.common.base.Objects;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Null or empty strings and empty token maps are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ErrorEntity {

  static final String DEFAULT_MESSAGE = "internal error";

  private String status = "error";
  private String message = DEFAULT_MESSAGE;
  private Optional<String> errorType = Optional.empty();
  private Map<String, Set<String>> errorTokens = new HashMap<>();
  @JsonProperty("requestId")
  private String traceGuid;
  private String correlationId;

  public void setStatus(String status) {
    if (!Strings.isNullOrEmpty(status)) {
      this.status = status;
    }
  }

  public String getStatus() {
    return status;
  }

  public void setMessage(String message) {
    if (!Strings.isNullOrEmpty(message)) {
      this.message = message;
    }
  }

  public String getMessage() {
    return message;
  }

  public String getTraceGuid() {
    return traceGuid;
  }

  public void setTraceGuid(String guid) {
    this.traceGuid = guid;
  }

  public String getCorrelationId() {
    return correlationId;
  }

  public void setCorrelationId(String correlationId) {
    this.correlationId = correlationId;
  }

  public Optional<String> getErrorType() {
    return errorType;
  }

  public void setErrorType(String errorType) {
    this.errorType = Optional.ofNullable(errorType);
  }

  /**
   * Returns the map this entity holds, so changes made through it change this entity.
   */
  public Map<String, Set<String>> getErrorTokens() {
    return errorTokens;
  }

  /**
   * Values for one key gather in an insertion-ordered set, so duplicates drop out: adding "a",
   * "a", then "b" under "field" yields field=[a, b].
   */
  public void addErrorToken(String key, String value) {
    errorTokens.computeIfAbsent(key, k -> new LinkedHashSet<>())
        .add(value);
  }

  public void addErrorToken(String key, Collection<String> values) {
    errorTokens.computeIfAbsent(key, k -> new LinkedHashSet<>())
        .addAll(values);
  }

  /**
   * Each entry goes to the collection overload, merging its values with any already held for that
   * key.
   */
  public void addAllErrorTokens(Map<String, Collection<String>> tokens) {
    tokens.forEach(this::addErrorToken);
  }

  @Override
  public String toString() {
    // Lists every field, with the trace id under its field name rather than requestId.
    return Objects.toStringHelper(this)
      .add("status", status)
        .add("message", message)
        .add("errorType", errorType)
        .add("errorTokens", errorTokens)
        .add("traceGuid", traceGuid)
        .add("correlationId", correlationId)
      .toString();
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Starts with every string unset and an empty token map.
   */
  public static class Builder {
    private String status = null;
    private String message = null;
    private String errorType = null;
    private Map<String, Set<String>> errorTokens = new HashMap<>();
    private String traceGuid = null;
    private String correlationId = null;

    public Builder withStatus(String status) {
      this.status = status;
      return this;
    }

    public Builder withMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder withErrorType(String errorType) {
      this.errorType = errorType;
      return this;
    }

    public Builder addErrorToken(String key, String value) {
      errorTokens.computeIfAbsent(key, k -> new LinkedHashSet<>())
          .add(value);
      return this;
    }

    public Builder addErrorToken(String key, Collection<String> values) {
      errorTokens.computeIfAbsent(key, k -> new LinkedHashSet<>())
          .addAll(values);
      return this;
    }

    public Builder addAllErrorTokens(Map<String, Collection<String>> tokens) {
      tokens.forEach(this::addErrorToken);
      return this;
    }

    public Builder withTraceGuid(String traceGuid) {
      this.traceGuid = traceGuid;
      return this;
    }

    public Builder withCorrelationId(String correlationId) {
      this.correlationId = correlationId;
      return this;
    }

    /**
     * An unset status or message stays null here instead of taking the defaults, and the entity
     * receives the builder's own token map, so tokens added to the builder after this call also
     * appear in the entity.
     */
    public ErrorEntity build() {
      ErrorEntity entity = new ErrorEntity();
      entity.errorType = Optional.ofNullable(errorType);
      entity.status = status;
      entity.message = message;
      entity.errorTokens = errorTokens;
      entity.traceGuid = traceGuid;
      entity.correlationId = correlationId;
      return entity;
    }
  }
}
