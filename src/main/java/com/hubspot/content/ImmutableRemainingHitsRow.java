package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link RemainingHitsRow}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableRemainingHitsRow.newBuilder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ImmutableRemainingHitsRow implements RemainingHitsRow {
  private final long createdAt;
  private final int remainingHits;

  /**
   * Private, so instances come only from the builder, the with-methods or JSON.
   */
  private ImmutableRemainingHitsRow(long createdAt, int remainingHits) {
    this.createdAt = createdAt;
    this.remainingHits = remainingHits;
  }

  /**
   * @return The value of the {@code createdAt} attribute
   */
  @Override
  @JsonProperty
  public long getCreatedAt() {
    return createdAt;
  }

  /**
   * @return The value of the {@code remainingHits} attribute
   */
  @Override
  @JsonProperty
  public int getRemainingHits() {
    return remainingHits;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemainingHitsRow#getCreatedAt() createdAt} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for createdAt
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemainingHitsRow withCreatedAt(long value) {
    // Returning this when the value is unchanged keeps the same instance, so identity checks still
    // match.
    if (this.createdAt == value) return this;
    return new ImmutableRemainingHitsRow(value, this.remainingHits);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RemainingHitsRow#getRemainingHits() remainingHits} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for remainingHits
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRemainingHitsRow withRemainingHits(int value) {
    if (this.remainingHits == value) return this;
    return new ImmutableRemainingHitsRow(this.createdAt, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRemainingHitsRow} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Only this class can be equal; another RemainingHitsRow with the same values is not.
    return another instanceof ImmutableRemainingHitsRow
        && equalTo((ImmutableRemainingHitsRow) another);
  }

  private boolean equalTo(ImmutableRemainingHitsRow another) {
    return createdAt == another.createdAt
        && remainingHits == another.remainingHits;
  }

  /**
   * Computes a hash code from attributes: {@code createdAt}, {@code remainingHits}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: createdAt 0 and remainingHits 5 give (31*17 + 0)*17 + 5 = 8964.
    int h = 31;
    h = h * 17 + Long.hashCode(createdAt);
    h = h * 17 + remainingHits;
    return h;
  }

  /**
   * Prints the immutable value {@code RemainingHitsRow} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RemainingHitsRow{"
        + "createdAt=" + createdAt
        + ", remainingHits=" + remainingHits
        + "}";
  }

  /**
   * @deprecated Use builder instead
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class JsonRemainingHitsRow implements RemainingHitsRow {
    /**
     * Staging object that Jackson fills one property at a time. Each Set flag records whether the
     * property appeared in the JSON, since a value of 0 alone can't tell.
     */
    long createdAt;
    boolean createdAtSet;
    int remainingHits;
    boolean remainingHitsSet;

    @JsonProperty
    public void setCreatedAt(long createdAt) {
      this.createdAt = createdAt;
      this.createdAtSet = true;
    }

    @JsonProperty
    public void setRemainingHits(int remainingHits) {
      this.remainingHits = remainingHits;
      this.remainingHitsSet = true;
    }

    @Override
    public long getCreatedAt() { throw new UnsupportedOperationException(); }
    @Override
    public int getRemainingHits() { throw new UnsupportedOperationException(); }

  }

  /**
   * @deprecated Use builder instead
   */
  @Deprecated
  @JsonCreator
  static ImmutableRemainingHitsRow fromJson(JsonRemainingHitsRow json) {
    ImmutableRemainingHitsRowBuilder builder = ImmutableRemainingHitsRow.newBuilder();
    // A property absent from the JSON stays unset, so build() throws and names it instead of
    // defaulting it to 0.
    if (json.createdAtSet) {
      builder.createdAt(json.createdAt);
    }
    if (json.remainingHitsSet) {
      builder.remainingHits(json.remainingHits);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RemainingHitsRow} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RemainingHitsRow instance
   */
  public static ImmutableRemainingHitsRow copyOf(RemainingHitsRow instance) {
    // It is already immutable, so no copy is made.
    if (instance instanceof ImmutableRemainingHitsRow) {
      return (ImmutableRemainingHitsRow) instance;
    }
    return ImmutableRemainingHitsRow.newBuilder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRemainingHitsRow ImmutableRemainingHitsRow}.
   * <pre>
   * ImmutableRemainingHitsRow.newBuilder()
   *    .createdAt(long) // required {@link RemainingHitsRow#getCreatedAt() createdAt}
   *    .remainingHits(int) // required {@link RemainingHitsRow#getRemainingHits() remainingHits}
   *    .build();
   * </pre>
   * @return A new ImmutableRemainingHitsRow builder
   */
  public static ImmutableRemainingHitsRowBuilder newBuilder() {
    return new ImmutableRemainingHitsRowBuilder();
  }

  /**
   * Builds instances of type {@link ImmutableRemainingHitsRow ImmutableRemainingHitsRow}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ImmutableRemainingHitsRowBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ImmutableRemainingHitsRowBuilder {
    /**
     * Each required field owns one bit. initBits starts at 0x3 with both bits set, and each setter
     * clears its own bit.
     */
    private static final long INIT_BIT_CREATED_AT = 0x1L;
    private static final long INIT_BIT_REMAINING_HITS = 0x2L;
    private long initBits = 0x3L;

    private long createdAt;
    private int remainingHits;

    private ImmutableRemainingHitsRowBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code remainingHitsRow} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableRemainingHitsRowBuilder from(RemainingHitsRow instance) {
      Objects.requireNonNull(instance, "instance");
      // Both getters are read, so a source whose getters throw fails here.
      createdAt(instance.getCreatedAt());
      remainingHits(instance.getRemainingHits());
      return this;
    }

    /**
     * Initializes the value for the {@link RemainingHitsRow#getCreatedAt() createdAt} attribute.
     * @param createdAt The value for createdAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableRemainingHitsRowBuilder createdAt(long createdAt) {
      this.createdAt = createdAt;
      // Example: 0x3 & ~0x1 = 0x2, so only remainingHits is still missing.
      initBits &= ~INIT_BIT_CREATED_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link RemainingHitsRow#getRemainingHits() remainingHits} attribute.
     * @param remainingHits The value for remainingHits 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableRemainingHitsRowBuilder remainingHits(int remainingHits) {
      this.remainingHits = remainingHits;
      initBits &= ~INIT_BIT_REMAINING_HITS;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRemainingHitsRow ImmutableRemainingHitsRow}.
     * @return An immutable instance of RemainingHitsRow
     * @throws MissingRequiredAttributesException if any required attributes are missing
     */
    public ImmutableRemainingHitsRow build() throws MissingRequiredAttributesException {
      checkRequiredAttributes();
      return new ImmutableRemainingHitsRow(createdAt, remainingHits);
    }

    private boolean isCreatedAtUnset() {
      return (initBits & INIT_BIT_CREATED_AT) != 0;
    }

    private boolean isRemainingHitsUnset() {
      return (initBits & INIT_BIT_REMAINING_HITS) != 0;
    }

    private void checkRequiredAttributes() throws MissingRequiredAttributesException {
      // Any bit left means a required field was never set. Calling a setter twice is allowed, and
      // the last value wins.
      if (initBits != 0) {
        throw new MissingRequiredAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isCreatedAtUnset()) attributes.add("createdAt");
      if (isRemainingHitsUnset()) attributes.add("remainingHits");
      // The message lists the missing fields, for example [remainingHits].
      return "Cannot build RemainingHitsRow, some of required attributes are not set " + attributes;
    }
  }
}
