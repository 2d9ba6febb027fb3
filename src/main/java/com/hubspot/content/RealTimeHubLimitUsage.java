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
 * Immutable pair of a HubLimitUsageEgg and a FetchStatus. Both are required and are never null in
 * a built instance.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class RealTimeHubLimitUsage implements RealTimeHubLimitUsageSpec {
  private final HubLimitUsageEgg usage;
  private final FetchStatus fetchStatus;

  /**
   * Used by of(). A null argument throws NullPointerException naming that argument.
   */
  private RealTimeHubLimitUsage(HubLimitUsageEgg usage, FetchStatus fetchStatus) {
    this.usage = Objects.requireNonNull(usage, "usage");
    this.fetchStatus = Objects.requireNonNull(fetchStatus, "fetchStatus");
  }

  /**
   * Does no null checks of its own. The with* methods and build() check both values before calling
   * it.
   */
  private RealTimeHubLimitUsage(RealTimeHubLimitUsage original, HubLimitUsageEgg usage, FetchStatus fetchStatus) {
    this.usage = usage;
    this.fetchStatus = fetchStatus;
  }

  /**
   * @return The value of the {@code usage} attribute
   */
  @JsonProperty
  @Override
  public HubLimitUsageEgg getUsage() {
    return usage;
  }

  /**
   * @return The value of the {@code fetchStatus} attribute
   */
  @JsonProperty
  @Override
  public FetchStatus getFetchStatus() {
    return fetchStatus;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RealTimeHubLimitUsageSpec#getUsage() usage} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for usage
   * @return A modified copy of the {@code this} object
   */
  public final RealTimeHubLimitUsage withUsage(HubLimitUsageEgg value) {
    // This is a reference comparison, so an equal but distinct egg still yields a new instance. A
    // null value never matches the non-null field, so it reaches requireNonNull and throws.
    if (this.usage == value) return this;
    HubLimitUsageEgg newValue = Objects.requireNonNull(value, "usage");
    return new RealTimeHubLimitUsage(this, newValue, this.fetchStatus);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RealTimeHubLimitUsageSpec#getFetchStatus() fetchStatus} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fetchStatus
   * @return A modified copy of the {@code this} object
   */
  public final RealTimeHubLimitUsage withFetchStatus(FetchStatus value) {
    // FetchStatus is an enum, so == here is value equality.
    if (this.fetchStatus == value) return this;
    FetchStatus newValue = Objects.requireNonNull(value, "fetchStatus");
    return new RealTimeHubLimitUsage(this, this.usage, newValue);
  }

  /**
   * This instance is equal to all instances of {@code RealTimeHubLimitUsage} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RealTimeHubLimitUsage
        && equalTo((RealTimeHubLimitUsage) another);
  }

  private boolean equalTo(RealTimeHubLimitUsage another) {
    // usage is compared by value through HubLimitUsageEgg.equals, not by reference.
    return usage.equals(another.usage)
        && fetchStatus.equals(another.fetchStatus);
  }

  /**
   * Computes a hash code from attributes: {@code usage}, {@code fetchStatus}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // FetchStatus.hashCode is the enum's identity hash, so this value can differ between JVM runs
    // and must not be persisted.
    int h = 31;
    h = h * 17 + usage.hashCode();
    h = h * 17 + fetchStatus.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code RealTimeHubLimitUsage} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RealTimeHubLimitUsage{"
        + "usage=" + usage
        + ", fetchStatus=" + fetchStatus
        + "}";
  }

  /**
   * Construct a new immutable {@code RealTimeHubLimitUsage} instance.
   * @param usage The value for the {@code usage} attribute
   * @param fetchStatus The value for the {@code fetchStatus} attribute
   * @return An immutable RealTimeHubLimitUsage instance
   */
  public static RealTimeHubLimitUsage of(HubLimitUsageEgg usage, FetchStatus fetchStatus) {
    return new RealTimeHubLimitUsage(usage, fetchStatus);
  }

  /**
   * Creates an immutable copy of a {@link RealTimeHubLimitUsageSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RealTimeHubLimitUsage instance
   */
  public static RealTimeHubLimitUsage copyOf(RealTimeHubLimitUsageSpec instance) {
    // An existing instance is returned as is. Any other spec is read through its getters.
    if (instance instanceof RealTimeHubLimitUsage) {
      return (RealTimeHubLimitUsage) instance;
    }
    return RealTimeHubLimitUsage.builder()
        .fromSpec(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RealTimeHubLimitUsage RealTimeHubLimitUsage}.
   * <pre>
   * RealTimeHubLimitUsage.builder()
   *    .setUsage(HubLimitUsageEgg) // required {@link RealTimeHubLimitUsageSpec#getUsage() usage}
   *    .setFetchStatus(FetchStatus) // required {@link RealTimeHubLimitUsageSpec#getFetchStatus() fetchStatus}
   *    .build();
   * </pre>
   * @return A new RealTimeHubLimitUsage builder
   */
  public static RealTimeHubLimitUsage.RealTimeHubLimitUsageBuilder builder() {
    return new RealTimeHubLimitUsage.RealTimeHubLimitUsageBuilder();
  }

  /**
   * Builds instances of type {@link RealTimeHubLimitUsage RealTimeHubLimitUsage}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code RealTimeHubLimitUsageBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class RealTimeHubLimitUsageBuilder {
    /**
     * One bit per required attribute. 0x3 marks both as unset, and build() needs both cleared.
     */
    private static final long INIT_BIT_USAGE = 0x1L;
    private static final long INIT_BIT_FETCH_STATUS = 0x2L;
    private long initBits = 0x3L;

    private @Nullable HubLimitUsageEgg usage;
    private @Nullable FetchStatus fetchStatus;

    private RealTimeHubLimitUsageBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RealTimeHubLimitUsageSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RealTimeHubLimitUsage.RealTimeHubLimitUsageBuilder fromSpec(RealTimeHubLimitUsageSpec instance) {
      Objects.requireNonNull(instance, "instance");
      setUsage(instance.getUsage());
      setFetchStatus(instance.getFetchStatus());
      return this;
    }

    /**
     * Initializes the value for the {@link RealTimeHubLimitUsageSpec#getUsage() usage} attribute.
     * @param usage The value for usage 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RealTimeHubLimitUsage.RealTimeHubLimitUsageBuilder setUsage(HubLimitUsageEgg usage) {
      // Null is rejected at set time, so once validate() passes both fields are non-null.
      this.usage = Objects.requireNonNull(usage, "usage");
      initBits &= ~INIT_BIT_USAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link RealTimeHubLimitUsageSpec#getFetchStatus() fetchStatus} attribute.
     * @param fetchStatus The value for fetchStatus 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RealTimeHubLimitUsage.RealTimeHubLimitUsageBuilder setFetchStatus(FetchStatus fetchStatus) {
      this.fetchStatus = Objects.requireNonNull(fetchStatus, "fetchStatus");
      initBits &= ~INIT_BIT_FETCH_STATUS;
      return this;
    }

    /**
     * Builds a new {@link RealTimeHubLimitUsage RealTimeHubLimitUsage}.
     * @return An immutable instance of RealTimeHubLimitUsage
     * @throws BuildException if a required attribute is not set
     */
    public RealTimeHubLimitUsage build() throws BuildException {
      validate();
      // Passes null as the first argument to the unchecked constructor. The setters have already
      // rejected null values.
      return new RealTimeHubLimitUsage(null, usage, fetchStatus);
    }

    private boolean isUsageSet() {
      return (initBits & INIT_BIT_USAGE) == 0;
    }

    private boolean isFetchStatusSet() {
      return (initBits & INIT_BIT_FETCH_STATUS) == 0;
    }

    private void validate() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(buildErrorMessage());
      }
    }

    private String buildErrorMessage() {
      List<String> attributes = new ArrayList<>();
      // With neither attribute set, the message ends in [usage, fetchStatus].
      if (!isUsageSet()) attributes.add("usage");
      if (!isFetchStatusSet()) attributes.add("fetchStatus");
      return "Cannot build RealTimeHubLimitUsage, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Used only as the JSON carrier, and its getters throw, so it must not be passed to copyOf. Its
   * setters accept null.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class PartialRealTimeHubLimitUsage implements RealTimeHubLimitUsageSpec {
    @Nullable HubLimitUsageEgg usage;
    @Nullable FetchStatus fetchStatus;

    @JsonProperty
    public void setUsage(HubLimitUsageEgg usage) {
      this.usage = usage;
    }

    @JsonProperty
    public void setFetchStatus(FetchStatus fetchStatus) {
      this.fetchStatus = fetchStatus;
    }

    @Override
    public HubLimitUsageEgg getUsage() { throw new UnsupportedOperationException(); }

    @Override
    public FetchStatus getFetchStatus() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static RealTimeHubLimitUsage fromJson(PartialRealTimeHubLimitUsage json) {
    RealTimeHubLimitUsage.RealTimeHubLimitUsageBuilder builder = RealTimeHubLimitUsage.builder();
    // An explicit JSON null and an absent property both leave the bit set, so build() throws
    // BuildException naming that property.
    if (json.usage != null) {
      builder.setUsage(json.usage);
    }
    if (json.fetchStatus != null) {
      builder.setFetchStatus(json.fetchStatus);
    }
    return builder.build();
  }
}
