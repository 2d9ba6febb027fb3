/*
 * Immutable value holding the settings for one analytics HTTP call: subpath, optional Content-Type
 * and Accept types, and method. Instances come from the Builder, which requires a subpath and
 * falls back to the inherited default method. They also come from copyOf, or from JSON through the
 * Json holder and fromJson. The with methods return this when the value is unchanged; otherwise
 * they build a new instance through the field-wise constructor, which skips the builder's checks.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link AnalyticsHttpSettings}, holding the details of an analytics request.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ImmutableAnalyticsHttpSettings extends AnalyticsHttpSettings {

  /**
   * Never null: the builder refuses to build without a subpath, and withSubpath rejects null.
   */
  private final String subpath;
  /**
   * Null means no Content-Type header is sent; the getter wraps the value in an Optional.
   */
  @Nullable
  private final HttpRequest2.ContentType2 contentType;
  @Nullable
  private final HttpRequest2.ContentType2 acceptContentType;
  /**
   * Either set explicitly or taken from the inherited default, and null-checked on both routes.
   */
  private final HttpRequest2.HttpMethod method;

  private ImmutableAnalyticsHttpSettings(Builder builder) {
    this.subpath = builder.subpath;
    this.contentType = builder.contentType;
    this.acceptContentType = builder.acceptContentType;
    // Falls back to the default method of the abstract settings when none was set
    this.method = builder.method != null
        ? builder.method
        : Objects.requireNonNull(super.getMethod(), "method");
  }

  /**
   * Used only by the with methods, which have already validated their values, so it copies them
   * without checks.
   */
  private ImmutableAnalyticsHttpSettings(
    String subpath,
    @Nullable HttpRequest2.ContentType2 contentType,
    @Nullable HttpRequest2.ContentType2 acceptContentType,
    HttpRequest2.HttpMethod method
  ) {
    this.subpath = subpath;
    this.contentType = contentType;
    this.acceptContentType = acceptContentType;
    this.method = method;
  }

  @Override
  @JsonProperty
  public String getSubpath() {
    return subpath;
  }

  @Override
  @JsonProperty
  public Optional<HttpRequest2.ContentType2> getContentType() {
    return Optional.ofNullable(contentType);
  }

  @Override
  @JsonProperty
  public Optional<HttpRequest2.ContentType2> getAcceptContentType() {
    return Optional.ofNullable(acceptContentType);
  }

  @Override
  @JsonProperty
  public HttpRequest2.HttpMethod getMethod() {
    return method;
  }

  /**
   * Equality is tested before the null check, so a null value fails equals and then throws
   * NullPointerException from requireNonNull.
   */
  public final ImmutableAnalyticsHttpSettings withSubpath(String value) {
    if (this.subpath.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "subpath");
    return new ImmutableAnalyticsHttpSettings(newValue, this.contentType, this.acceptContentType, this.method);
  }

  /**
   * Null clears the content type; an equal value returns this same instance.
   */
  public final ImmutableAnalyticsHttpSettings withContentType(@Nullable HttpRequest2.ContentType2 value) {
    HttpRequest2.ContentType2 newValue = value;
    if (Objects.equals(this.contentType, newValue)) {
      return this;
    }
    return new ImmutableAnalyticsHttpSettings(this.subpath, newValue, this.acceptContentType, this.method);
  }

  /**
   * An empty Optional clears the content type, just as passing null to the other overload does.
   */
  public final ImmutableAnalyticsHttpSettings withContentType(Optional<HttpRequest2.ContentType2> optional) {
    HttpRequest2.ContentType2 value = optional.orElse(null);
    if (Objects.equals(this.contentType, value)) {
      return this;
    }
    return new ImmutableAnalyticsHttpSettings(this.subpath, value, this.acceptContentType, this.method);
  }

  /**
   * Null removes the Accept type; an unchanged value returns this same instance.
   */
  public final ImmutableAnalyticsHttpSettings withAcceptContentType(@Nullable HttpRequest2.ContentType2 value) {
    HttpRequest2.ContentType2 newValue = value;
    if (Objects.equals(this.acceptContentType, newValue)) {
      return this;
    }
    return new ImmutableAnalyticsHttpSettings(this.subpath, this.contentType, newValue, this.method);
  }

  public final ImmutableAnalyticsHttpSettings withAcceptContentType(Optional<HttpRequest2.ContentType2> optional) {
    HttpRequest2.ContentType2 value = optional.orElse(null);
    if (Objects.equals(this.acceptContentType, value)) {
      return this;
    }
    return new ImmutableAnalyticsHttpSettings(this.subpath, this.contentType, value, this.method);
  }

  /**
   * Compared by identity first; a null value differs from the stored method and is then rejected
   * with NullPointerException.
   */
  public final ImmutableAnalyticsHttpSettings withMethod(HttpRequest2.HttpMethod value) {
    if (this.method == value) {
      return this;
    }
    HttpRequest2.HttpMethod newValue = Objects.requireNonNull(value, "method");
    return new ImmutableAnalyticsHttpSettings(this.subpath, this.contentType, this.acceptContentType, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    // Only another ImmutableAnalyticsHttpSettings can be equal, even when a different
    // AnalyticsHttpSettings holds the same values.
    return another instanceof ImmutableAnalyticsHttpSettings
        && equalTo((ImmutableAnalyticsHttpSettings) another);
  }

  private boolean equalTo(ImmutableAnalyticsHttpSettings another) {
    return subpath.equals(another.subpath)
        && Objects.equals(contentType, another.contentType)
        && Objects.equals(acceptContentType, another.acceptContentType)
        && method.equals(another.method);
  }

  @Override
  public int hashCode() {
    // Starts from 31 * 17 = 527 plus the subpath hash. Each further field then multiplies the
    // running value by 17 and adds its own hash, and absent content types contribute 0 through
    // Objects.hashCode.
    return (((31 * 17 + subpath.hashCode()) * 17 + Objects.hashCode(contentType)) * 17
        + Objects.hashCode(acceptContentType)) * 17
        + method.hashCode();
  }

  @Override
  public String toString() {
    // Absent content types are left out rather than printed as null; subpath and method always
    // appear.
    StringBuilder builder = new StringBuilder("AnalyticsHttpSettings{");
    builder.append("subpath=").append(subpath);
    if (contentType != null) {
      builder.append(", ");
      builder.append("contentType=").append(contentType);
    }
    if (acceptContentType != null) {
      builder.append(", ");
      builder.append("acceptContentType=").append(acceptContentType);
    }
    builder.append(", ");
    builder.append("method=").append(method);
    return builder.append("}").toString();
  }

  /**
   * Holder the JSON creator deserializes into before the settings are built.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends AnalyticsHttpSettings {
    /**
     * Stays null when the JSON has no subpath; fromJson then leaves the builder without one, so
     * build throws.
     */
    @Nullable
    String subpath;
    /**
     * Starts empty, so an absent JSON property leaves the content types unset.
     */
    Optional<HttpRequest2.ContentType2> contentType = Optional.empty();
    Optional<HttpRequest2.ContentType2> acceptContentType = Optional.empty();
    @Nullable
    HttpRequest2.HttpMethod method;

    @JsonProperty
    public void setSubpath(String subpath) {
      this.subpath = subpath;
    }

    @JsonProperty
    public void setContentType(Optional<HttpRequest2.ContentType2> contentType) {
      this.contentType = contentType;
    }

    @JsonProperty
    public void setAcceptContentType(Optional<HttpRequest2.ContentType2> acceptContentType) {
      this.acceptContentType = acceptContentType;
    }

    @JsonProperty
    public void setMethod(HttpRequest2.HttpMethod method) {
      this.method = method;
    }

    /**
     * The holder is written only through its setters; the getters inherited from the abstract
     * settings all throw UnsupportedOperationException.
     */
    @Override
    public String getSubpath() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<HttpRequest2.ContentType2> getContentType() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<HttpRequest2.ContentType2> getAcceptContentType() {
      throw new UnsupportedOperationException();
    }

    @Override
    public HttpRequest2.HttpMethod getMethod() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Copies only the fields that were populated, and skips null Optionals rather than unwrapping
   * them. A missing method falls back to the default at build time, and a missing subpath makes
   * build throw BuilderStateException.
   */
  @Deprecated
  @JsonCreator
  static ImmutableAnalyticsHttpSettings fromJson(Json json) {
    Builder builder = builder();
    if (json.subpath != null) {
      builder.setSubpath(json.subpath);
    }
    if (json.contentType != null) {
      builder.setContentType(json.contentType);
    }
    if (json.acceptContentType != null) {
      builder.setAcceptContentType(json.acceptContentType);
    }
    if (json.method != null) {
      builder.setMethod(json.method);
    }
    return builder.build();
  }

  /**
   * Returns the same instance when it is already immutable; otherwise it copies every field
   * through the builder, which runs its checks again.
   */
  public static ImmutableAnalyticsHttpSettings copyOf(AnalyticsHttpSettings instance) {
    if (instance instanceof ImmutableAnalyticsHttpSettings) {
      return (ImmutableAnalyticsHttpSettings) instance;
    }
    return builder().from(instance).build();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable and not for concurrent use. Each setter returns this for chaining, and every build
   * call creates a new instance from the current fields.
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit, and subpath is the only one, so a complete builder has
     * initBits equal to 0.
     */
    private static final long INIT_BIT_SUBPATH = 1L;
    private long initBits = 1L;

    @Nullable
    private String subpath;
    @Nullable
    private HttpRequest2.ContentType2 contentType;
    @Nullable
    private HttpRequest2.ContentType2 acceptContentType;
    @Nullable
    private HttpRequest2.HttpMethod method;

    private Builder() {}

    /**
     * Absent optionals are skipped, so content types set earlier on this builder stay in place.
     * Subpath and method are always overwritten and must be non-null.
     */
    public final Builder from(AnalyticsHttpSettings instance) {
      Objects.requireNonNull(instance, "instance");
      setSubpath(instance.getSubpath());
      Optional<HttpRequest2.ContentType2> contentTypeOptional = instance.getContentType();
      if (contentTypeOptional.isPresent()) {
        setContentType(contentTypeOptional);
      }
      Optional<HttpRequest2.ContentType2> acceptContentTypeOptional = instance.getAcceptContentType();
      if (acceptContentTypeOptional.isPresent()) {
        setAcceptContentType(acceptContentTypeOptional);
      }
      setMethod(instance.getMethod());
      return this;
    }

    /**
     * Clears the subpath bit, taking initBits from 1 to 0, which lets build succeed.
     */
    public final Builder setSubpath(String subpath) {
      this.subpath = Objects.requireNonNull(subpath, "subpath");
      initBits &= ~INIT_BIT_SUBPATH;
      return this;
    }

    public final Builder setContentType(@Nullable HttpRequest2.ContentType2 contentType) {
      this.contentType = contentType;
      return this;
    }

    public final Builder setContentType(Optional<HttpRequest2.ContentType2> contentType) {
      this.contentType = contentType.orElse(null);
      return this;
    }

    public final Builder setAcceptContentType(@Nullable HttpRequest2.ContentType2 acceptContentType) {
      this.acceptContentType = acceptContentType;
      return this;
    }

    public final Builder setAcceptContentType(Optional<HttpRequest2.ContentType2> acceptContentType) {
      this.acceptContentType = acceptContentType.orElse(null);
      return this;
    }

    /**
     * Null is rejected at once; leaving the method unset instead lets the built instance use the
     * default method.
     */
    public final Builder setMethod(HttpRequest2.HttpMethod method) {
      this.method = Objects.requireNonNull(method, "method");
      return this;
    }

    /**
     * Short alias for setSubpath, with the same null check and bit clearing.
     */
    public final Builder path(String subpath) {
      return setSubpath(subpath);
    }

    public final Builder contentType(@Nullable HttpRequest2.ContentType2 contentType) {
      return setContentType(contentType);
    }

    public final Builder acceptType(@Nullable HttpRequest2.ContentType2 acceptContentType) {
      return setAcceptContentType(acceptContentType);
    }

    public final Builder method(HttpRequest2.HttpMethod method) {
      return setMethod(method);
    }

    /**
     * Throws BuilderStateException while any required bit is still set;
     * builder().setMethod(POST).build() fails with a message ending in [subpath].
     */
    public ImmutableAnalyticsHttpSettings build() throws BuilderStateException {
      checkRequiredAttributes();
      return new ImmutableAnalyticsHttpSettings(this);
    }

    private boolean subpathIsSet() {
      return (initBits & INIT_BIT_SUBPATH) == 0L;
    }

    private void checkRequiredAttributes() throws BuilderStateException {
      if (initBits != 0L) {
        throw new BuilderStateException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Collects the names of unset required attributes; subpath is the only name that can appear.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!subpathIsSet()) {
        attributes.add("subpath");
      }
      return "Cannot build AnalyticsHttpSettings, some of required attributes are not set " + attributes;
    }
  }
}
