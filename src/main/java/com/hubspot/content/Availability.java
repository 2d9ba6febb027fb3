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
 * Immutable implementation of {@link Span}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code Availability.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Availability implements Span {
  /**
   * Both bounds are stored exactly as given. No ordering between start and end is enforced here.
   */
  private final long start;
  private final long end;

  private Availability(long start, long end) {
    this.start = start;
    this.end = end;
  }

  /**
   * @return The value of the {@code start} attribute
   */
  @JsonProperty
  @Override
  public long getStart() {
    return start;
  }

  /**
   * @return The value of the {@code end} attribute
   */
  @JsonProperty
  @Override
  public long getEnd() {
    return end;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Span#getStart() start} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   */
  public final Availability withStart(long value) {
    // Returning this for an equal value works because instances never change. Compare instances
    // with equals, not identity.
    if (this.start == value) return this;
    return new Availability(value, this.end);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Span#getEnd() end} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   */
  public final Availability withEnd(long value) {
    if (this.end == value) return this;
    return new Availability(this.start, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Availability
        && sameAs((Availability) another);
  }

  private boolean sameAs(Availability other) {
    return start == other.start
        && end == other.end;
  }

  /**
   * Computes a hash code from attributes: {@code start}, {@code end}.
   */
  @Override
  public int hashCode() {
    // Equal start and end always give equal hashes. Example: start=1, end=2 gives (527 + 1) * 17 +
    // 2 = 8978.
    return (31 * 17 + Long.hashCode(start)) * 17 + Long.hashCode(end);
  }

  /**
   * Prints the immutable value {@code Availability} with attribute values.
   */
  @Override
  public String toString() {
    return "Availability{"
        + "start=" + start
        + ", end=" + end
        + "}";
  }

  /**
   * Jackson binding target. Each setter records that its property appeared, so fromData can tell
   * an absent value from an explicit 0. The getters throw because it only carries data into
   * fromData.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AvailabilityData implements Span {
    long start;
    boolean startSet;
    long end;
    boolean endSet;

    AvailabilityData() {
    }

    @JsonProperty
    public void setStart(long start) {
      this.start = start;
      this.startSet = true;
    }

    @JsonProperty
    public void setEnd(long end) {
      this.end = end;
      this.endSet = true;
    }

    @Override
    public long getStart() { throw new UnsupportedOperationException(); }

    @Override
    public long getEnd() { throw new UnsupportedOperationException(); }
  }

  /**
   * A start or end missing from the JSON leaves its builder bit set, so build throws
   * BuildException naming the missing attribute.
   */
  @Deprecated
  @JsonCreator
  static Availability fromData(AvailabilityData data) {
    Availability.Builder builder = Availability.builder();
    if (data.startSet) {
      builder.start(data.start);
    }
    if (data.endSet) {
      builder.end(data.end);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Span} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Availability instance
   */
  public static Availability copyOf(Span instance) {
    // An Availability is already immutable, so it is returned as is and not copied.
    if (instance instanceof Availability) {
      return (Availability) instance;
    }
    return Availability.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link Availability Availability}.
   * <pre>
   * Availability.builder()
   *    .start(long) // required {@link Span#getStart() start}
   *    .end(long) // required {@link Span#getEnd() end}
   *    .build();
   * </pre>
   * @return A new Availability builder
   */
  public static Availability.Builder builder() {
    return new Availability.Builder();
  }

  /**
   * Builds instances of {@link Availability Availability}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit of initBits, and setting the attribute clears that bit.
     * 0x3 means both are missing, and build succeeds only at 0.
     */
    private static final long INIT_BIT_START = 0x1L;
    private static final long INIT_BIT_END = 0x2L;
    private long initBits = 0x3L;

    private long start;
    private long end;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Span} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Span instance) {
      // A null instance fails here with a NullPointerException naming "instance". Calling a setter
      // twice keeps the last value.
      Objects.requireNonNull(instance, "instance");
      start(instance.getStart());
      end(instance.getEnd());
      return this;
    }

    /**
     * Initializes the value for the {@link Span#getStart() start} attribute.
     * @param start The value for start 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder start(long start) {
      this.start = start;
      initBits &= ~INIT_BIT_START;
      return this;
    }

    /**
     * Initializes the value for the {@link Span#getEnd() end} attribute.
     * @param end The value for end 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder end(long end) {
      this.end = end;
      initBits &= ~INIT_BIT_END;
      return this;
    }

    /**
     * Builds a new {@link Availability Availability}.
     * @return An immutable instance of Availability
     * @throws BuildException if any required attributes are missing
     */
    public Availability build() throws BuildException {
      checkRequiredAttributes();
      return new Availability(start, end);
    }

    private boolean isStartSet() {
      return (initBits & INIT_BIT_START) == 0;
    }

    private boolean isEndSet() {
      return (initBits & INIT_BIT_END) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // If only start was set, initBits stays 0x2 and the message ends with [end].
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isStartSet()) attributes.add("start");
      if (!isEndSet()) attributes.add("end");
      return "Cannot build Availability, some of required attributes are not set " + attributes;
    }
  }
}
