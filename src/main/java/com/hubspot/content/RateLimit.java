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
 * Immutable implementation of {@link RateLimitView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code RateLimit.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code RateLimit.from(RateLimitView)}.
 * Subclasses are not supported. Use composition and delegation instead.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class RateLimit implements RateLimitView {
  /**
   * Every field is final and set once in the constructor. oldValue is the only attribute that may
   * be null, and null stands for an absent previous value.
   */
  private final String weierstrassGroup;
  private final long lastUpdated;
  @Nullable
  private final Integer oldValue;
  private final int newValue;
  private final int rateLimitedAgg;
  private final int throttlingBounceAgg;
  private final int ipReputationBounceAgg;
  private final int deliveredAgg;

  /**
   * The constructor checks nothing. Its callers are the builder, which has already required every
   * non-optional attribute, and the with-methods, which copy from an existing instance.
   */
  private RateLimit(
      String weierstrassGroup,
      long lastUpdated,
      @Nullable Integer oldValue,
      int newValue,
      int rateLimitedAgg,
      int throttlingBounceAgg,
      int ipReputationBounceAgg,
      int deliveredAgg) {
    this.weierstrassGroup = weierstrassGroup;
    this.lastUpdated = lastUpdated;
    this.oldValue = oldValue;
    this.newValue = newValue;
    this.rateLimitedAgg = rateLimitedAgg;
    this.throttlingBounceAgg = throttlingBounceAgg;
    this.ipReputationBounceAgg = ipReputationBounceAgg;
    this.deliveredAgg = deliveredAgg;
  }

  /**
   * @return Weierstrass group
   */
  @JsonProperty
  @Override
  public String getWeierstrassGroup() {
    return weierstrassGroup;
  }

  /**
   * @return last modification timestamp
   */
  @JsonProperty
  @Override
  public long getLastUpdated() {
    return lastUpdated;
  }

  /**
   * @return previous rate limit value
   */
  @JsonProperty
  @Override
  public Optional<Integer> getOldValue() {
    // A null oldValue comes out as Optional.empty(), so callers never see the null stored in the
    // field.
    return Optional.ofNullable(oldValue);
  }

  /**
   * @return new rate limit value
   */
  @JsonProperty
  @Override
  public int getNewValue() {
    return newValue;
  }

  /**
   * @return rateLimited bounce count
   */
  @JsonProperty
  @Override
  public int getRateLimitedAgg() {
    return rateLimitedAgg;
  }

  /**
   * @return throttlingBounce bounce count
   */
  @JsonProperty
  @Override
  public int getThrottlingBounceAgg() {
    return throttlingBounceAgg;
  }

  /**
   * @return ipReputationBounce bounce count
   */
  @JsonProperty
  @Override
  public int getIpReputationBounceAgg() {
    return ipReputationBounceAgg;
  }

  /**
   * @return delivered count
   */
  @JsonProperty
  @Override
  public int getDeliveredAgg() {
    return deliveredAgg;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RateLimitView#getWeierstrassGroup() weierstrassGroup} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for weierstrassGroup
   * @return A modified copy of the {@code this} object
   */
  public final RateLimit withWeierstrassGroup(String value) {
    // A null argument makes this equals call return false, so it reaches requireNonNull below and
    // throws NullPointerException instead of building an instance with a null group.
    if (this.weierstrassGroup.equals(value)) {
      // Returning the same instance for an unchanged value is sound because every field is final.
      return this;
    }
    String newValue = Objects.requireNonNull(value, "weierstrassGroup");
    // Constructor arguments are positional in field order. Each with-method puts the new value in
    // its own slot and copies the rest, so reordering fields means updating every one of these
    // calls.
    return new RateLimit(newValue, this.lastUpdated, this.oldValue, this.newValue, this.rateLimitedAgg, this.throttlingBounceAgg, this.ipReputationBounceAgg, this.deliveredAgg);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RateLimitView#getLastUpdated() lastUpdated} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastUpdated
   * @return A modified copy of the {@code this} object
   */
  public final RateLimit withLastUpdated(long value) {
    if (this.lastUpdated == value) {
      return this;
    }
    return new RateLimit(this.weierstrassGroup, value, this.oldValue, this.newValue, this.rateLimitedAgg, this.throttlingBounceAgg, this.ipReputationBounceAgg, this.deliveredAgg);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link RateLimitView#getOldValue() oldValue} attribute.
   * @param value The value for oldValue, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final RateLimit withOldValue(@Nullable Integer value) {
    @Nullable Integer newValue = value;
    // Objects.equals treats two nulls as equal, so clearing an oldValue that is already absent
    // returns this.
    if (Objects.equals(this.oldValue, newValue)) {
      return this;
    }
    return new RateLimit(this.weierstrassGroup, this.lastUpdated, newValue, this.newValue, this.rateLimitedAgg, this.throttlingBounceAgg, this.ipReputationBounceAgg, this.deliveredAgg);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link RateLimitView#getOldValue() oldValue} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for oldValue
   * @return A modified copy of {@code this} object
   */
  public final RateLimit withOldValue(Optional<Integer> optional) {
    // An empty Optional is stored as null, the same as passing null to the other overload.
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.oldValue, value)) {
      return this;
    }
    return new RateLimit(this.weierstrassGroup, this.lastUpdated, value, this.newValue, this.rateLimitedAgg, this.throttlingBounceAgg, this.ipReputationBounceAgg, this.deliveredAgg);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RateLimitView#getNewValue() newValue} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for newValue
   * @return A modified copy of the {@code this} object
   */
  public final RateLimit withNewValue(int value) {
    if (this.newValue == value) {
      return this;
    }
    return new RateLimit(this.weierstrassGroup, this.lastUpdated, this.oldValue, value, this.rateLimitedAgg, this.throttlingBounceAgg, this.ipReputationBounceAgg, this.deliveredAgg);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RateLimitView#getRateLimitedAgg() rateLimitedAgg} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rateLimitedAgg
   * @return A modified copy of the {@code this} object
   */
  public final RateLimit withRateLimitedAgg(int value) {
    if (this.rateLimitedAgg == value) {
      return this;
    }
    return new RateLimit(this.weierstrassGroup, this.lastUpdated, this.oldValue, this.newValue, value, this.throttlingBounceAgg, this.ipReputationBounceAgg, this.deliveredAgg);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RateLimitView#getThrottlingBounceAgg() throttlingBounceAgg} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for throttlingBounceAgg
   * @return A modified copy of the {@code this} object
   */
  public final RateLimit withThrottlingBounceAgg(int value) {
    if (this.throttlingBounceAgg == value) {
      return this;
    }
    return new RateLimit(this.weierstrassGroup, this.lastUpdated, this.oldValue, this.newValue, this.rateLimitedAgg, value, this.ipReputationBounceAgg, this.deliveredAgg);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RateLimitView#getIpReputationBounceAgg() ipReputationBounceAgg} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ipReputationBounceAgg
   * @return A modified copy of the {@code this} object
   */
  public final RateLimit withIpReputationBounceAgg(int value) {
    if (this.ipReputationBounceAgg == value) {
      return this;
    }
    return new RateLimit(this.weierstrassGroup, this.lastUpdated, this.oldValue, this.newValue, this.rateLimitedAgg, this.throttlingBounceAgg, value, this.deliveredAgg);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RateLimitView#getDeliveredAgg() deliveredAgg} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for deliveredAgg
   * @return A modified copy of the {@code this} object
   */
  public final RateLimit withDeliveredAgg(int value) {
    if (this.deliveredAgg == value) {
      return this;
    }
    return new RateLimit(this.weierstrassGroup, this.lastUpdated, this.oldValue, this.newValue, this.rateLimitedAgg, this.throttlingBounceAgg, this.ipReputationBounceAgg, value);
  }

  /**
   * This instance is equal to all instances of {@code RateLimit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    // instanceof is false for null, so equals(null) returns false without reaching equalTo.
    return another instanceof RateLimit
        && equalTo((RateLimit) another);
  }

  private boolean equalTo(RateLimit another) {
    // This compares all eight attributes, and oldValue uses Objects.equals because either side may
    // be null. It must cover the same attributes as hashCode.
    return weierstrassGroup.equals(another.weierstrassGroup)
        && lastUpdated == another.lastUpdated
        && Objects.equals(oldValue, another.oldValue)
        && newValue == another.newValue
        && rateLimitedAgg == another.rateLimitedAgg
        && throttlingBounceAgg == another.throttlingBounceAgg
        && ipReputationBounceAgg == another.ipReputationBounceAgg
        && deliveredAgg == another.deliveredAgg;
  }

  /**
   * Computes a hash code from attributes: {@code weierstrassGroup}, {@code lastUpdated}, {@code oldValue}, {@code newValue}, {@code rateLimitedAgg}, {@code throttlingBounceAgg}, {@code ipReputationBounceAgg}, {@code deliveredAgg}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seeds with 31 and folds in each attribute in field order by multiplying by 17. Int overflow
    // wraps, which does not matter for a hash. A null oldValue contributes 0 through
    // Objects.hashCode.
    int h = 31;
    h = h * 17 + weierstrassGroup.hashCode();
    h = h * 17 + Long.hashCode(lastUpdated);
    h = h * 17 + Objects.hashCode(oldValue);
    h = h * 17 + newValue;
    h = h * 17 + rateLimitedAgg;
    h = h * 17 + throttlingBounceAgg;
    h = h * 17 + ipReputationBounceAgg;
    h = h * 17 + deliveredAgg;
    return h;
  }

  /**
   * Prints the immutable value {@code RateLimit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("RateLimit{");
    builder.append("weierstrassGroup=").append(weierstrassGroup);
    builder.append(", ");
    builder.append("lastUpdated=").append(lastUpdated);
    // An absent oldValue is left out of the string entirely rather than printed as null.
    if (oldValue != null) {
      builder.append(", ");
      builder.append("oldValue=").append(oldValue);
    }
    builder.append(", ");
    builder.append("newValue=").append(newValue);
    builder.append(", ");
    builder.append("rateLimitedAgg=").append(rateLimitedAgg);
    builder.append(", ");
    builder.append("throttlingBounceAgg=").append(throttlingBounceAgg);
    builder.append(", ");
    builder.append("ipReputationBounceAgg=").append(ipReputationBounceAgg);
    builder.append(", ");
    builder.append("deliveredAgg=").append(deliveredAgg);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class RateLimitJson implements RateLimitView {
    /**
     * Jackson binds only through the annotated setters because field detection is turned off. A
     * null weierstrassGroup here means the property never appeared in the JSON.
     */
    @Nullable String weierstrassGroup;
    long lastUpdated;
    /**
     * Primitive fields default to 0, so each *Set flag records whether the property was actually
     * present. Without the flag, a real 0 could not be told apart from a missing value.
     */
    boolean lastUpdatedSet;
    /**
     * Starts empty so that a JSON document without oldValue reads as absent.
     */
    Optional<Integer> oldValue = Optional.empty();
    int newValue;
    boolean newValueSet;
    int rateLimitedAgg;
    boolean rateLimitedAggSet;
    int throttlingBounceAgg;
    boolean throttlingBounceAggSet;
    int ipReputationBounceAgg;
    boolean ipReputationBounceAggSet;
    int deliveredAgg;
    boolean deliveredAggSet;

    @JsonProperty
    public void setWeierstrassGroup(String weierstrassGroup) {
      this.weierstrassGroup = weierstrassGroup;
    }

    @JsonProperty
    public void setLastUpdated(long lastUpdated) {
      this.lastUpdated = lastUpdated;
      this.lastUpdatedSet = true;
    }

    @JsonProperty
    public void setOldValue(Optional<Integer> oldValue) {
      // Stores whatever Jackson passes, including null, which is why fromJson checks oldValue for
      // null.
      this.oldValue = oldValue;
    }

    @JsonProperty
    public void setNewValue(int newValue) {
      this.newValue = newValue;
      this.newValueSet = true;
    }

    @JsonProperty
    public void setRateLimitedAgg(int rateLimitedAgg) {
      this.rateLimitedAgg = rateLimitedAgg;
      this.rateLimitedAggSet = true;
    }

    @JsonProperty
    public void setThrottlingBounceAgg(int throttlingBounceAgg) {
      this.throttlingBounceAgg = throttlingBounceAgg;
      this.throttlingBounceAggSet = true;
    }

    @JsonProperty
    public void setIpReputationBounceAgg(int ipReputationBounceAgg) {
      this.ipReputationBounceAgg = ipReputationBounceAgg;
      this.ipReputationBounceAggSet = true;
    }

    @JsonProperty
    public void setDeliveredAgg(int deliveredAgg) {
      this.deliveredAgg = deliveredAgg;
      this.deliveredAggSet = true;
    }

    /**
     * These getters throw because this type only carries bound values into fromJson and is never
     * read through the view.
     */
    @Override
    public String getWeierstrassGroup() { throw new UnsupportedOperationException(); }
    @Override
    public long getLastUpdated() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getOldValue() { throw new UnsupportedOperationException(); }
    @Override
    public int getNewValue() { throw new UnsupportedOperationException(); }
    @Override
    public int getRateLimitedAgg() { throw new UnsupportedOperationException(); }
    @Override
    public int getThrottlingBounceAgg() { throw new UnsupportedOperationException(); }
    @Override
    public int getIpReputationBounceAgg() { throw new UnsupportedOperationException(); }
    @Override
    public int getDeliveredAgg() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static RateLimit fromJson(RateLimitJson json) {
    // Only properties seen in the JSON reach the builder. A missing required property therefore
    // leaves its bit set, and build() throws BuildException naming it.
    RateLimitBuilder builder = RateLimit.builder();
    if (json.weierstrassGroup != null) {
      builder.setWeierstrassGroup(json.weierstrassGroup);
    }
    if (json.lastUpdatedSet) {
      builder.setLastUpdated(json.lastUpdated);
    }
    // oldValue is optional, so skipping it leaves the builder's oldValue null.
    if (json.oldValue != null) {
      builder.setOldValue(json.oldValue);
    }
    if (json.newValueSet) {
      builder.setNewValue(json.newValue);
    }
    if (json.rateLimitedAggSet) {
      builder.setRateLimitedAgg(json.rateLimitedAgg);
    }
    if (json.throttlingBounceAggSet) {
      builder.setThrottlingBounceAgg(json.throttlingBounceAgg);
    }
    if (json.ipReputationBounceAggSet) {
      builder.setIpReputationBounceAgg(json.ipReputationBounceAgg);
    }
    if (json.deliveredAggSet) {
      builder.setDeliveredAgg(json.deliveredAgg);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code RateLimit} instance.
   * @param instance The instance to copy
   * @return A copied immutable RateLimit instance
   */
  public static RateLimit from(RateLimitView instance) {
    // An existing RateLimit is returned as is, with no copy, since it cannot change.
    if (instance instanceof RateLimit) {
      return (RateLimit) instance;
    }
    // Any other view is read through its getters, and every required getter must return a usable
    // value or build() throws.
    return RateLimit.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RateLimit RateLimit}.
   * <pre>
   * RateLimit.builder()
   *    .setWeierstrassGroup(String) // required {@link RateLimitView#getWeierstrassGroup() weierstrassGroup}
   *    .setLastUpdated(long) // required {@link RateLimitView#getLastUpdated() lastUpdated}
   *    .setOldValue(Integer | Optional&lt;Integer&gt; | null) // optional {@link RateLimitView#getOldValue() oldValue}
   *    .setNewValue(int) // required {@link RateLimitView#getNewValue() newValue}
   *    .setRateLimitedAgg(int) // required {@link RateLimitView#getRateLimitedAgg() rateLimitedAgg}
   *    .setThrottlingBounceAgg(int) // required {@link RateLimitView#getThrottlingBounceAgg() throttlingBounceAgg}
   *    .setIpReputationBounceAgg(int) // required {@link RateLimitView#getIpReputationBounceAgg() ipReputationBounceAgg}
   *    .setDeliveredAgg(int) // required {@link RateLimitView#getDeliveredAgg() deliveredAgg}
   *    .build();
   * </pre>
   * @return A new RateLimit builder
   */
  public static RateLimitBuilder builder() {
    return new RateLimitBuilder();
  }

  /**
   * Builds instances of {@link RateLimit RateLimit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code RateLimitBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class RateLimitBuilder {
    /**
     * There is one bit per required attribute. oldValue has no bit because it is optional.
     */
    private static final long WEIERSTRASS_GROUP_BIT = 0x1L;
    private static final long LAST_UPDATED_BIT = 0x2L;
    private static final long NEW_VALUE_BIT = 0x4L;
    private static final long RATE_LIMITED_AGG_BIT = 0x8L;
    private static final long THROTTLING_BOUNCE_AGG_BIT = 0x10L;
    private static final long IP_REPUTATION_BOUNCE_AGG_BIT = 0x20L;
    private static final long DELIVERED_AGG_BIT = 0x40L;
    /**
     * Starts with all seven required bits set: 0x1 + 0x2 + 0x4 + 0x8 + 0x10 + 0x20 + 0x40 = 0x7f.
     * Each setter clears its bit, and build() requires the result to be 0.
     */
    private long initBits = 0x7fL;

    private @Nullable String weierstrassGroup;
    private long lastUpdated;
    private @Nullable Integer oldValue;
    private int newValue;
    private int rateLimitedAgg;
    private int throttlingBounceAgg;
    private int ipReputationBounceAgg;
    private int deliveredAgg;

    private RateLimitBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RateLimitBuilder from(RateLimitView instance) {
      Objects.requireNonNull(instance, "instance");
      setWeierstrassGroup(instance.getWeierstrassGroup());
      setLastUpdated(instance.getLastUpdated());
      // oldValue is copied only when present. An empty value leaves whatever oldValue the builder
      // already held.
      Optional<Integer> oldValueOptional = instance.getOldValue();
      if (oldValueOptional.isPresent()) {
        setOldValue(oldValueOptional);
      }
      setNewValue(instance.getNewValue());
      setRateLimitedAgg(instance.getRateLimitedAgg());
      setThrottlingBounceAgg(instance.getThrottlingBounceAgg());
      setIpReputationBounceAgg(instance.getIpReputationBounceAgg());
      setDeliveredAgg(instance.getDeliveredAgg());
      return this;
    }

    /**
     * Initializes the value for the {@link RateLimitView#getWeierstrassGroup() weierstrassGroup} attribute.
     * @param weierstrassGroup The value for weierstrassGroup 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RateLimitBuilder setWeierstrassGroup(String weierstrassGroup) {
      this.weierstrassGroup = Objects.requireNonNull(weierstrassGroup, "weierstrassGroup");
      // Clearing a bit twice has no further effect, so calling a setter again keeps the last value
      // and still counts as set.
      initBits &= ~WEIERSTRASS_GROUP_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link RateLimitView#getLastUpdated() lastUpdated} attribute.
     * @param lastUpdated The value for lastUpdated 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RateLimitBuilder setLastUpdated(long lastUpdated) {
      this.lastUpdated = lastUpdated;
      initBits &= ~LAST_UPDATED_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link RateLimitView#getOldValue() oldValue} to oldValue.
     * @param oldValue The value for oldValue
     * @return {@code this} builder for chained invocation
     */
    public final RateLimitBuilder setOldValue(@Nullable Integer oldValue) {
      // Optional attributes have no init bit. Passing null clears a previously set oldValue.
      this.oldValue = oldValue;
      return this;
    }

    /**
     * Initializes the optional value {@link RateLimitView#getOldValue() oldValue} to oldValue.
     * @param oldValue The value for oldValue
     * @return {@code this} builder for use in a chained invocation
     */
    public final RateLimitBuilder setOldValue(Optional<Integer> oldValue) {
      this.oldValue = oldValue.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link RateLimitView#getNewValue() newValue} attribute.
     * @param newValue The value for newValue 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RateLimitBuilder setNewValue(int newValue) {
      this.newValue = newValue;
      initBits &= ~NEW_VALUE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link RateLimitView#getRateLimitedAgg() rateLimitedAgg} attribute.
     * @param rateLimitedAgg The value for rateLimitedAgg 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RateLimitBuilder setRateLimitedAgg(int rateLimitedAgg) {
      this.rateLimitedAgg = rateLimitedAgg;
      initBits &= ~RATE_LIMITED_AGG_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link RateLimitView#getThrottlingBounceAgg() throttlingBounceAgg} attribute.
     * @param throttlingBounceAgg The value for throttlingBounceAgg 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RateLimitBuilder setThrottlingBounceAgg(int throttlingBounceAgg) {
      this.throttlingBounceAgg = throttlingBounceAgg;
      initBits &= ~THROTTLING_BOUNCE_AGG_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link RateLimitView#getIpReputationBounceAgg() ipReputationBounceAgg} attribute.
     * @param ipReputationBounceAgg The value for ipReputationBounceAgg 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RateLimitBuilder setIpReputationBounceAgg(int ipReputationBounceAgg) {
      this.ipReputationBounceAgg = ipReputationBounceAgg;
      initBits &= ~IP_REPUTATION_BOUNCE_AGG_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link RateLimitView#getDeliveredAgg() deliveredAgg} attribute.
     * @param deliveredAgg The value for deliveredAgg 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RateLimitBuilder setDeliveredAgg(int deliveredAgg) {
      this.deliveredAgg = deliveredAgg;
      initBits &= ~DELIVERED_AGG_BIT;
      return this;
    }

    /**
     * Builds a new {@link RateLimit RateLimit}.
     * @return An immutable instance of RateLimit
     * @throws BuildException if any required attributes are missing
     */
    public RateLimit build() throws BuildException {
      // The check runs first, so the constructor never receives a null weierstrassGroup or an
      // unset primitive.
      checkRequiredAttributes();
      return new RateLimit(weierstrassGroup, lastUpdated, oldValue, newValue, rateLimitedAgg, throttlingBounceAgg, ipReputationBounceAgg, deliveredAgg);
    }

    private boolean isWeierstrassGroupSet() {
      return (initBits & WEIERSTRASS_GROUP_BIT) == 0;
    }

    private boolean isLastUpdatedSet() {
      return (initBits & LAST_UPDATED_BIT) == 0;
    }

    private boolean isNewValueSet() {
      return (initBits & NEW_VALUE_BIT) == 0;
    }

    private boolean isRateLimitedAggSet() {
      return (initBits & RATE_LIMITED_AGG_BIT) == 0;
    }

    private boolean isThrottlingBounceAggSet() {
      return (initBits & THROTTLING_BOUNCE_AGG_BIT) == 0;
    }

    private boolean isIpReputationBounceAggSet() {
      return (initBits & IP_REPUTATION_BOUNCE_AGG_BIT) == 0;
    }

    private boolean isDeliveredAggSet() {
      return (initBits & DELIVERED_AGG_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means a required setter was never called. For example, after only
      // setWeierstrassGroup and setLastUpdated, initBits is 0x7c.
      if (initBits != 0) {
        throw new BuildException(missingAttributes());
      }
    }

    private String missingAttributes() {
      // Names are listed in field order, so the message is the same for the same missing set.
      List<String> attributes = new ArrayList<>();
      if (!isWeierstrassGroupSet()) attributes.add("weierstrassGroup");
      if (!isLastUpdatedSet()) attributes.add("lastUpdated");
      if (!isNewValueSet()) attributes.add("newValue");
      if (!isRateLimitedAggSet()) attributes.add("rateLimitedAgg");
      if (!isThrottlingBounceAggSet()) attributes.add("throttlingBounceAgg");
      if (!isIpReputationBounceAggSet()) attributes.add("ipReputationBounceAgg");
      if (!isDeliveredAggSet()) attributes.add("deliveredAgg");
      return "Cannot build RateLimit, some of required attributes are not set " + attributes;
    }
  }
}
