/*
 * Models a named, versioned definition in a namespace for an account, carrying compiled text,
 * parameter definitions, a segment count and creation and update timestamps. Fluent setters return
 * this for chaining. Equality and hashing use only account id, namespace, name, segments, version
 * and compiled, so the record id, creator, parameter definitions and timestamps never affect
 * comparison. Validation annotations mark namespace, name, compiled and createdBy as required and
 * non-blank.
 */
package com.hubspot.content;

import com.google.common.base.Objects;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.hibernate.validator.constraints.NotBlank;

public class ContentDefinition {
  private int accountId;
  /**
   * Boxed so an unsaved definition can have no id, while setId takes a primitive int.
   */
  private Integer recordId;

  @NotBlank
  private String namespace;

  @NotBlank
  private String name;

  /**
   * Empty means no segment count; setSegments stores the sentinel -1 as empty.
   */
  private Optional<Integer> segments;
  private String version;

  @NotBlank
  private String compiled;

  @JsonDefault
  private Map<String, List<String>> parameterDefinitions;

  @NotBlank
  private String createdBy;

  private Long createdAt;
  private Long updatedAt;

  public String getName() {
    return name;
  }

  public ContentDefinition setName(String name) {
    this.name = name;
    return this;
  }

  public Map<String, List<String>> getParameterDefinitions() {
    return parameterDefinitions;
  }

  public ContentDefinition setParameterDefinitions(Map<String, List<String>> parameterDefinitions) {
    this.parameterDefinitions = parameterDefinitions;
    return this;
  }

  public String getCreatedBy() {
    return createdBy;
  }

  public ContentDefinition setCreatedBy(String createdBy) {
    this.createdBy = createdBy;
    return this;
  }

  public Optional<Integer> getSegments() {
    return segments;
  }

  public ContentDefinition setSegments(Optional<Integer> segments) {
    // Normalizes the sentinel: Optional.of(-1) becomes Optional.empty() and other values are kept;
    // the argument itself must be non-null, since isPresent is called on it.
    this.segments = segments.isPresent() && segments.get() == -1 ? Optional.empty() : segments;
    return this;
  }

  /**
   * Reverses the normalization: empty maps back to -1 and Optional.of(8) gives 8. segments must
   * have been set first, as the field has no initial value.
   */
  public int getSegmentCount() {
    return segments.orElse(-1);
  }

  public String getVersion() {
    return version;
  }

  public ContentDefinition setVersion(String version) {
    this.version = version;
    return this;
  }

  public String getCompiled() {
    return compiled;
  }

  public ContentDefinition setCompiled(String compiled) {
    this.compiled = compiled;
    return this;
  }

  public int getAccountId() {
    return accountId;
  }

  public ContentDefinition setAccountId(int accountId) {
    this.accountId = accountId;
    return this;
  }

  public String getNamespace() {
    return namespace;
  }

  public ContentDefinition setNamespace(String namespace) {
    this.namespace = namespace;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ContentDefinition other = (ContentDefinition) o;

    // Compares object fields null-safely; accountId is boxed for the call.
    return Objects.equal(accountId, other.accountId) &&
           Objects.equal(namespace, other.namespace) &&
           Objects.equal(name, other.name) &&
           Objects.equal(segments, other.segments) &&
           Objects.equal(version, other.version) &&
           Objects.equal(compiled, other.compiled);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(accountId, namespace, name, segments, version, compiled);
  }

  @Override
  public String toString() {
    // Prints accountId under the hublyticsAccountId label and the record id under id; the
    // timestamps are left out.
    return Objects.toStringHelper(this)
        .add("hublyticsAccountId", accountId)
        .add("namespace", namespace)
        .add("name", name)
        .add("segments", segments)
        .add("version", version)
        .add("createdBy", createdBy)
        .add("parameterDefinitions", parameterDefinitions)
        .add("compiled", compiled)
        .add("id", recordId)
        .toString();
  }

  // Not included in equality
  public Integer getId() {
    return recordId;
  }

  /**
   * Takes a primitive, so this setter cannot reset the id to null.
   */
  public ContentDefinition setId(int id) {
    recordId = id;
    return this;
  }

  public Long getCreatedAt() {
    return createdAt;
  }

  public ContentDefinition setCreatedAt(Long createdAt) {
    this.createdAt = createdAt;
    return this;
  }

  public Long getUpdatedAt() {
    return updatedAt;
  }

  public ContentDefinition setUpdatedAt(Long updatedAt) {
    this.updatedAt = updatedAt;
    return this;
  }
}
