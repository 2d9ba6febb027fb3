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
 * Immutable value with two optional attributes. Absence is stored as null and exposed as an empty
 * Optional.
 */
@SuppressFBWarnings
@Immutable
@ParametersAreNonnullByDefault
public final class ObjectStorySpec
    implements ObjectStorySpecValue {
  private final @Nullable LinkData linkData;
  private final @Nullable Long pageId;

  private ObjectStorySpec(
      @Nullable LinkData linkData,
      @Nullable Long pageId) {
    this.linkData = linkData;
    this.pageId = pageId;
  }

  /**
   * @return The value of the {@code linkData} attribute
   */
  @JsonProperty
  @Override
  public Optional<LinkData> getLinkData() {
    return Optional.ofNullable(linkData);
  }

  /**
   * @return The value of the {@code pageId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getPageId() {
    return Optional.ofNullable(pageId);
  }

  /**
   * Copy the current immutable object with a value for the {@link ObjectStorySpecValue#getLinkData() linkData} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for linkData
   * @return A modified copy or the {@code this} object
   */
  public final ObjectStorySpec withLinkData(@Nullable LinkData value) {
    // Uses reference identity, not equals. An equal but distinct LinkData still produces a new
    // copy, which then equals this one.
    if (this.linkData == value) return this;
    @Nullable LinkData newValue = value;
    return new ObjectStorySpec(newValue, this.pageId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ObjectStorySpecValue#getLinkData() linkData} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value The value for linkData
   * @return A modified copy of {@code this} object
   */
  public final ObjectStorySpec withLinkData(Optional<LinkData> value) {
    // An empty Optional maps to null and clears linkData, the same as withLinkData(null). The
    // identity check then applies to the unwrapped value.
    @Nullable LinkData newValue = value.orElse(null);
    if (this.linkData == newValue) return this;
    return new ObjectStorySpec(newValue, this.pageId);
  }

  /**
   * Copy the current immutable object with a value for the {@link ObjectStorySpecValue#getPageId() pageId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for pageId
   * @return A modified copy or the {@code this} object
   */
  public final ObjectStorySpec withPageId(@Nullable Long value) {
    @Nullable Long newValue = value;
    // Boxed Long values are compared with equals, since == would compare references and could miss
    // equal ids that are distinct objects.
    if (Objects.equals(this.pageId, newValue)) return this;
    return new ObjectStorySpec(this.linkData, newValue);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ObjectStorySpecValue#getPageId() pageId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for pageId
   * @return A modified copy of {@code this} object
   */
  public final ObjectStorySpec withPageId(Optional<Long> value) {
    // Empty clears pageId, the same as withPageId(null).
    @Nullable Long newValue = value.orElse(null);
    if (Objects.equals(this.pageId, newValue)) return this;
    return new ObjectStorySpec(this.linkData, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ObjectStorySpec} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@javax.annotation.Nullable Object another) {
    if (this == another) return true;
    return another instanceof ObjectStorySpec
        && equalTo((ObjectStorySpec) another);
  }

  private boolean equalTo(ObjectStorySpec another) {
    return Objects.equals(linkData, another.linkData)
        && Objects.equals(pageId, another.pageId);
  }

  /**
   * Computes a hash code from attributes: {@code linkData}, {@code pageId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Objects.hashCode gives 0 for an absent attribute. With both absent: 31*17 = 527, 527*17 =
    // 8959.
    int h = 31;
    h = h * 17 + Objects.hashCode(linkData);
    h = h * 17 + Objects.hashCode(pageId);
    return h;
  }

  /**
   * Prints the immutable value {@code ObjectStorySpec} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // 16 is the length of "ObjectStorySpec{". A longer buffer means linkData was written and
    // pageId needs a ", " separator. Both must change together with the prefix.
    StringBuilder builder = new StringBuilder("ObjectStorySpec{");
    if (linkData != null) {
      builder.append("linkData=").append(linkData);
    }
    if (pageId != null) {
      if (builder.length() > 16) builder.append(", ");
      builder.append("pageId=").append(pageId);
    }
    return builder.append("}").toString();
  }

  /**
   * @deprecated Use builder or constructor instead.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonBuilder
      implements ObjectStorySpecValue {
    /**
     * Starts empty, so a property missing from the JSON ends up absent.
     */
    Optional<LinkData> linkData = Optional.empty();
    Optional<Long> pageId = Optional.empty();

    @JsonProperty
    public void setLinkData(Optional<LinkData> linkData) {
      this.linkData = linkData;
    }

    @JsonProperty
    public void setPageId(Optional<Long> pageId) {
      this.pageId = pageId;
    }

    @Override
    public Optional<LinkData> getLinkData() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getPageId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Use builder or constructor instead.
   */
  @Deprecated
  @JsonCreator
  static ObjectStorySpec fromJson(JsonBuilder json) {
    ObjectStorySpec.Builder builder = ObjectStorySpec.builder();
    // Null holder fields are skipped because the Optional setters would fail on them. An empty
    // Optional leaves the attribute null.
    if (json.linkData != null) {
      builder.setLinkData(json.linkData);
    }
    if (json.pageId != null) {
      builder.setPageId(json.pageId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ObjectStorySpecValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ObjectStorySpec instance
   */
  public static ObjectStorySpec copyOf(ObjectStorySpecValue instance) {
    // An existing ObjectStorySpec is returned as is; any other implementation is copied through
    // its getters.
    if (instance instanceof ObjectStorySpec) {
      return (ObjectStorySpec) instance;
    }
    return ObjectStorySpec.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ObjectStorySpec ObjectStorySpec}.
   * <pre>
   * ObjectStorySpec.builder()
   *    .setLinkData(Optional&lt;LinkData&gt;) // {@link ObjectStorySpecValue#getLinkData() linkData} 
   *    .setPageId(Optional&lt;Long&gt;) // {@link ObjectStorySpecValue#getPageId() pageId} 
   *    .build();
   * </pre>
   * @return A new ObjectStorySpec builder
   */
  public static ObjectStorySpec.Builder builder() {
    return new ObjectStorySpec.Builder();
  }

  /**
   * Builds instances of type {@link ObjectStorySpec ObjectStorySpec}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private @Nullable LinkData linkData;
    private @Nullable Long pageId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ObjectStorySpecValue} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ObjectStorySpecValue instance) {
      Objects.requireNonNull(instance, "instance");
      // Only present values are copied. An absent source attribute leaves this builder's current
      // value in place.
      Optional<LinkData> linkDataOptional = instance.getLinkData();
      if (linkDataOptional.isPresent()) {
        setLinkData(linkDataOptional);
      }
      Optional<Long> pageIdOptional = instance.getPageId();
      if (pageIdOptional.isPresent()) {
        setPageId(pageIdOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ObjectStorySpecValue#getLinkData() linkData} attribute.
     * @param linkData The value for linkData (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLinkData(@Nullable LinkData linkData) {
      this.linkData = linkData;
      return this;
    }

    /**
     * Initializes the optional value {@link ObjectStorySpecValue#getLinkData() linkData} to linkData.
     * @param linkData The value for linkData
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLinkData(Optional<LinkData> linkData) {
      this.linkData = linkData.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ObjectStorySpecValue#getPageId() pageId} attribute.
     * @param pageId The value for pageId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPageId(@Nullable Long pageId) {
      this.pageId = pageId;
      return this;
    }

    /**
     * Initializes the optional value {@link ObjectStorySpecValue#getPageId() pageId} to pageId.
     * @param pageId The value for pageId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPageId(Optional<Long> pageId) {
      this.pageId = pageId.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ObjectStorySpec ObjectStorySpec}.
     * @return An immutable instance of ObjectStorySpec
     */
    public ObjectStorySpec build() throws MissingAttributesException {
      // Neither attribute is required, so any combination, including both absent, builds.
      return new ObjectStorySpec(linkData, pageId);
    }
  }
}
