package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.api.ads.adwords.axis.v201607.cm.ProductChannelExclusivity;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link ProductChannelExclusivityView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ChannelExclusivityView.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ChannelExclusivityView.from(ProductChannelExclusivityView)}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ChannelExclusivityView extends ProductChannelExclusivityView {
  /**
   * Never null once constructed. Without a builder type, the superclass default fills it and must
   * be non-null.
   */
  private final String type;
  /**
   * Exposed through getValue; null means absent.
   */
  private final @Nullable ChannelExclusivity channelExclusivity;
  /**
   * Volatile flag bits guarding the lazily built exclusivity object.
   */
  private volatile long lazyFlags;
  private static final long TOADWORDS_LAZY_BIT = 0x1L;
  /**
   * Plain field, made visible to other threads by being written before the volatile flag is set.
   */
  private ProductChannelExclusivity adWordsChannelExclusivity;

  /**
   * Used only by build. A null superclass default makes this throw NullPointerException, not
   * BuildException.
   */
  private ChannelExclusivityView(ChannelExclusivityView.Builder builder) {
    this.channelExclusivity = builder.channelExclusivity;
    // Falls back to the default type when the builder has none
    this.type = builder.type != null ? builder.type : Objects.requireNonNull(super.getType(), "type");
  }

  /**
   * Used by the with-methods with an already checked type, so no default is applied.
   */
  private ChannelExclusivityView(
      String type,
      @Nullable ChannelExclusivity channelExclusivity) {
    this.type = type;
    this.channelExclusivity = channelExclusivity;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty
  @Override
  public String getType() {
    return type;
  }

  /**
   * @return The value of the {@code channelExclusivity} attribute
   */
  @JsonProperty
  @Override
  public Optional<ChannelExclusivity> getValue() {
    return Optional.ofNullable(channelExclusivity);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductChannelExclusivityView#getType() type} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ChannelExclusivityView withType(String value) {
    // Returns this for the same type. A null argument fails equals and is then rejected by
    // requireNonNull.
    if (this.type.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "type");
    return new ChannelExclusivityView(newValue, this.channelExclusivity);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link ProductChannelExclusivityView#getValue() channelExclusivity} attribute.
   * @param value The value for channelExclusivity
   * @return A modified copy of {@code this} object
   */
  public final ChannelExclusivityView withChannelExclusivity(@Nullable ChannelExclusivity value) {
    @Nullable ChannelExclusivity newValue = value;
    // Setting null when the attribute is already absent returns this.
    if (Objects.equals(this.channelExclusivity, newValue)) return this;
    return new ChannelExclusivityView(this.type, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ProductChannelExclusivityView#getValue() channelExclusivity} attribute.
   * An equality check is used on the unboxed value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for channelExclusivity
   * @return A modified copy of {@code this} object
   */
  public final ChannelExclusivityView withChannelExclusivityOptional(Optional<ChannelExclusivity> optional) {
    // An empty Optional is treated the same as null.
    @Nullable ChannelExclusivity value = optional.orElse(null);
    if (Objects.equals(this.channelExclusivity, value)) return this;
    return new ChannelExclusivityView(this.type, value);
  }

  /**
   * This instance is equal to all instances of {@code ChannelExclusivityView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Only ChannelExclusivityView instances can be equal; other ProductChannelExclusivityView
    // types never are.
    return another instanceof ChannelExclusivityView
        && equalTo((ChannelExclusivityView) another);
  }

  private boolean equalTo(ChannelExclusivityView another) {
    return type.equals(another.type)
        && Objects.equals(channelExclusivity, another.channelExclusivity);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code channelExclusivity}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example with type "a" (hash 97) and no exclusivity: 31*17+97 = 624, then 624*17+0 = 10608.
    // Int overflow wraps.
    int h = 31;
    h = h * 17 + type.hashCode();
    h = h * 17 + Objects.hashCode(channelExclusivity);
    return h;
  }

  /**
   * Prints the immutable value {@code ChannelExclusivityView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ChannelExclusivityView{");
    builder.append("type=").append(type);
    if (channelExclusivity != null) {
      builder.append(", ");
      // The attribute is printed under the name value, the same name as its accessor getValue.
      builder.append("value=").append(channelExclusivity);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final
  class JsonHolder extends ProductChannelExclusivityView {
    /**
     * Bound only through the annotated setters, because field auto-detection is disabled.
     */
    @Nullable String type;
    Optional<ChannelExclusivity> channelExclusivity = Optional.empty();

    @JsonProperty
    public void setType(String type) {
      this.type = type;
    }

    @JsonProperty("value")
    public void setChannelExclusivity(Optional<ChannelExclusivity> channelExclusivity) {
      this.channelExclusivity = channelExclusivity;
    }

    /**
     * The holder's accessors and conversion throw, so it must never be passed to from or
     * mergeFrom.
     */
    @Override
    public String getType() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<ChannelExclusivity> getValue() { throw new UnsupportedOperationException(); }

    @Override
    public ProductChannelExclusivity toProductChannelExclusivity() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this factory method, it exists for <em>Jackson</em>-binding only
   * @return A new immutable ChannelExclusivityView instance
   */
  @Deprecated
  @JsonCreator
  static ChannelExclusivityView fromJson(JsonHolder json) {
    ChannelExclusivityView.Builder builder = ChannelExclusivityView.builder();
    // Input without a type leaves the builder type null, and the superclass default is then used.
    if (json.type != null) {
      builder.setType7(json.type);
    }
    // The setter may store null; the guard keeps the attribute absent in that case.
    if (json.channelExclusivity != null) {
      builder.setChannelExclusivityOptional(json.channelExclusivity);
    }
    return builder.build();
  }

  /**
   * Computes the AdWords representation once and caches it.
   */
  @Override
  public ProductChannelExclusivity toProductChannelExclusivity() {
    // The unlocked check skips the lock once the bit is set. The locked recheck stops two threads
    // from both converting.
    if ((lazyFlags & TOADWORDS_LAZY_BIT) == 0) {
      synchronized (this) {
        if ((lazyFlags & TOADWORDS_LAZY_BIT) == 0) {
          // The cached object is shared by all callers. A null result throws before the bit is
          // set, so the next call tries again.
          this.adWordsChannelExclusivity = Objects.requireNonNull(super.toProductChannelExclusivity(), "toAdWords");
          // Must follow the field write; reversing them would let a reader see the bit and then a
          // null field.
          lazyFlags |= TOADWORDS_LAZY_BIT;
        }
      }
    }
    return adWordsChannelExclusivity;
  }

  /**
   * Creates an immutable copy of a {@link ProductChannelExclusivityView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ChannelExclusivityView instance
   */
  public static ChannelExclusivityView from(ProductChannelExclusivityView instance) {
    // Instances of this class are returned unchanged.
    if (instance instanceof ChannelExclusivityView) {
      return (ChannelExclusivityView) instance;
    }
    return ChannelExclusivityView.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ChannelExclusivityView ChannelExclusivityView}.
   * <pre>
   * ChannelExclusivityView.builder()
   *    .setType7(String) // optional, defaults to {@link ProductChannelExclusivityView#getType() type}
   *    .setChannelExclusivity(ChannelExclusivity) // optional {@link ProductChannelExclusivityView#getValue() channelExclusivity}
   *    .build();
   * </pre>
   * @return A new ChannelExclusivityView builder
   */
  public static ChannelExclusivityView.Builder builder() {
    return new ChannelExclusivityView.Builder();
  }

  /**
   * Builds instances of type {@link ChannelExclusivityView ChannelExclusivityView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {

    private @Nullable String type;
    private @Nullable ChannelExclusivity channelExclusivity;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProductChannelExclusivityView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ProductChannelExclusivityView instance) {
      Objects.requireNonNull(instance, "instance");
      // Copies the source type explicitly, so the default is not used for a merged builder.
      setType7(instance.getType());
      Optional<ChannelExclusivity> channelExclusivityOptional = instance.getValue();
      // An absent source value is skipped and does not clear one already set on this builder.
      if (channelExclusivityOptional.isPresent()) {
        setChannelExclusivityOptional(channelExclusivityOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ProductChannelExclusivityView#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setType7(String type) {
      // There is no required-bit tracking; type may stay unset and the default applies at build.
      this.type = Objects.requireNonNull(type, "type");
      return this;
    }

    /**
     * Initializes the value for the {@link ProductChannelExclusivityView#getValue() channelExclusivity} attribute.
     * @param channelExclusivity The value for channelExclusivity
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setChannelExclusivity(@Nullable ChannelExclusivity channelExclusivity) {
      this.channelExclusivity = channelExclusivity;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductChannelExclusivityView#getValue() channelExclusivity} attribute.
     * @param channelExclusivity The value for channelExclusivity
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setChannelExclusivityOptional(Optional<ChannelExclusivity> channelExclusivity) {
      this.channelExclusivity = channelExclusivity.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ChannelExclusivityView ChannelExclusivityView}.
     * @return An immutable instance of ChannelExclusivityView
     */
    public ChannelExclusivityView build() throws BuildException {
      // Only the constructor's type default runs; no other attribute check happens here.
      return new ChannelExclusivityView(this);
    }
  }
}
