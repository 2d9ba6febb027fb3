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

@SuppressWarnings("all")
@Immutable
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@SuppressFBWarnings
public final class PendingEmailStats
    implements PendingEmailStatsValue {
  private final long execTime;
  private final int numPending;

  private PendingEmailStats(
      long execTime,
      int numPending) {
    this.execTime = execTime;
    this.numPending = numPending;
  }

  /**
   * @return The value of the {@code execTime} attribute
   */
  @JsonProperty
  @Override
  public long getExecTime() {
    return execTime;
  }

  /**
   * @return The value of the {@code numPending} attribute
   */
  @JsonProperty
  @Override
  public int getNumPending() {
    return numPending;
  }

  /**
   * Copy of the current {@code PendingEmailStats} with {@link PendingEmailStatsValue#getExecTime() execTime} attribute set to a new value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for execTime
   * @return A Copy with assigned attribute
   */
  public final PendingEmailStats withExecTime(long value) {
    if (this.execTime == value) return this;
    return new PendingEmailStats(value, this.numPending);
  }

  /**
   * Copy of the current {@code PendingEmailStats} with {@link PendingEmailStatsValue#getNumPending() numPending} attribute set to a new value.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for numPending
   * @return A Copy with assigned attribute
   */
  public final PendingEmailStats withNumPending(int value) {
    if (this.numPending == value) return this;
    return new PendingEmailStats(this.execTime, value);
  }

  /**
   * This instance is equal to all instances of {@code PendingEmailStats} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof PendingEmailStats
        && equalTo((PendingEmailStats) another);
  }

  private boolean equalTo(PendingEmailStats another) {
    return execTime == another.execTime
        && numPending == another.numPending;
  }

  /**
   * Computes a hash code from attributes: {@code execTime}, {@code numPending}.
   * Data Transfer Object (DTO) convention. Used for HashMaps and other purposes.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + Long.hashCode(execTime);
    h = h * 17 + numPending;
    return h;
  }

  /**
   * Prints the immutable value {@code PendingEmailStats} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PendingEmailStats{"
        + "execTime=" + execTime
        + ", numPending=" + numPending
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @SuppressWarnings("all")
  static final class JsonBuilder implements PendingEmailStatsValue {
    long execTime;
    boolean execTimeSet;
    int numPending;
    boolean numPendingSet;

    @JsonProperty
    public void setExecTime(long execTime) {
      this.execTime = execTime;
      this.execTimeSet = true;
    }

    @JsonProperty
    public void setNumPending(int numPending) {
      this.numPending = numPending;
      this.numPendingSet = true;
    }

    @Override
    public long getExecTime() { throw new UnsupportedOperationException(); }

    @Override
    public int getNumPending() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  @SuppressWarnings("all")
  static PendingEmailStats fromBuilder(JsonBuilder builder) {
    Builder substituteBuilder = builder();
    if (builder.execTimeSet) {
      substituteBuilder.setExecTime(builder.execTime);
    }
    if (builder.numPendingSet) {
      substituteBuilder.setNumPending(builder.numPending);
    }
    return substituteBuilder.build();
  }

  /**
   * Creates an immutable copy of a {@link PendingEmailStatsValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PendingEmailStats instance
   */
  public static PendingEmailStats copyOf(PendingEmailStatsValue instance) {
    if (instance instanceof PendingEmailStats) {
      return (PendingEmailStats) instance;
    }
    return PendingEmailStats.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link PendingEmailStats PendingEmailStats}.
   * <pre>
   * PendingEmailStats.builder()
   *    .setExecTime(long) // required {@link PendingEmailStatsValue#getExecTime() execTime}
   *    .setNumPending(int) // required {@link PendingEmailStatsValue#getNumPending() numPending}
   *    .build();
   * </pre>
   * @return A new PendingEmailStats builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link PendingEmailStats PendingEmailStats}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_EXEC_TIME = 0x1L;
    private static final long INIT_BIT_NUM_PENDING = 0x2L;
    private long initBits = 0x3L;

    private long execTime;
    private int numPending;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PendingEmailStatsValue} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PendingEmailStatsValue instance) {
      Objects.requireNonNull(instance, "instance");
      setExecTime(instance.getExecTime());
      setNumPending(instance.getNumPending());
      return this;
    }

    /**
     * Initializes the value for the {@link PendingEmailStatsValue#getExecTime() execTime} attribute.
     * @param execTime The value for execTime 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setExecTime(long execTime) {
      this.execTime = execTime;
      initBits &= ~INIT_BIT_EXEC_TIME;
      return this;
    }

    /**
     * Initializes the value for the {@link PendingEmailStatsValue#getNumPending() numPending} attribute.
     * @param numPending The value for numPending 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setNumPending(int numPending) {
      this.numPending = numPending;
      initBits &= ~INIT_BIT_NUM_PENDING;
      return this;
    }

    /**
     * Builds a new {@link PendingEmailStats PendingEmailStats}.
     * @return An immutable instance of PendingEmailStats
     * @throws BuildException if a required attribute was not initialized
     */
    public PendingEmailStats build() throws BuildException {
      checkRequiredAttributes();
      return new PendingEmailStats(execTime, numPending);
    }

    private boolean isExecTimeSet() {
      return (initBits & INIT_BIT_EXEC_TIME) == 0;
    }

    private boolean isNumPendingSet() {
      return (initBits & INIT_BIT_NUM_PENDING) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isExecTimeSet()) attributes.add("execTime");
      if (!isNumPendingSet()) attributes.add("numPending");
      return "Cannot build PendingEmailStats, some of required attributes are not set " + attributes;
    }
  }
}
