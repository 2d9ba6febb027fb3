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
 * A simple value object for GMB locations
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressFBWarnings
public final class GmbLocationView extends FeedItemValue {

  /**
   * feedItemId is required by the builder. name and address may be null and are exposed only as
   * Optionals.
   */
  private final long feedItemId;
  @Nullable private final String name;
  @Nullable private final String address;

  private GmbLocationView(
      long feedItemId,
      @Nullable String name, 
      @Nullable String address) {
    this.feedItemId = feedItemId;
    this.name = name;
    this.address = address;
  }

  /**
   * @return The value of the {@code feedItemId} attribute
   */
  @JsonProperty 
  @Override
  public long getFeedItemId() {
    return feedItemId;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty 
  @Override
  public Optional<String> getName() {
    return Optional.ofNullable(name);
  }

  /**
   * @return The value of the {@code address} attribute
   */
  @JsonProperty 
  @Override
  public Optional<String> getAttributesText() {
    // The address is exposed through the inherited getAttributesText accessor.
    return Optional.ofNullable(address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FeedItemValue#getFeedItemId() feedItemId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for feedItemId
   * @return A modified copy of the {@code this} object
   */
  public final GmbLocationView withFeedItemId(long value) {
    // Returns this when the value is unchanged, so reference identity survives no-op updates.
    if (this.feedItemId == value) return this;
    return new GmbLocationView(value, this.name, this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FeedItemValue#getName() name} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final GmbLocationView withName(@Nullable String value) {
    @Nullable
    String newValue = value;
    if (Objects.equals(this.name, newValue)) return this;
    return new GmbLocationView(this.feedItemId, newValue, this.address);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link FeedItemValue#getName() name} attribute.
   * @param value The value for name
   * @return A modified copy of {@code this} object
   */
  public final GmbLocationView withName(Optional<String> value) {
    // An empty Optional clears the name to null.
    @Nullable
    String newValue = value.orElse(null);
    if (Objects.equals(this.name, newValue)) return this;
    return new GmbLocationView(this.feedItemId, newValue, this.address);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link FeedItemValue#getAttributesText() address} attribute.
   * @param value The value for address
   * @return A modified copy of {@code this} object
   */
  public final GmbLocationView withAddress(Optional<String> value) {
    // An empty Optional clears the address to null.
    @Nullable
    String newValue = value.orElse(null);
    if (Objects.equals(this.address, newValue)) return this;
    return new GmbLocationView(this.feedItemId, this.name, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FeedItemValue#getAttributesText() address} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for address (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final GmbLocationView withAddress(@Nullable String value) {
    @Nullable
    String newValue = value;
    if (Objects.equals(this.address, newValue)) return this;
    return new GmbLocationView(this.feedItemId, this.name, newValue);
  }

  /**
   * This instance is equal to all instances of {@code GmbLocationView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof GmbLocationView
        && equalTo((GmbLocationView) another);
  }

  /**
   * Compares all three attributes, with null names or addresses equal only to null.
   */
  private boolean equalTo(GmbLocationView another) {
    return feedItemId == another.feedItemId
        && Objects.equals(name, another.name)
        && Objects.equals(address, another.address);
  }

  /**
   * Computes a hash code from attributes: {@code feedItemId}, {@code name}, {@code address}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, multiplier 17, and null hashes to 0. For example, feedItemId 1 with no name and no
    // address gives 31 → 528 → 8976 → 152592.
    int h = 31;
    h = h * 17 + Long.hashCode(feedItemId);
    h = h * 17 + Objects.hashCode(name);
    h = h * 17 + Objects.hashCode(address);
    return h;
  }

  /**
   * Prints the immutable value {@code GMBLocationView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Null name or address is left out, so an id-only value prints as
    // "GMBLocationView{feedItemId=1}".
    StringBuilder builder = new StringBuilder("GMBLocationView{");
    builder.append("feedItemId=").append(feedItemId);
    if (name != null) {
      builder.append(", ");
      builder.append("name=").append(name);
    }
    if (address != null) {
      builder.append(", ");
      builder.append("address=").append(address);
    }
    return builder.append("}").toString();
  }

  /**
   * Mutable holder used when deserializing from JSON.
   * 
   * @see #fromJson(JsonLocationView)
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonLocationView extends FeedItemValue {
    /**
     * feedItemIdSet tells a missing id apart from an explicit 0, because the long field defaults
     * to 0 either way.
     */
    long feedItemId;
    boolean feedItemIdSet;
    Optional<String> name = Optional.empty();
    Optional<String> address = Optional.empty();

    @JsonProperty
    public void setFeedItemId(long feedItemId) {
      this.feedItemId = feedItemId;
      this.feedItemIdSet = true;
    }

    @JsonProperty
    public void setName(Optional<String> name) {
      this.name = name;
    }

    @JsonProperty
    public void setAddress(Optional<String> address) {
      this.address = address;
    }

    /**
     * This holder only collects JSON input; every getter throws, so it cannot be passed to
     * copyFrom or fromView.
     */
    @Override
    public long getFeedItemId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getName() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getAttributesText() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Creates an instance from the deserialized JSON holder.
   */
  @Deprecated
  @JsonCreator
  static GmbLocationView fromJson(JsonLocationView json) {
    GmbLocationViewBuilder builder = GmbLocationView.builder();
    // If the JSON had no feedItemId, build throws BuilderStateException.
    if (json.feedItemIdSet) builder.setFeedItemId(json.feedItemId);
    // The null checks keep the builder's null defaults when a setter stored null instead of an
    // Optional.
    if (json.name != null) builder.setName(json.name);
    if (json.address != null) builder.setAddress(json.address);
    return builder.build();
  }

  /**
   * An existing GmbLocationView is returned as-is; any other FeedItemValue is copied through the
   * builder.
   */
  public static GmbLocationView fromView(FeedItemValue view) {
    if (view instanceof GmbLocationView) return (GmbLocationView) view;
    return GmbLocationView.builder().copyFrom(view).build();
  }

  /**
   * Creates a builder for {@link GmbLocationView GmbLocationView}.
   * <pre>
   * GmbLocationView.builder()
   *    .setFeedItemId(long) // required {@link FeedItemValue#getFeedItemId() feedItemId}
   *    .setName(Optional&lt;String&gt; | String) // {@link FeedItemValue#getName() name}
   *    .setAddress(Optional&lt;String&gt; | String) // {@link FeedItemValue#getAttributesText() address}
   *    .build();
   * </pre>
   * @return A new GmbLocationView builder
   */
  public static GmbLocationViewBuilder builder() {
    return new GmbLocationViewBuilder();
  }

  /**
   * Builds instances of type {@link GmbLocationView GmbLocationView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code GmbLocationViewBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class GmbLocationViewBuilder {
    /**
     * Each required attribute owns one bit in initBits. Setting the attribute clears its bit, and
     * build fails while any bit remains.
     */
    private static final long INIT_BIT_FEED_ITEM_ID = 0x1L;
    private long initBits = 0x1L;

    private long feedItemId;
    @Nullable private String name;
    @Nullable private String address;

    private GmbLocationViewBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FeedItemValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final GmbLocationViewBuilder copyFrom(FeedItemValue instance) {
      Objects.requireNonNull(instance, "instance");
      setFeedItemId(instance.getFeedItemId());
      Optional<String> nameOptional = instance.getName();
      if (nameOptional.isPresent()) {
        setName(nameOptional);
      }
      Optional<String> addressOptional = instance.getAttributesText();
      if (addressOptional.isPresent()) {
        setAddress(addressOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the required {@link FeedItemValue#getFeedItemId() feedItemId} attribute.
     * @param feedItemId The value for feedItemId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final GmbLocationViewBuilder setFeedItemId(long feedItemId) {
      this.feedItemId = feedItemId;
      initBits &= ~INIT_BIT_FEED_ITEM_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link FeedItemValue#getName() name} attribute.
     * @param name The value for name (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final GmbLocationViewBuilder setName(@Nullable String name) {
      this.name = name;
      return this;
    }

    /**
     * Initializes the optional value {@link FeedItemValue#getName() name} to name.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    public final GmbLocationViewBuilder setName(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link FeedItemValue#getAttributesText() address} attribute.
     * @param address The value for address (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final GmbLocationViewBuilder setAddress(@Nullable String address) {
      this.address = address;
      return this;
    }

    /**
     * Initializes the optional value {@link FeedItemValue#getAttributesText() address} to address.
     * @param address The value for address
     * @return {@code this} builder for use in a chained invocation
     */
    public final GmbLocationViewBuilder setAddress(Optional<String> address) {
      this.address = address.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link GmbLocationView GmbLocationView}.
     * @return An immutable instance of GmbLocationView
     * @throws BuilderStateException if any required attributes are missing
     */
    public GmbLocationView build() throws BuilderStateException {
      checkRequiredAttributes();
      return new GmbLocationView(feedItemId, name, address);
    }

    private boolean feedItemIdIsSet() {
      return (initBits & INIT_BIT_FEED_ITEM_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuilderStateException {
      // Any bit still set means a required attribute is missing; feedItemId is currently the only
      // one.
      if (initBits != 0) {
        throw new BuilderStateException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Lists only the missing attribute names, for example "[feedItemId]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!feedItemIdIsSet()) attributes.add("feedItemId");
      return "Cannot build GMBLocationView, some of required attributes are not set " + attributes;
    }
  }
}
