/*
 * Holds the outcome of an ad creation as an optional created entity and an optional policy error
 * entity, stored as nullable fields and exposed through Optional getters. Instances are immutable:
 * each with-method returns this when the new value is the same reference, and otherwise returns a
 * copy that differs in one field. A Builder, reached through builder() or copyOf(), collects the
 * values and build() creates the instance. fromJson lets Jackson deserialize by filling the nested
 * Json carrier first and then passing its fields to the Builder. Nothing requires that exactly one
 * of entity and error is set, so both or neither are accepted.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of AdCreationResult for AdWords ad creation.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AdWordsAdCreationResult<T extends AdVariant> extends AdCreationResult<T> {
  @Nullable
  private final T createdEntity;
  @Nullable
  private final TextAdPolicyErrorEntity errorEntity;

  private AdWordsAdCreationResult(@Nullable T createdEntity, @Nullable TextAdPolicyErrorEntity errorEntity) {
    this.createdEntity = createdEntity;
    this.errorEntity = errorEntity;
  }

  @Override
  @JsonProperty
  public Optional<T> getEntity() {
    return Optional.ofNullable(createdEntity);
  }

  @Override
  @JsonProperty
  public Optional<TextAdPolicyErrorEntity> getError() {
    return Optional.ofNullable(errorEntity);
  }

  /**
   * Compares by reference, not equals(), so an equal but distinct entity still produces a new
   * instance; passing null clears the entity.
   */
  public final AdWordsAdCreationResult<T> withEntity(@Nullable T value) {
    if (createdEntity == value) {
      return this;
    }
    return new AdWordsAdCreationResult<>(value, errorEntity);
  }

  /**
   * An empty Optional becomes null, so it clears the entity the same way withEntity(null) does.
   */
  public final AdWordsAdCreationResult<T> withEntity(Optional<T> optional) {
    T value = optional.orElse(null);
    if (createdEntity == value) {
      return this;
    }
    return new AdWordsAdCreationResult<>(value, errorEntity);
  }

  public final AdWordsAdCreationResult<T> withError(@Nullable TextAdPolicyErrorEntity value) {
    if (errorEntity == value) {
      return this;
    }
    return new AdWordsAdCreationResult<>(createdEntity, value);
  }

  public final AdWordsAdCreationResult<T> withError(Optional<TextAdPolicyErrorEntity> optional) {
    TextAdPolicyErrorEntity value = optional.orElse(null);
    if (errorEntity == value) {
      return this;
    }
    return new AdWordsAdCreationResult<>(createdEntity, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof AdWordsAdCreationResult && equalTo((AdWordsAdCreationResult<?>) another);
  }

  /**
   * Compares field by field with Objects.equals, so two results with both fields null are equal.
   */
  private boolean equalTo(AdWordsAdCreationResult<?> another) {
    return Objects.equals(createdEntity, another.createdEntity) && Objects.equals(errorEntity, another.errorEntity);
  }

  /**
   * Folds each field's hash in with a multiplier of 17; with both fields null this gives (31 * 17
   * + 0) * 17 + 0 = 8959.
   */
  @Override
  public int hashCode() {
    return (31 * 17 + Objects.hashCode(createdEntity)) * 17 + Objects.hashCode(errorEntity);
  }

  /**
   * The prefix AdWordsAdCreationResult{ is 24 characters, so a length above 24 means the entity
   * was appended and a comma is needed; with only an error set the output is
   * AdWordsAdCreationResult{errorEntity=...}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("AdWordsAdCreationResult{");
    if (createdEntity != null) {
      builder.append("createdEntity=").append(createdEntity);
    }
    if (errorEntity != null) {
      if (builder.length() > 24) {
        builder.append(", ");
      }
      builder.append("errorEntity=").append(errorEntity);
    }
    return builder.append("}").toString();
  }

  /**
   * Mutable carrier that Jackson fills through its setters. Its getters throw
   * UnsupportedOperationException, so it is read only through its fields in fromJson and cannot be
   * passed to copyOf or Builder.from.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json<T extends AdVariant> extends AdCreationResult<T> {
    Optional<T> entity = Optional.empty();
    Optional<TextAdPolicyErrorEntity> error = Optional.empty();

    @JsonProperty
    public void setEntity(Optional<T> entity) {
      this.entity = entity;
    }

    @JsonProperty
    public void setError(Optional<TextAdPolicyErrorEntity> error) {
      this.error = error;
    }

    @Override
    public Optional<T> getEntity() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<TextAdPolicyErrorEntity> getError() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * A null Optional stored by a setter is skipped, which leaves the builder's null default; an
   * empty Optional also ends up as null through the Optional overloads.
   */
  @Deprecated
  @JsonCreator
  static <T extends AdVariant> AdWordsAdCreationResult<T> fromJson(Json<T> json) {
    Builder<T> builder = builder();
    if (json.entity != null) {
      builder.setEntity(json.entity);
    }
    if (json.error != null) {
      builder.setError(json.error);
    }
    return builder.build();
  }

  /**
   * Returns the argument itself when it is already this class, so no copy is made; any other
   * implementation is read through its getters.
   */
  public static <T extends AdVariant> AdWordsAdCreationResult<T> copyOf(AdCreationResult<T> instance) {
    if (instance instanceof AdWordsAdCreationResult) {
      return (AdWordsAdCreationResult<T>) instance;
    }
    return AdWordsAdCreationResult.<T>builder().from(instance).build();
  }

  public static <T extends AdVariant> Builder<T> builder() {
    return new Builder<>();
  }

  /**
   * Mutable and not thread-safe. build() does not reset it, so later setters affect only later
   * builds.
   */
  @NotThreadSafe
  public static final class Builder<T extends AdVariant> {
    @Nullable
    private T createdEntity;
    @Nullable
    private TextAdPolicyErrorEntity errorEntity;

    private Builder() {}

    /**
     * Copies only values that are present, so an absent entity or error leaves whatever the
     * builder already holds instead of clearing it.
     */
    public final Builder<T> from(AdCreationResult<T> instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<T> entityOptional = instance.getEntity();
      if (entityOptional.isPresent()) {
        setEntity(entityOptional);
      }
      Optional<TextAdPolicyErrorEntity> errorOptional = instance.getError();
      if (errorOptional.isPresent()) {
        setError(errorOptional);
      }
      return this;
    }

    public final Builder<T> setEntity(@Nullable T createdEntity) {
      this.createdEntity = createdEntity;
      return this;
    }

    public final Builder<T> setEntity(Optional<T> createdEntity) {
      this.createdEntity = createdEntity.orElse(null);
      return this;
    }

    public final Builder<T> setError(@Nullable TextAdPolicyErrorEntity errorEntity) {
      this.errorEntity = errorEntity;
      return this;
    }

    public final Builder<T> setError(Optional<TextAdPolicyErrorEntity> errorEntity) {
      this.errorEntity = errorEntity.orElse(null);
      return this;
    }

    /**
     * No attribute is required, so any combination of set and unset values builds.
     */
    public AdWordsAdCreationResult<T> build() throws BuilderStateException {
      return new AdWordsAdCreationResult<>(createdEntity, errorEntity);
    }
  }
}
