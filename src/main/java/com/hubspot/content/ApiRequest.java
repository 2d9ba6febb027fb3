package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.hubspot.content.HttpRequest2.ContentType2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value for one API request. Every change goes through a with-method that builds a new,
 * checked instance.
 */
@ParametersAreNonnullByDefault @SuppressFBWarnings @Immutable
public final class ApiRequest extends ApiRequestBase {
  @Nullable private final Object body;
  private final ImmutableMultimap<String, String> queryParams;
  private final ImmutableMultimap<String, String> bodyParams;
  private final List<HeaderParam> extraHeaders;
  @Nullable private final Integer headerOriginUserId;
  @Nullable private final Integer headerOriginHubId;
  @Nullable private final String headerOriginGroupId;
  @Nullable private final String headerHubSpotRequestReason;
  @Nullable private final String headerHubSpotRequestSource;
  private final String subPath;
  private final ContentType2 accept;
  private final ContentType2 contentType;
  private final boolean headerFillOrKill;
  private final Multimap<String, String> headerParams;
  /**
   * Per-attribute states used by LazyAttributes. IN_PROGRESS marks a default being computed, which
   * is how a cycle is detected.
   */
  private static final int STATE_IN_PROGRESS = -1;
  private static final int STATE_UNSET = 0;
  private static final int STATE_SET = 1;
  /**
   * Non-null only while a constructor runs, and both constructors set it to null as their last
   * step. While it is present, the attribute getters route through it. Base-class defaults
   * computed during construction then see values already set and can be checked for cycles.
   */
  private transient volatile LazyAttributes lazyAttributes = new LazyAttributes();
  /**
   * Explicit builder values are pushed into lazyAttributes first, and only then is every attribute
   * read back. A default in ApiRequestBase that reads another attribute therefore sees the
   * explicit value, whatever order the reads happen in.
   */
  private ApiRequest(Builder builder) {
    this.body = builder.body;
    this.queryParams = builder.queryParamsBuilder.build();
    this.bodyParams = builder.bodyParamsBuilder.build();
    // Copied because the builder keeps its own mutable list and can go on adding to it after
    // build.
    this.extraHeaders = createUnmodifiableList(true, builder.extraHeaders);
    this.headerOriginUserId = builder.headerOriginUserId;
    this.headerOriginHubId = builder.headerOriginHubId;
    this.headerOriginGroupId = builder.headerOriginGroupId;
    this.headerHubSpotRequestReason = builder.headerHubSpotRequestReason;
    this.headerHubSpotRequestSource = builder.headerHubSpotRequestSource;
    // A null here means the value was never given, which leaves its default to be computed.
    if (builder.subPath != null) {
      lazyAttributes.setSubPath(builder.subPath);
    }
    if (builder.accept != null) {
      lazyAttributes.setAccept(builder.accept);
    }
    if (builder.contentType != null) {
      lazyAttributes.setContentType(builder.contentType);
    }
    // Only an explicit call overrides the default. Otherwise isEnabled falls back to the
    // ApiRequestBase default, even though the builder field already holds false.
    if (builder.isHeaderFillOrKillSet()) {
      lazyAttributes.setHeaderFillOrKill(builder.headerFillOrKill);
    }
    // Each read returns the explicit value. For an attribute never set, it computes the
    // ApiRequestBase default once and caches it. An unset subPath, accept or contentType whose
    // default is null fails here with NullPointerException naming the attribute.
    this.subPath = lazyAttributes.getBody();
    this.accept = lazyAttributes.getRequestFormat();
    this.contentType = lazyAttributes.getResponseFormat();
    this.headerFillOrKill = lazyAttributes.isEnabled();
    // headerParams has no builder setter, so it is always the ApiRequestBase default. It is
    // computed after the four attributes above are settled.
    this.headerParams = lazyAttributes.getHeaders();
    // From here on the getters read the final fields, and lazyAttributes is never reused.
    this.lazyAttributes = null;
  }
  /**
   * Used by the with-methods. All values are already known, but headerParams is derived again from
   * the base default so it reflects the new subPath, accept, contentType and headerFillOrKill.
   */
  private ApiRequest(
      @Nullable Object body,
      ImmutableMultimap<String, String> queryParams,
      ImmutableMultimap<String, String> bodyParams,
      List<HeaderParam> extraHeaders,
      @Nullable Integer headerOriginUserId,
      @Nullable Integer headerOriginHubId,
      @Nullable String headerOriginGroupId,
      @Nullable String headerHubSpotRequestReason,
      @Nullable String headerHubSpotRequestSource,
      String subPath,
      ContentType2 accept,
      ContentType2 contentType,
      boolean headerFillOrKill) {
    this.body = body;
    this.queryParams = queryParams;
    this.bodyParams = bodyParams;
    this.extraHeaders = extraHeaders;
    this.headerOriginUserId = headerOriginUserId;
    this.headerOriginHubId = headerOriginHubId;
    this.headerOriginGroupId = headerOriginGroupId;
    this.headerHubSpotRequestReason = headerHubSpotRequestReason;
    this.headerHubSpotRequestSource = headerHubSpotRequestSource;
    this.subPath = subPath;
    this.accept = accept;
    this.contentType = contentType;
    this.headerFillOrKill = headerFillOrKill;
    // These four must be set before getHeaders is called. Otherwise a default that reads them
    // would fall back to their own base defaults instead of the values passed in.
    lazyAttributes.setSubPath(subPath);
    lazyAttributes.setAccept(accept);
    lazyAttributes.setContentType(contentType);
    lazyAttributes.setHeaderFillOrKill(headerFillOrKill);
    this.headerParams = lazyAttributes.getHeaders();
    this.lazyAttributes = null;
  }
  @JsonProperty
  @Override
  public Optional<Object> getRequestBody() {
    // body is stored as given, and null reads as an empty Optional.
    return Optional.ofNullable(body);
  }
  @JsonProperty
  public ImmutableMultimap<String, String> getQueryParamsMap() {
    return queryParams;
  }
  @JsonProperty
  public ImmutableMultimap<String, String> getBodyParamsMap() {
    return bodyParams;
  }
  @JsonProperty
  @Override
  public List<HeaderParam> getHeaderParams() {
    return extraHeaders;
  }
  @JsonProperty
  @Override
  public Optional<Integer> getUserId() {
    return Optional.ofNullable(headerOriginUserId);
  }
  @JsonProperty
  @Override
  public Optional<Integer> getHubId() {
    return Optional.ofNullable(headerOriginHubId);
  }
  @JsonProperty
  @Override
  public Optional<String> getGroupId() {
    return Optional.ofNullable(headerOriginGroupId);
  }
  @JsonProperty
  @Override
  public Optional<String> getReason() {
    return Optional.ofNullable(headerHubSpotRequestReason);
  }
  @JsonProperty
  @Override
  public Optional<String> getSource() {
    return Optional.ofNullable(headerHubSpotRequestSource);
  }
  @JsonProperty
  @Override
  public String getBody() {
    // Reads the volatile field once so the null check and the call use the same reference. It is
    // non-null only during construction.
    LazyAttributes lazy = this.lazyAttributes;
    return lazy != null ? lazy.getBody() : this.subPath;
  }
  @JsonProperty
  @Override
  public ContentType2 getRequestFormat() {
    LazyAttributes lazy = this.lazyAttributes;
    return lazy != null ? lazy.getRequestFormat() : this.accept;
  }
  @JsonProperty
  @Override
  public ContentType2 getResponseFormat() {
    LazyAttributes lazy = this.lazyAttributes;
    return lazy != null ? lazy.getResponseFormat() : this.contentType;
  }
  @JsonProperty
  @Override
  public boolean isEnabled() {
    LazyAttributes lazy = this.lazyAttributes;
    return lazy != null ? lazy.isEnabled() : this.headerFillOrKill;
  }
  @JsonProperty
  @Override
  public Multimap<String, String> getHeaders() {
    LazyAttributes lazy = this.lazyAttributes;
    return lazy != null ? lazy.getHeaders() : this.headerParams;
  }
  /** The path below the client's base URL. */
  public String getPath() {
    return subPath;
  }
  public ContentType2 getAccept() {
    return accept;
  }
  public ContentType2 getContentType() {
    return contentType;
  }
  public final ApiRequest withBody(@Nullable Object value) {
    // Reference comparison, not equals, so an equal but distinct body still yields a new instance.
    if (this.body == value) return this;
    Object newValue = value;
    return validate(new ApiRequest(
        newValue,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        this.headerOriginUserId,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withBody(Optional<Object> optional) {
    // Optional.empty() clears body. The same reference comparison applies as in the other
    // overload.
    Object value = optional.orElse(null);
    if (this.body == value) return this;
    return validate(new ApiRequest(
        value,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        this.headerOriginUserId,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withQueryParams(Multimap<String, ? extends String> entries) {
    // Short-circuits for the same instance only. Any other multimap, even an equal one, is copied
    // with ImmutableMultimap.copyOf, which rejects null keys and values.
    if (this.queryParams == entries) return this;
    ImmutableMultimap<String, String> newValue = ImmutableMultimap.copyOf(entries);
    return validate(new ApiRequest(
        this.body,
        newValue,
        this.bodyParams,
        this.extraHeaders,
        this.headerOriginUserId,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withBodyParams(Multimap<String, ? extends String> entries) {
    // Short-circuits for the same instance only. Any other multimap is copied with
    // ImmutableMultimap.copyOf.
    if (this.bodyParams == entries) return this;
    ImmutableMultimap<String, String> newValue = ImmutableMultimap.copyOf(entries);
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        newValue,
        this.extraHeaders,
        this.headerOriginUserId,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withAddedExtraHeaders(HeaderParam... elements) {
    // Null elements throw NullPointerException. The list built here is fresh, so it is wrapped
    // without copying.
    ArrayList<HeaderParam> combined = new ArrayList<>(this.extraHeaders);
    combined.addAll(Arrays.asList(elements));
    List<HeaderParam> newValue = createUnmodifiableList(false, createSafeList(combined, true, false));
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        newValue,
        this.headerOriginUserId,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withExtraHeaders(Iterable<? extends HeaderParam> elements) {
    // Short-circuits only when the very same list instance is passed back. An equal but distinct
    // iterable still builds a new instance.
    if (this.extraHeaders == elements) return this;
    // Null elements throw NullPointerException. The fresh list is wrapped without a second copy.
    List<HeaderParam> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        newValue,
        this.headerOriginUserId,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withHeaderOriginUserId(@Nullable Integer value) {
    // Objects.equals treats two nulls as equal, so clearing an already absent value returns this.
    if (Objects.equals(this.headerOriginUserId, value)) return this;
    Integer newValue = value;
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        newValue,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withHeaderOriginUserId(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.headerOriginUserId, value)) return this;
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        value,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withHeaderOriginHubId(@Nullable Integer value) {
    if (Objects.equals(this.headerOriginHubId, value)) return this;
    Integer newValue = value;
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        this.headerOriginUserId,
        newValue,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withHeaderOriginHubId(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.headerOriginHubId, value)) return this;
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        this.headerOriginUserId,
        value,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withHeaderOriginGroupId(@Nullable String value) {
    if (Objects.equals(this.headerOriginGroupId, value)) return this;
    String newValue = value;
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        this.headerOriginUserId,
        this.headerOriginHubId,
        newValue,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withHeaderOriginGroupId(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.headerOriginGroupId, value)) return this;
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        this.headerOriginUserId,
        this.headerOriginHubId,
        value,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withHeaderHubSpotRequestReason(@Nullable String value) {
    if (Objects.equals(this.headerHubSpotRequestReason, value)) return this;
    String newValue = value;
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        this.headerOriginUserId,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        newValue,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withHeaderHubSpotRequestReason(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.headerHubSpotRequestReason, value)) return this;
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        this.headerOriginUserId,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        value,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withHeaderHubSpotRequestSource(@Nullable String value) {
    if (Objects.equals(this.headerHubSpotRequestSource, value)) return this;
    String newValue = value;
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        this.headerOriginUserId,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        newValue,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withHeaderHubSpotRequestSource(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.headerHubSpotRequestSource, value)) return this;
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        this.headerOriginUserId,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        value,
        this.subPath,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withSubPath(String value) {
    // A null value makes equals return false. The call then reaches requireNonNull and throws
    // NullPointerException with message "subPath".
    if (this.subPath.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "subPath");
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        this.headerOriginUserId,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        newValue,
        this.accept,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withAccept(ContentType2 value) {
    // Reference comparison. accept is non-null after construction, so a null value always reaches
    // requireNonNull and throws.
    if (this.accept == value) return this;
    ContentType2 newValue = Objects.requireNonNull(value, "accept");
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        this.headerOriginUserId,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        this.subPath,
        newValue,
        this.contentType,
        this.headerFillOrKill));
  }
  public final ApiRequest withContentType(ContentType2 value) {
    // Reference comparison. contentType is non-null after construction, so a null value always
    // reaches requireNonNull and throws.
    if (this.contentType == value) return this;
    ContentType2 newValue = Objects.requireNonNull(value, "contentType");
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        this.headerOriginUserId,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        newValue,
        this.headerFillOrKill));
  }
  /**
   * With the same value, the current instance is returned.
   */
  public final ApiRequest withHeaderFillOrKill(boolean value) {
    if (this.headerFillOrKill == value) return this;
    return validate(new ApiRequest(
        this.body,
        this.queryParams,
        this.bodyParams,
        this.extraHeaders,
        this.headerOriginUserId,
        this.headerOriginHubId,
        this.headerOriginGroupId,
        this.headerHubSpotRequestReason,
        this.headerHubSpotRequestSource,
        this.subPath,
        this.accept,
        this.contentType,
        value));
  }
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ApiRequest
        && equalTo((ApiRequest) another);
  }
  /**
   * headerParams is compared as well, even though it is derived from the other attributes.
   */
  private boolean equalTo(ApiRequest another) {
    return Objects.equals(body, another.body)
        && queryParams.equals(another.queryParams)
        && bodyParams.equals(another.bodyParams)
        && extraHeaders.equals(another.extraHeaders)
        && Objects.equals(headerOriginUserId, another.headerOriginUserId)
        && Objects.equals(headerOriginHubId, another.headerOriginHubId)
        && Objects.equals(headerOriginGroupId, another.headerOriginGroupId)
        && Objects.equals(headerHubSpotRequestReason, another.headerHubSpotRequestReason)
        && Objects.equals(headerHubSpotRequestSource, another.headerHubSpotRequestSource)
        && subPath.equals(another.subPath)
        && accept.equals(another.accept)
        && contentType.equals(another.contentType)
        && headerFillOrKill == another.headerFillOrKill
        && headerParams.equals(another.headerParams);
  }
  @Override
  public int hashCode() {
    // Starts at 31 and folds each field in as h * 17 + fieldHash, with int overflow wrapping
    // silently. For two fields with hashes a and b the result is (31 * 17 + a) * 17 + b = 8959 +
    // 17a + b.
    int h = 31;
    h = h * 17 + Objects.hashCode(body);
    h = h * 17 + queryParams.hashCode();
    h = h * 17 + bodyParams.hashCode();
    h = h * 17 + extraHeaders.hashCode();
    h = h * 17 + Objects.hashCode(headerOriginUserId);
    h = h * 17 + Objects.hashCode(headerOriginHubId);
    h = h * 17 + Objects.hashCode(headerOriginGroupId);
    h = h * 17 + Objects.hashCode(headerHubSpotRequestReason);
    h = h * 17 + Objects.hashCode(headerHubSpotRequestSource);
    h = h * 17 + subPath.hashCode();
    h = h * 17 + accept.hashCode();
    h = h * 17 + contentType.hashCode();
    h = h * 17 + Boolean.hashCode(headerFillOrKill);
    h = h * 17 + headerParams.hashCode();
    return h;
  }
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ApiRequest{");
    if (body != null) {
      builder.append("body=").append(body);
    }
    // "ApiRequest{" is 11 characters, so this separator is added only when body was written before
    // it.
    if (builder.length() > 11) builder.append(", ");
    builder.append("queryParams=").append(queryParams);
    builder.append(", ");
    builder.append("bodyParams=").append(bodyParams);
    builder.append(", ");
    builder.append("extraHeaders=").append(extraHeaders);
    // Absent optional values are left out entirely rather than printed as null.
    if (headerOriginUserId != null) {
      builder.append(", ");
      builder.append("headerOriginUserId=").append(headerOriginUserId);
    }
    if (headerOriginHubId != null) {
      builder.append(", ");
      builder.append("headerOriginHubId=").append(headerOriginHubId);
    }
    if (headerOriginGroupId != null) {
      builder.append(", ");
      builder.append("headerOriginGroupId=").append(headerOriginGroupId);
    }
    if (headerHubSpotRequestReason != null) {
      builder.append(", ");
      builder.append("headerHubSpotRequestReason=").append(headerHubSpotRequestReason);
    }
    if (headerHubSpotRequestSource != null) {
      builder.append(", ");
      builder.append("headerHubSpotRequestSource=").append(headerHubSpotRequestSource);
    }
    builder.append(", ");
    builder.append("subPath=").append(subPath);
    builder.append(", ");
    builder.append("accept=").append(accept);
    builder.append(", ");
    builder.append("contentType=").append(contentType);
    builder.append(", ");
    builder.append("headerFillOrKill=").append(headerFillOrKill);
    builder.append(", ");
    builder.append("headerParams=").append(headerParams);
    return builder.append("}").toString();
  }
  /**
   * @deprecated Do not use this method, for use by JSON deserialization only
   */
  @Deprecated
  @JsonCreator
  static ApiRequest fromJson(ApiRequestJson json) {
    Builder builder = ApiRequest.builder();
    if (json.body != null) {
      builder.body(json.body);
    }
    if (json.queryParams != null) {
      builder.putAllQueryParams(json.queryParams);
    }
    if (json.bodyParams != null) {
      builder.putAllBodyParams(json.bodyParams);
    }
    if (json.extraHeaders != null) {
      builder.addExtraHeaders(json.extraHeaders);
    }
    if (json.headerOriginUserId != null) {
      builder.headerOriginUserId(json.headerOriginUserId);
    }
    if (json.headerOriginHubId != null) {
      builder.headerOriginHubId(json.headerOriginHubId);
    }
    if (json.headerOriginGroupId != null) {
      builder.headerOriginGroupId(json.headerOriginGroupId);
    }
    if (json.headerHubSpotRequestReason != null) {
      builder.headerHubSpotRequestReason(json.headerHubSpotRequestReason);
    }
    if (json.headerHubSpotRequestSource != null) {
      builder.headerHubSpotRequestSource(json.headerHubSpotRequestSource);
    }
    if (json.subPath != null) {
      builder.subPath(json.subPath);
    }
    if (json.accept != null) {
      builder.accept(json.accept);
    }
    if (json.contentType != null) {
      builder.contentType(json.contentType);
    }
    // headerFillOrKillSet tells an explicit false in the JSON from a missing field.
    if (json.headerFillOrKillSet) {
      builder.headerFillOrKill(json.headerFillOrKill);
    }
    return builder.build();
  }
  /**
   * Every new instance, from build or from any with-method, passes through check() before it is
   * returned.
   */
  private static ApiRequest validate(ApiRequest instance) {
    instance.check();
    return instance;
  }
  /**
   * Creates an immutable copy of a {@link ApiRequestBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ApiRequest instance
   */
  public static ApiRequest copyOf(ApiRequestBase instance) {
    // Returned as is, with no copy and no call to check().
    if (instance instanceof ApiRequest) {
      return (ApiRequest) instance;
    }
    return ApiRequest.builder()
        .from(instance)
        .build();
  }
  /**
   * Creates a builder for {@link ApiRequest ApiRequest}.
   * @return A new ApiRequest builder
   */
  public static ApiRequest.Builder builder() {
    return new ApiRequest.Builder();
  }
  /**
   * Builds instances of type {@link ApiRequest ApiRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit for the primitive attribute whose unset state can not be told from false. The bit
     * starts at 1 and is cleared by headerFillOrKill(boolean). isHeaderFillOrKillSet is true only
     * after that call, even if the value passed was false.
     */
    private static final long INIT_BIT_HEADER_FILL_OR_KILL = 0x1L;
    private long initBits = 0x1L;
    private @Nullable Object body;
    /**
     * Guava's ImmutableMultimap builder keeps insertion order and repeated key-value pairs. A null
     * key or value throws NullPointerException.
     */
    private ImmutableMultimap.Builder<String, String> queryParamsBuilder = ImmutableMultimap.builder();
    private ImmutableMultimap.Builder<String, String> bodyParamsBuilder = ImmutableMultimap.builder();
    private List<HeaderParam> extraHeaders = new ArrayList<HeaderParam>();
    private @Nullable Integer headerOriginUserId;
    private @Nullable Integer headerOriginHubId;
    private @Nullable String headerOriginGroupId;
    private @Nullable String headerHubSpotRequestReason;
    private @Nullable String headerHubSpotRequestSource;
    private @Nullable String subPath;
    private @Nullable ContentType2 accept;
    private @Nullable ContentType2 contentType;
    private boolean headerFillOrKill;
    private Builder() {
    }
    /**
     * Fill a builder with attribute values from the provided {@code ApiRequestBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ApiRequestBase instance) {
      // Absent optional values leave whatever is already in the builder. Query params, body params
      // and extra headers are appended to any added earlier.
      Objects.requireNonNull(instance, "instance");
      Optional<Object> bodyOptional = instance.getRequestBody();
      if (bodyOptional.isPresent()) {
        body(bodyOptional);
      }
      putAllQueryParams(instance.getQueryParams());
      putAllBodyParams(instance.getFormParams());
      addExtraHeaders(instance.getHeaderParams());
      Optional<Integer> headerOriginUserIdOptional = instance.getUserId();
      if (headerOriginUserIdOptional.isPresent()) {
        headerOriginUserId(headerOriginUserIdOptional);
      }
      Optional<Integer> headerOriginHubIdOptional = instance.getHubId();
      if (headerOriginHubIdOptional.isPresent()) {
        headerOriginHubId(headerOriginHubIdOptional);
      }
      Optional<String> headerOriginGroupIdOptional = instance.getGroupId();
      if (headerOriginGroupIdOptional.isPresent()) {
        headerOriginGroupId(headerOriginGroupIdOptional);
      }
      Optional<String> headerHubSpotRequestReasonOptional = instance.getReason();
      if (headerHubSpotRequestReasonOptional.isPresent()) {
        headerHubSpotRequestReason(headerHubSpotRequestReasonOptional);
      }
      Optional<String> headerHubSpotRequestSourceOptional = instance.getSource();
      if (headerHubSpotRequestSourceOptional.isPresent()) {
        headerHubSpotRequestSource(headerHubSpotRequestSourceOptional);
      }
      // These four always overwrite and always mark headerFillOrKill as set, so the copy never
      // falls back to ApiRequestBase defaults for them. A null subPath, accept or contentType from
      // the instance throws NullPointerException.
      subPath(instance.getBody());
      accept(instance.getRequestFormat());
      contentType(instance.getResponseFormat());
      headerFillOrKill(instance.isEnabled());
      return this;
    }
    /**
     * Initializes the value for the {@link ApiRequestBase#getRequestBody() body} attribute.
     * @param body The value for body (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder body(@Nullable Object body) {
      this.body = body;
      return this;
    }
    /**
     * Initializes the optional value {@link ApiRequestBase#getRequestBody() body} to body.
     * @param body The value for body
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder body(Optional<Object> body) {
      this.body = body.orElse(null);
      return this;
    }
    /**
     * Adds {@code values} to the query parameters map for the {@link ApiRequestBase#getQueryParams() queryParams} attribute.
     * @param key The key in the queryParams map
     * @param values The values to be associated with {@code key}
     * @return {@code this} builder for chained invocation
     */
    public final Builder putQueryParams(String key, String... values) {
      queryParamsBuilder.putAll(key, Arrays.asList(values));
      return this;
    }
    /**
     * Adds {@code values} to the query parameters map for the {@link ApiRequestBase#getQueryParams() queryParams} attribute.
     * @param key The key in the queryParams map
     * @param values The values to be associated with {@code key}
     * @return {@code this} builder for chained invocation
     */
    public final Builder putQueryParams(String key, Iterable<String> values) {
      queryParamsBuilder.putAll(key, values);
      return this;
    }
    /**
     * Adds the {@code value} to the query parameters map for the {@link ApiRequestBase#getQueryParams() queryParams} attribute.
     * @param key The key in the queryParams map
     * @param value The value to be associated with {@code key}
     * @return {@code this} builder for chained invocation
     */
    public final Builder putQueryParam(String key, String value) {
      queryParamsBuilder.put(key, value);
      return this;
    }
    /**
     * Adds the {@code entry} to the query parameters map for the {@link ApiRequestBase#getQueryParams() queryParams} attribute.
     * @param entry The key and value entry
     * @return {@code this} builder for chained invocation
     */
    public final Builder putQueryParam(Map.Entry<String, ? extends String> entry) {
      queryParamsBuilder.put(entry);
      return this;
    }
    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link ApiRequestBase#getQueryParams() queryParams} attribute.
     * @param entries The entries that will be used to populate the queryParams map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setQueryParams(Multimap<String, ? extends String> entries) {
      // ImmutableMultimap.Builder has no clear, so a fresh builder replaces it and entries added
      // earlier are discarded.
      queryParamsBuilder = ImmutableMultimap.builder();
      return putAllQueryParams(entries);
    }
    /**
     * Put all mappings from the specified map as entries to {@link ApiRequestBase#getQueryParams() queryParams} map.
     * @param entries The entries that will be added to the queryParams map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllQueryParams(Multimap<String, ? extends String> entries) {
      this.queryParamsBuilder.putAll(entries);
      return this;
    }
    /**
     * Adds {@code values} to the body parameters for the {@link ApiRequestBase#getFormParams() bodyParams} attribute.
     * @param key The key in the bodyParams map
     * @param values The values to be associated with {@code key}
     * @return {@code this} builder for chained invocation
     */
    public final Builder putBodyParams(String key, String... values) {
      bodyParamsBuilder.putAll(key, Arrays.asList(values));
      return this;
    }
    /**
     * Adds {@code values} to the body parameters for the {@link ApiRequestBase#getFormParams() bodyParams} attribute.
     * @param key The key in the bodyParams map
     * @param values The values to be associated with {@code key}
     * @return {@code this} builder for chained invocation
     */
    public final Builder putBodyParams(String key, Iterable<String> values) {
      bodyParamsBuilder.putAll(key, values);
      return this;
    }
    /**
     * Adds the {@code value} to the body parameters for the {@link ApiRequestBase#getFormParams() bodyParams} attribute.
     * @param key The key in the bodyParams map
     * @param value The value to be associated with {@code key}
     * @return {@code this} builder for chained invocation
     */
    public final Builder putBodyParam(String key, String value) {
      bodyParamsBuilder.put(key, value);
      return this;
    }
    /**
     * Adds the {@code entry} to the body parameters for the {@link ApiRequestBase#getFormParams() bodyParams} attribute.
     * @param entry The key and value entry
     * @return {@code this} builder for chained invocation
     */
    public final Builder putBodyParam(Map.Entry<String, ? extends String> entry) {
      bodyParamsBuilder.put(entry);
      return this;
    }
    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link ApiRequestBase#getFormParams() bodyParams} attribute.
     * @param entries The entries that will be used to populate the bodyParams map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setBodyParams(Multimap<String, ? extends String> entries) {
      // ImmutableMultimap.Builder has no clear, so a fresh builder replaces it and entries added
      // earlier are discarded.
      bodyParamsBuilder = ImmutableMultimap.builder();
      return putAllBodyParams(entries);
    }
    /**
     * Put all mappings from the specified map as entries to {@link ApiRequestBase#getFormParams() bodyParams} map.
     * @param entries The entries that will be added to the bodyParams map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllBodyParams(Multimap<String, ? extends String> entries) {
      this.bodyParamsBuilder.putAll(entries);
      return this;
    }
    /**
     * Adds one element to {@link ApiRequestBase#getHeaderParams() extraHeaders} list.
     * @param element A extraHeaders element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addExtraHeader(HeaderParam element) {
      // Null elements are rejected when added rather than at build time.
      this.extraHeaders.add(Objects.requireNonNull(element, "extraHeaders element"));
      return this;
    }
    /**
     * Adds elements to {@link ApiRequestBase#getHeaderParams() extraHeaders} list.
     * @param elements An array of extraHeaders elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addExtraHeaders(HeaderParam... elements) {
      // If a null element is met, the elements before it stay added when the NullPointerException
      // is thrown.
      for (HeaderParam element : elements) {
        this.extraHeaders.add(Objects.requireNonNull(element, "extraHeaders element"));
      }
      return this;
    }
    /**
     * Sets or replaces all elements for {@link ApiRequestBase#getHeaderParams() extraHeaders} list.
     * @param elements An iterable of extraHeaders elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setExtraHeaders(Iterable<? extends HeaderParam> elements) {
      // The list is cleared before adding. If an element is null, the builder is left holding only
      // the elements added before it.
      this.extraHeaders.clear();
      return addExtraHeaders(elements);
    }
    /**
     * Adds elements to {@link ApiRequestBase#getHeaderParams() extraHeaders} list.
     * @param elements An iterable of extraHeaders elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addExtraHeaders(Iterable<? extends HeaderParam> elements) {
      for (HeaderParam element : elements) {
        this.extraHeaders.add(Objects.requireNonNull(element, "extraHeaders element"));
      }
      return this;
    }
    /**
     * Initializes the value for the {@link ApiRequestBase#getUserId() headerOriginUserId} attribute.
     * @param headerOriginUserId The value for headerOriginUserId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder headerOriginUserId(@Nullable Integer headerOriginUserId) {
      this.headerOriginUserId = headerOriginUserId;
      return this;
    }
    /**
     * Initializes the optional value {@link ApiRequestBase#getUserId() headerOriginUserId} to headerOriginUserId.
     * @param headerOriginUserId The value for headerOriginUserId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder headerOriginUserId(Optional<Integer> headerOriginUserId) {
      this.headerOriginUserId = headerOriginUserId.orElse(null);
      return this;
    }
    /**
     * Initializes the value for the {@link ApiRequestBase#getHubId() headerOriginHubId} attribute.
     * @param headerOriginHubId The value for headerOriginHubId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder headerOriginHubId(@Nullable Integer headerOriginHubId) {
      this.headerOriginHubId = headerOriginHubId;
      return this;
    }
    /**
     * Initializes the optional value {@link ApiRequestBase#getHubId() headerOriginHubId} to headerOriginHubId.
     * @param headerOriginHubId The value for headerOriginHubId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder headerOriginHubId(Optional<Integer> headerOriginHubId) {
      this.headerOriginHubId = headerOriginHubId.orElse(null);
      return this;
    }
    /**
     * Initializes the value for the {@link ApiRequestBase#getGroupId() headerOriginGroupId} attribute.
     * @param headerOriginGroupId The value for headerOriginGroupId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder headerOriginGroupId(@Nullable String headerOriginGroupId) {
      this.headerOriginGroupId = headerOriginGroupId;
      return this;
    }
    /**
     * Initializes the optional value {@link ApiRequestBase#getGroupId() headerOriginGroupId} to headerOriginGroupId.
     * @param headerOriginGroupId The value for headerOriginGroupId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder headerOriginGroupId(Optional<String> headerOriginGroupId) {
      this.headerOriginGroupId = headerOriginGroupId.orElse(null);
      return this;
    }
    /**
     * Initializes the value for the {@link ApiRequestBase#getReason() headerHubSpotRequestReason} attribute.
     * @param headerHubSpotRequestReason The value for headerHubSpotRequestReason (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder headerHubSpotRequestReason(@Nullable String headerHubSpotRequestReason) {
      this.headerHubSpotRequestReason = headerHubSpotRequestReason;
      return this;
    }
    /**
     * Initializes the optional value {@link ApiRequestBase#getReason() headerHubSpotRequestReason} to headerHubSpotRequestReason.
     * @param headerHubSpotRequestReason The value for headerHubSpotRequestReason
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder headerHubSpotRequestReason(Optional<String> headerHubSpotRequestReason) {
      this.headerHubSpotRequestReason = headerHubSpotRequestReason.orElse(null);
      return this;
    }
    /**
     * Initializes the value for the {@link ApiRequestBase#getSource() headerHubSpotRequestSource} attribute.
     * @param headerHubSpotRequestSource The value for headerHubSpotRequestSource (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder headerHubSpotRequestSource(@Nullable String headerHubSpotRequestSource) {
      this.headerHubSpotRequestSource = headerHubSpotRequestSource;
      return this;
    }
    /**
     * Initializes the optional value {@link ApiRequestBase#getSource() headerHubSpotRequestSource} to headerHubSpotRequestSource.
     * @param headerHubSpotRequestSource The value for headerHubSpotRequestSource
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder headerHubSpotRequestSource(Optional<String> headerHubSpotRequestSource) {
      this.headerHubSpotRequestSource = headerHubSpotRequestSource.orElse(null);
      return this;
    }
    /**
     * Initializes the value for the {@link ApiRequestBase#getBody() subPath} attribute.
     * @param subPath The value for subPath 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder subPath(String subPath) {
      this.subPath = Objects.requireNonNull(subPath, "subPath");
      return this;
    }
    /**
     * Initializes the value for the {@link ApiRequestBase#getRequestFormat() accept} attribute.
     * @param accept The value for accept 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder accept(ContentType2 accept) {
      this.accept = Objects.requireNonNull(accept, "accept");
      return this;
    }
    /**
     * Initializes the value for the {@link ApiRequestBase#getResponseFormat() contentType} attribute.
     * @param contentType The value for contentType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder contentType(ContentType2 contentType) {
      this.contentType = Objects.requireNonNull(contentType, "contentType");
      return this;
    }
    /**
     * Initializes the value for the {@link ApiRequestBase#isEnabled() headerFillOrKill} attribute.
     * @param headerFillOrKill The value for headerFillOrKill 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder headerFillOrKill(boolean headerFillOrKill) {
      this.headerFillOrKill = headerFillOrKill;
      // The value alone can not show whether false was given or never set, so the bit records it.
      initBits &= ~INIT_BIT_HEADER_FILL_OR_KILL;
      return this;
    }
    /**
     * Builds a new {@link ApiRequest ApiRequest}.
     * @return An immutable instance of ApiRequest
     * @throws BuildException if attribute initializers form a cycle
     */
    public ApiRequest build() throws BuildException {
      // check() runs before the instance is returned. The builder's own collections are left as
      // they are.
      return ApiRequest.validate(new ApiRequest(this));
    }
    private boolean isHeaderFillOrKillSet() {
      return (initBits & INIT_BIT_HEADER_FILL_OR_KILL) == 0;
    }
  }
  /**
   * With checkNulls, a null element throws NullPointerException with message "element". With
   * skipNulls, a null is dropped instead, and skipNulls is checked first. An empty Collection
   * returns the shared empty list without iterating. Any other Iterable is always iterated into a
   * new ArrayList.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }
  /**
   * Size 0 returns the shared empty list and size 1 returns a singleton list. With clone false,
   * the given list is wrapped without copying, so it must be one nobody else holds. With clone
   * true, it is copied first.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Raw-typed base class accessors, backed by the immutable parameter maps.
   */
  @Override
  @JsonProperty
  public Multimap getFormParams() {
    // Returns the same immutable map as getBodyParamsMap, so the raw-typed view is read-only too.
    return getBodyParamsMap();
  }

  @Override
  @JsonProperty
  public Multimap getQueryParams() {
    // Returns the same immutable map as getQueryParamsMap, so the raw-typed view is read-only too.
    return getQueryParamsMap();
  }

  /**
   * Holder for Jackson deserialization; its values are copied into an
   * {@link ApiRequest} by {@link ApiRequest#fromJson(ApiRequestJson)}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ApiRequestJson extends ApiRequestBase {
    /**
     * Optional fields start empty and the list starts empty, so fields missing from the JSON are
     * passed on as absent or empty. The multimaps and the three non-optional references start
     * null, and fromJson skips them.
     */
    Optional<Object> body = Optional.empty();
    @Nullable Multimap<String, String> queryParams;
    @Nullable Multimap<String, String> bodyParams;
    List<HeaderParam> extraHeaders = Collections.emptyList();
    Optional<Integer> headerOriginUserId = Optional.empty();
    Optional<Integer> headerOriginHubId = Optional.empty();
    Optional<String> headerOriginGroupId = Optional.empty();
    Optional<String> headerHubSpotRequestReason = Optional.empty();
    Optional<String> headerHubSpotRequestSource = Optional.empty();
    @Nullable String subPath;
    @Nullable ContentType2 accept;
    @Nullable ContentType2 contentType;
    boolean headerFillOrKill;
    boolean headerFillOrKillSet;
    @JsonProperty
    public void setBody(Optional<Object> body) {
      this.body = body;
    }
    @JsonProperty
    public void setQueryParams(Multimap<String, String> queryParams) {
      this.queryParams = queryParams;
    }
    @JsonProperty
    public void setBodyParams(Multimap<String, String> bodyParams) {
      this.bodyParams = bodyParams;
    }
    @JsonProperty
    public void setExtraHeaders(List<HeaderParam> extraHeaders) {
      this.extraHeaders = extraHeaders;
    }
    @JsonProperty
    public void setHeaderOriginUserId(Optional<Integer> headerOriginUserId) {
      this.headerOriginUserId = headerOriginUserId;
    }
    @JsonProperty
    public void setHeaderOriginHubId(Optional<Integer> headerOriginHubId) {
      this.headerOriginHubId = headerOriginHubId;
    }
    @JsonProperty
    public void setHeaderOriginGroupId(Optional<String> headerOriginGroupId) {
      this.headerOriginGroupId = headerOriginGroupId;
    }
    @JsonProperty
    public void setHeaderHubSpotRequestReason(Optional<String> headerHubSpotRequestReason) {
      this.headerHubSpotRequestReason = headerHubSpotRequestReason;
    }
    @JsonProperty
    public void setHeaderHubSpotRequestSource(Optional<String> headerHubSpotRequestSource) {
      this.headerHubSpotRequestSource = headerHubSpotRequestSource;
    }
    @JsonProperty
    public void setSubPath(String subPath) {
      this.subPath = subPath;
    }
    @JsonProperty
    public void setAccept(ContentType2 accept) {
      this.accept = accept;
    }
    @JsonProperty
    public void setContentType(ContentType2 contentType) {
      this.contentType = contentType;
    }
    @JsonProperty
    public void setHeaderFillOrKill(boolean headerFillOrKill) {
      this.headerFillOrKill = headerFillOrKill;
      // Recorded so fromJson can tell an explicit false from a missing field.
      this.headerFillOrKillSet= true;
    }
    @Override
    public Optional<Object> getRequestBody() { throw new UnsupportedOperationException(); }
    @Override
    public Multimap<String, String> getQueryParams() { throw new UnsupportedOperationException(); }
    @Override
    public Multimap<String, String> getFormParams() { throw new UnsupportedOperationException(); }
    @Override
    public List<HeaderParam> getHeaderParams() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getUserId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getHubId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getGroupId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getReason() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getSource() { throw new UnsupportedOperationException(); }
    @Override
    public String getBody() { throw new UnsupportedOperationException(); }
    @Override
    public ContentType2 getRequestFormat() { throw new UnsupportedOperationException(); }
    @Override
    public ContentType2 getResponseFormat() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isEnabled() { throw new UnsupportedOperationException(); }
    @Override
    public Multimap<String, String> getHeaders() { throw new UnsupportedOperationException(); }
  }
  /**
   * Unsynchronized scratch state for the constructors. It is reachable only until the constructor
   * clears lazyAttributes.
   */
  final class LazyAttributes {
    private String subPath;
    private int subPathState;
    private ContentType2 accept;
    private int acceptState;
    private ContentType2 contentType;
    private int contentTypeState;
    private boolean headerFillOrKill;
    private int headerFillOrKillState;
    private Multimap<String, String> headerParams;
    private int headerParamsState;
    private LazyAttributes() {
    }
    String getBody() {
      // Reaching this accessor while its own default is still being computed means defaults call
      // each other in a loop. BuildException then reports every attribute in progress.
      if (subPathState == STATE_IN_PROGRESS) throw new BuildException(describeCycle());
      // STATE_UNSET is 0, the int default, so a fresh LazyAttributes starts with every attribute
      // unset.
      if (subPathState == STATE_UNSET) {
        subPathState = STATE_IN_PROGRESS;
        // Calls the ApiRequestBase default on the enclosing instance. The class is inner, not
        // static, so ApiRequest.super refers to that instance.
        this.subPath = Objects.requireNonNull(ApiRequest.super.getBody(), "subPath");
        subPathState = STATE_SET;
      }
      return this.subPath;
    }
    void setSubPath(String subPath) {
      this.subPath = subPath;
      subPathState = STATE_SET;
    }
    ContentType2 getRequestFormat() {
      if (acceptState == STATE_IN_PROGRESS) throw new BuildException(describeCycle());
      if (acceptState == STATE_UNSET) {
        acceptState = STATE_IN_PROGRESS;
        this.accept = Objects.requireNonNull(ApiRequest.super.getRequestFormat(), "accept");
        acceptState = STATE_SET;
      }
      return this.accept;
    }
    void setAccept(ContentType2 accept) {
      this.accept = accept;
      acceptState = STATE_SET;
    }
    ContentType2 getResponseFormat() {
      if (contentTypeState == STATE_IN_PROGRESS) throw new BuildException(describeCycle());
      if (contentTypeState == STATE_UNSET) {
        contentTypeState = STATE_IN_PROGRESS;
        this.contentType = Objects.requireNonNull(ApiRequest.super.getResponseFormat(), "contentType");
        contentTypeState = STATE_SET;
      }
      return this.contentType;
    }
    void setContentType(ContentType2 contentType) {
      this.contentType = contentType;
      contentTypeState = STATE_SET;
    }
    boolean isEnabled() {
      if (headerFillOrKillState == STATE_IN_PROGRESS) throw new BuildException(describeCycle());
      if (headerFillOrKillState == STATE_UNSET) {
        headerFillOrKillState = STATE_IN_PROGRESS;
        // No null check here, because the primitive boolean default can not be null.
        this.headerFillOrKill = ApiRequest.super.isEnabled();
        headerFillOrKillState = STATE_SET;
      }
      return this.headerFillOrKill;
    }
    void setHeaderFillOrKill(boolean headerFillOrKill) {
      this.headerFillOrKill = headerFillOrKill;
      headerFillOrKillState = STATE_SET;
    }
    Multimap<String, String> getHeaders() {
      // There is no setter for headerParams, so this is the only path that fills it.
      if (headerParamsState == STATE_IN_PROGRESS) throw new BuildException(describeCycle());
      if (headerParamsState == STATE_UNSET) {
        headerParamsState = STATE_IN_PROGRESS;
        this.headerParams = Objects.requireNonNull(ApiRequest.super.getHeaders(), "headerParams");
        headerParamsState = STATE_SET;
      }
      return this.headerParams;
    }
    /**
     * Lists every attribute marked in progress, in field order. With subPath and headerParams both
     * in progress, the message ends "form cycle[subPath, headerParams]".
     */
    private String describeCycle() {
      List<String> attributes = new ArrayList<>();
      if (subPathState == STATE_IN_PROGRESS) attributes.add("subPath");
      if (acceptState == STATE_IN_PROGRESS) attributes.add("accept");
      if (contentTypeState == STATE_IN_PROGRESS) attributes.add("contentType");
      if (headerFillOrKillState == STATE_IN_PROGRESS) attributes.add("headerFillOrKill");
      if (headerParamsState == STATE_IN_PROGRESS) attributes.add("headerParams");
      return "Cannot build ApiRequest, attribute initializers form cycle" + attributes;
    }
  }
}
