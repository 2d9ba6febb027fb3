package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link RateLimitDeltaView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code RateLimitDelta.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code RateLimitDelta.from(RateLimitDeltaView)}.
 * Subclasses are not supported. Use composition and delegation instead.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class RateLimitDelta implements RateLimitDeltaView {
  /**
   * Both limits are required ints with no range check, so any value is accepted, including
   * negatives or equal limits.
   */
  private final int oldLimit;
  private final int newLimit;

  /**
   * The constructor checks nothing. It is reached only from the builder, after both bits are
   * cleared, and from the with-methods.
   */
  private RateLimitDelta(int oldLimit, int newLimit) {
    this.oldLimit = oldLimit;
    this.newLimit = newLimit;
  }

  /**
   * @return old limit
   */
  @JsonProperty
  @Override
  public int getOldLimit() {
    return oldLimit;
  }

  /**
   * @return new limit
   */
  @JsonProperty
  @Override
  public int getNewLimit() {
    return newLimit;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RateLimitDeltaView#getOldLimit() oldLimit} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for oldLimit
   * @return A modified copy of the {@code this} object
   */
  public final RateLimitDelta withOldLimit(int value) {
    // Returning the same instance for an unchanged value is sound because both fields are final.
    if (this.oldLimit == value) {
      return this;
    }
    return new RateLimitDelta(value, this.newLimit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RateLimitDeltaView#getNewLimit() newLimit} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for newLimit
   * @return A modified copy of the {@code this} object
   */
  public final RateLimitDelta withNewLimit(int value) {
    if (this.newLimit == value) {
      return this;
    }
    return new RateLimitDelta(this.oldLimit, value);
  }

  /**
   * This instance is equal to all instances of {@code RateLimitDelta} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    // instanceof is false for null, so equals(null) returns false without reaching equalTo.
    return another instanceof RateLimitDelta
        && equalTo((RateLimitDelta) another);
  }

  private boolean equalTo(RateLimitDelta another) {
    return oldLimit == another.oldLimit
        && newLimit == another.newLimit;
  }

  /**
   * Computes a hash code from attributes: {@code oldLimit}, {@code newLimit}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // For example, oldLimit 2 and newLimit 5 give 31*17+2 = 529, then 529*17+5 = 8998. Order
    // matters: swapping the limits gives 9046.
    int h = 31;
    h = h * 17 + oldLimit;
    h = h * 17 + newLimit;
    return h;
  }

  /**
   * Prints the immutable value {@code RateLimitDelta} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RateLimitDelta{"
        + "oldLimit=" + oldLimit
        + ", newLimit=" + newLimit
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class RateLimitDeltaJson implements RateLimitDeltaView {
    /**
     * A flag records whether each property appeared in the JSON, since a real 0 and a missing int
     * both read as 0.
     */
    int oldLimit;
    boolean oldLimitSet;
    int newLimit;
    boolean newLimitSet;

    @JsonProperty
    public void setOldLimit(int oldLimit) {
      this.oldLimit = oldLimit;
      this.oldLimitSet = true;
    }

    @JsonProperty
    public void setNewLimit(int newLimit) {
      this.newLimit = newLimit;
      this.newLimitSet = true;
    }

    /**
     * These getters throw because this type only carries bound values into fromJson.
     */
    @Override
    public int getOldLimit() { throw new UnsupportedOperationException(); }
    @Override
    public int getNewLimit() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static RateLimitDelta fromJson(RateLimitDeltaJson json) {
    // Only properties seen in the JSON reach the builder, so a missing limit makes build() throw
    // BuildException naming it.
    RateLimitDeltaBuilder builder = RateLimitDelta.builder();
    if (json.oldLimitSet) {
      builder.setOldLimit(json.oldLimit);
    }
    if (json.newLimitSet) {
      builder.setNewLimit(json.newLimit);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code RateLimitDelta} instance.
   * @param instance The instance to copy
   * @return A copied immutable RateLimitDelta instance
   */
  public static RateLimitDelta from(RateLimitDeltaView instance) {
    // An existing RateLimitDelta is returned as is, with no copy, since it cannot change.
    if (instance instanceof RateLimitDelta) {
      return (RateLimitDelta) instance;
    }
    return RateLimitDelta.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RateLimitDelta RateLimitDelta}.
   * <pre>
   * RateLimitDelta.builder()
   *    .setOldLimit(int) // required {@link RateLimitDeltaView#getOldLimit() oldLimit}
   *    .setNewLimit(int) // required {@link RateLimitDeltaView#getNewLimit() newLimit}
   *    .build();
   * </pre>
   * @return A new RateLimitDelta builder
   */
  public static RateLimitDeltaBuilder builder() {
    return new RateLimitDeltaBuilder();
  }

  /**
   * Builds instances of {@link RateLimitDelta RateLimitDelta}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code RateLimitDeltaBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class RateLimitDeltaBuilder {
    private static final long OLD_LIMIT_BIT = 0x1L;
    private static final long NEW_LIMIT_BIT = 0x2L;
    /**
     * 0x1 | 0x2 = 0x3. Both bits must be cleared by their setters before build() succeeds.
     */
    private long initBits = 0x3L;

    private int oldLimit;
    private int newLimit;

    private RateLimitDeltaBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RateLimitDeltaBuilder from(RateLimitDeltaView instance) {
      Objects.requireNonNull(instance, "instance");
      setOldLimit(instance.getOldLimit());
      setNewLimit(instance.getNewLimit());
      return this;
    }

    /**
     * Initializes the value for the {@link RateLimitDeltaView#getOldLimit() oldLimit} attribute.
     * @param oldLimit The value for oldLimit 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RateLimitDeltaBuilder setOldLimit(int oldLimit) {
      this.oldLimit = oldLimit;
      initBits &= ~OLD_LIMIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link RateLimitDeltaView#getNewLimit() newLimit} attribute.
     * @param newLimit The value for newLimit 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RateLimitDeltaBuilder setNewLimit(int newLimit) {
      this.newLimit = newLimit;
      initBits &= ~NEW_LIMIT_BIT;
      return this;
    }

    /**
     * Builds a new {@link RateLimitDelta RateLimitDelta}.
     * @return An immutable instance of RateLimitDelta
     * @throws BuildException if any required attributes are missing
     */
    public RateLimitDelta build() throws BuildException {
      checkRequiredAttributes();
      return new RateLimitDelta(oldLimit, newLimit);
    }

    private boolean isOldLimitSet() {
      return (initBits & OLD_LIMIT_BIT) == 0;
    }

    private boolean isNewLimitSet() {
      return (initBits & NEW_LIMIT_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        // For example, after only setOldLimit, initBits is 0x2 and the message lists newLimit.
        throw new BuildException(missingAttributes());
      }
    }

    private String missingAttributes() {
      List<String> attributes = new ArrayList<>();
      if (!isOldLimitSet()) attributes.add("oldLimit");
      if (!isNewLimitSet()) attributes.add("newLimit");
      return "Cannot build RateLimitDelta, some of required attributes are not set " + attributes;
    }
  }
}
