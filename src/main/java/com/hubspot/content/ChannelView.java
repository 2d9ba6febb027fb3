package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.api.ads.adwords.axis.v201607.cm.ProductChannel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link ProductChannelView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ChannelView.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ChannelView.from(ProductChannelView)}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ChannelView extends ProductChannelView {
  /**
   * Never null after construction. The builder path falls back to the superclass default and
   * requires it non-null.
   */
  private final String type;
  /**
   * Exposed through getValue; null stands for an absent channel.
   */
  private final @Nullable ProductChannel2 channel;
  /**
   * Volatile bit set marking whether the channel conversion has been cached.
   */
  private volatile long lazyFlags;
  private static final long TOADWORDS_LAZY_BIT = 0x1L;
  /**
   * Written before the volatile flag is set, which publishes it safely to other threads.
   */
  private ProductChannel adWordsChannel;

  /**
   * Used only by build. If the superclass default type is null, this throws NullPointerException
   * instead of BuildException.
   */
  private ChannelView(ChannelView.Builder builder) {
    this.channel = builder.channel;
    // Falls back to the default type when the builder has none
    this.type = builder.type != null ? builder.type : Objects.requireNonNull(super.getType(), "type");
  }

  /**
   * Used by the with-methods; the caller has already checked the type, so no default is applied.
   */
  private ChannelView(
      String type,
      @Nullable ProductChannel2 channel) {
    this.type = type;
    this.channel = channel;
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
   * @return The value of the {@code channel} attribute
   */
  @JsonProperty
  @Override
  public Optional<ProductChannel2> getValue() {
    return Optional.ofNullable(channel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductChannelView#getType() type} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ChannelView withType(String value) {
    // An unchanged type returns this. Null fails equals and then requireNonNull throws.
    if (this.type.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "type");
    return new ChannelView(newValue, this.channel);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link ProductChannelView#getValue() channel} attribute.
   * @param value The value for channel
   * @return A modified copy of {@code this} object
   */
  public final ChannelView withChannel(@Nullable ProductChannel2 value) {
    @Nullable ProductChannel2 newValue = value;
    // Clearing an already absent channel returns this.
    if (Objects.equals(this.channel, newValue)) return this;
    return new ChannelView(this.type, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ProductChannelView#getValue() channel} attribute.
   * An equality check is used on the unboxed value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for channel
   * @return A modified copy of {@code this} object
   */
  public final ChannelView withChannelOptional(Optional<ProductChannel2> optional) {
    // An empty Optional and null give the same result.
    @Nullable ProductChannel2 value = optional.orElse(null);
    if (Objects.equals(this.channel, value)) return this;
    return new ChannelView(this.type, value);
  }

  /**
   * This instance is equal to all instances of {@code ChannelView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Equality is limited to ChannelView; other ProductChannelView types never match.
    return another instanceof ChannelView
        && equalTo((ChannelView) another);
  }

  private boolean equalTo(ChannelView another) {
    return type.equals(another.type)
        && Objects.equals(channel, another.channel);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code channel}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example with type "a" (hash 97) and no channel: 31*17+97 = 624, then 624*17+0 = 10608.
    // Overflow wraps.
    int h = 31;
    h = h * 17 + type.hashCode();
    h = h * 17 + Objects.hashCode(channel);
    return h;
  }

  /**
   * Prints the immutable value {@code ChannelView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ChannelView{");
    builder.append("type=").append(type);
    if (channel != null) {
      builder.append(", ");
      // The channel is printed under the name value, the same name as its accessor getValue.
      builder.append("value=").append(channel);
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
  class JsonHolder extends ProductChannelView {
    /**
     * Bound only via the annotated setters; fields are not auto-detected.
     */
    @Nullable String type;
    Optional<ProductChannel2> channel = Optional.empty();

    @JsonProperty
    public void setType(String type) {
      this.type = type;
    }

    @JsonProperty("value")
    public void setChannel(Optional<ProductChannel2> channel) {
      this.channel = channel;
    }

    /**
     * Accessors throw, so this holder must never be handed to from or mergeFrom.
     */
    @Override
    public String getType() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<ProductChannel2> getValue() { throw new UnsupportedOperationException(); }

    @Override
    public ProductChannel toProductChannel() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this factory method, it exists for <em>Jackson</em>-binding only
   * @return A new immutable ChannelView instance
   */
  @Deprecated
  @JsonCreator
  static ChannelView fromJson(JsonHolder json) {
    ChannelView.Builder builder = ChannelView.builder();
    // A missing input type means build uses the superclass default.
    if (json.type != null) {
      builder.setType8(json.type);
    }
    // Guards against the setter having stored null, which leaves the channel absent.
    if (json.channel != null) {
      builder.setChannelOptional(json.channel);
    }
    return builder.build();
  }

  /**
   * Computes the AdWords representation once and caches it.
   */
  @Override
  public ProductChannel toProductChannel() {
    // The first check avoids the lock once cached; the second, under the lock, keeps the
    // conversion to a single run.
    if ((lazyFlags & TOADWORDS_LAZY_BIT) == 0) {
      synchronized (this) {
        if ((lazyFlags & TOADWORDS_LAZY_BIT) == 0) {
          // A null conversion throws and leaves the bit clear, so a later call retries.
          this.adWordsChannel = Objects.requireNonNull(super.toProductChannel(), "toAdWords");
          // Ordered after the field write so that a reader seeing the bit never reads a null
          // channel.
          lazyFlags |= TOADWORDS_LAZY_BIT;
        }
      }
    }
    return adWordsChannel;
  }

  /**
   * Creates an immutable copy of a {@link ProductChannelView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ChannelView instance
   */
  public static ChannelView from(ProductChannelView instance) {
    // A ChannelView is returned as is, without copying.
    if (instance instanceof ChannelView) {
      return (ChannelView) instance;
    }
    return ChannelView.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ChannelView ChannelView}.
   * <pre>
   * ChannelView.builder()
   *    .setType8(String) // optional, defaults to {@link ProductChannelView#getType() type}
   *    .setChannel(ProductChannel2) // optional {@link ProductChannelView#getValue() channel}
   *    .build();
   * </pre>
   * @return A new ChannelView builder
   */
  public static ChannelView.Builder builder() {
    return new ChannelView.Builder();
  }

  /**
   * Builds instances of type {@link ChannelView ChannelView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {

    private @Nullable String type;
    private @Nullable ProductChannel2 channel;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProductChannelView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ProductChannelView instance) {
      Objects.requireNonNull(instance, "instance");
      // The source type is always copied, so a merged builder never takes the default.
      setType8(instance.getType());
      Optional<ProductChannel2> channelOptional = instance.getValue();
      // An absent channel is skipped, keeping any channel already set on this builder.
      if (channelOptional.isPresent()) {
        setChannelOptional(channelOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ProductChannelView#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setType8(String type) {
      // There are no required bits; type may stay unset and build then applies the default.
      this.type = Objects.requireNonNull(type, "type");
      return this;
    }

    /**
     * Initializes the value for the {@link ProductChannelView#getValue() channel} attribute.
     * @param channel The value for channel
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setChannel(@Nullable ProductChannel2 channel) {
      this.channel = channel;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductChannelView#getValue() channel} attribute.
     * @param channel The value for channel
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setChannelOptional(Optional<ProductChannel2> channel) {
      this.channel = channel.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ChannelView ChannelView}.
     * @return An immutable instance of ChannelView
     */
    public ChannelView build() throws BuildException {
      // Only the constructor's type fallback runs; nothing else is validated.
      return new ChannelView(this);
    }
  }
}
