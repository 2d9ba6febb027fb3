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
 * Immutable value for one bidding strategy. Only biddingStrategyType is required and it is never
 * null; every other attribute may be absent. The constructor is private, so instances come only
 * from Builder, the with* copies, or JSON through fromBuilder.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class BiddingStrategyConfigurationView
    extends BiddingStrategyDefinition {

  private final @Nullable String biddingStrategyName;
  private final @Nullable Long biddingStrategyId;
  /**
   * Never null. Builder.build refuses to run until it has been set through requireNonNull, and
   * each copy path either keeps the current value or passes the new one through requireNonNull.
   * equals, hashCode and toString dereference it without a check.
   */
  private final BiddingStrategyKind biddingStrategyType;
  private final @Nullable Double maxCpcBid;
  private final @Nullable Double targetCpa;
  private final @Nullable Double targetSpend;
  private final @Nullable Boolean enhancedCpcEnabled;
  private final @Nullable BiddingSource biddingStrategySource;

  /**
   * Stores the arguments as given with no checks. Every caller must pass a non-null type.
   */
  private BiddingStrategyConfigurationView(
      @Nullable String biddingStrategyName,
      @Nullable Long biddingStrategyId,
      BiddingStrategyKind biddingStrategyType,
      @Nullable Double maxCpcBid,
      @Nullable Double targetCpa,
      @Nullable Double targetSpend,
      @Nullable Boolean enhancedCpcEnabled,
      @Nullable BiddingSource biddingStrategySource) {
    this.biddingStrategyName = biddingStrategyName;
    this.biddingStrategyId = biddingStrategyId;
    this.biddingStrategyType = biddingStrategyType;
    this.maxCpcBid = maxCpcBid;
    this.targetCpa = targetCpa;
    this.targetSpend = targetSpend;
    this.enhancedCpcEnabled = enhancedCpcEnabled;
    this.biddingStrategySource = biddingStrategySource;
  }

  @Override
  @JsonProperty
  Optional<String> getBiddingStrategyName() {
    return Optional.ofNullable(biddingStrategyName);
  }

  @Override
  @JsonProperty
  public Optional<Long> getBiddingStrategyId() {
    return Optional.ofNullable(biddingStrategyId);
  }

  @Override
  @JsonProperty
  public BiddingStrategyKind getBiddingStrategyType() {
    return biddingStrategyType;
  }

  /**
   * Reads the maxCpcBid field under the definition's bid amount name.
   */
  @Override
  @JsonProperty("maxCpcBid")
  public Optional<Double> getBidAmount() {
    return Optional.ofNullable(maxCpcBid);
  }

  @Override
  @JsonProperty
  public Optional<Double> getTargetCpa() {
    return Optional.ofNullable(targetCpa);
  }

  /**
   * Reads the targetSpend field under the definition's bid ceiling name.
   */
  @Override
  @JsonProperty("targetSpend")
  public Optional<Double> getBidCeiling() {
    return Optional.ofNullable(targetSpend);
  }

  /**
   * Reads the enhancedCpcEnabled field.
   */
  @Override
  @JsonProperty("enhancedCpcEnabled")
  public Optional<Boolean> getEnhancedCpcEnabled2() {
    return Optional.ofNullable(enhancedCpcEnabled);
  }

  @Override
  @JsonProperty
  public Optional<BiddingSource> getBiddingStrategySource() {
    return Optional.ofNullable(biddingStrategySource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BiddingStrategyDefinition#getBiddingStrategyName() biddingStrategyName} attribute.
   * @param value A new value for biddingStrategyName (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final BiddingStrategyConfigurationView withBiddingStrategyName(@Nullable String value) {
    // Returns this when the value is unchanged, so a caller may get back the same instance and
    // cannot use identity to detect a change. Passing null clears the attribute.
    @Nullable String newValue = value;
    if (Objects.equals(this.biddingStrategyName, newValue)) return this;
    return new BiddingStrategyConfigurationView(
        newValue,
        this.biddingStrategyId,
        this.biddingStrategyType,
        this.maxCpcBid,
        this.targetCpa,
        this.targetSpend,
        this.enhancedCpcEnabled,
        this.biddingStrategySource);
  }

  /**
   * An empty Optional clears the name, just as null does in the other overload. A null Optional
   * reference throws NullPointerException. The same holds for every Optional overload below.
   */
  public final BiddingStrategyConfigurationView withBiddingStrategyName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.biddingStrategyName, value)) return this;
    return new BiddingStrategyConfigurationView(
        value,
        this.biddingStrategyId,
        this.biddingStrategyType,
        this.maxCpcBid,
        this.targetCpa,
        this.targetSpend,
        this.enhancedCpcEnabled,
        this.biddingStrategySource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BiddingStrategyDefinition#getBiddingStrategyId() biddingStrategyId} attribute.
   * @param value A new value for biddingStrategyId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final BiddingStrategyConfigurationView withBiddingStrategyId(@Nullable Long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.biddingStrategyId, newValue)) return this;
    return new BiddingStrategyConfigurationView(
        this.biddingStrategyName,
        newValue,
        this.biddingStrategyType,
        this.maxCpcBid,
        this.targetCpa,
        this.targetSpend,
        this.enhancedCpcEnabled,
        this.biddingStrategySource);
  }

  public final BiddingStrategyConfigurationView withBiddingStrategyId(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.biddingStrategyId, value)) return this;
    return new BiddingStrategyConfigurationView(
        this.biddingStrategyName,
        value,
        this.biddingStrategyType,
        this.maxCpcBid,
        this.targetCpa,
        this.targetSpend,
        this.enhancedCpcEnabled,
        this.biddingStrategySource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BiddingStrategyDefinition#getBiddingStrategyType() biddingStrategyType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for biddingStrategyType
   * @return A modified copy of the {@code this} object
   */
  public final BiddingStrategyConfigurationView withBiddingStrategyType(BiddingStrategyKind value) {
    // Enum constants are singletons, so reference equality is the value check. The stored type is
    // never null, so a null argument never matches here; it reaches requireNonNull and throws.
    if (this.biddingStrategyType == value) return this;
    BiddingStrategyKind newValue = Objects.requireNonNull(value, "biddingStrategyType");
    return new BiddingStrategyConfigurationView(
        this.biddingStrategyName,
        this.biddingStrategyId,
        newValue,
        this.maxCpcBid,
        this.targetCpa,
        this.targetSpend,
        this.enhancedCpcEnabled,
        this.biddingStrategySource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BiddingStrategyDefinition#getBidAmount() maxCpcBid} attribute.
   * @param value A new value for maxCpcBid (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final BiddingStrategyConfigurationView withMaxCpcBid(@Nullable Double value) {
    // Equality goes through Double.equals, which compares bit patterns. Two NaN values count as
    // equal and return this, while 0.0 and -0.0 count as different and produce a copy. targetCpa
    // and targetSpend behave the same way.
    @Nullable Double newValue = value;
    if (Objects.equals(this.maxCpcBid, newValue)) return this;
    return new BiddingStrategyConfigurationView(
        this.biddingStrategyName,
        this.biddingStrategyId,
        this.biddingStrategyType,
        newValue,
        this.targetCpa,
        this.targetSpend,
        this.enhancedCpcEnabled,
        this.biddingStrategySource);
  }

  public final BiddingStrategyConfigurationView withMaxCpcBid(Optional<Double> optional) {
    @Nullable Double value = optional.orElse(null);
    if (Objects.equals(this.maxCpcBid, value)) return this;
    return new BiddingStrategyConfigurationView(
        this.biddingStrategyName,
        this.biddingStrategyId,
        this.biddingStrategyType,
        value,
        this.targetCpa,
        this.targetSpend,
        this.enhancedCpcEnabled,
        this.biddingStrategySource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BiddingStrategyDefinition#getTargetCpa() targetCpa} attribute.
   * @param value A new value for targetCpa (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final BiddingStrategyConfigurationView withTargetCpa(@Nullable Double value) {
    @Nullable Double newValue = value;
    if (Objects.equals(this.targetCpa, newValue)) return this;
    return new BiddingStrategyConfigurationView(
        this.biddingStrategyName,
        this.biddingStrategyId,
        this.biddingStrategyType,
        this.maxCpcBid,
        newValue,
        this.targetSpend,
        this.enhancedCpcEnabled,
        this.biddingStrategySource);
  }

  public final BiddingStrategyConfigurationView withTargetCpa(Optional<Double> optional) {
    @Nullable Double value = optional.orElse(null);
    if (Objects.equals(this.targetCpa, value)) return this;
    return new BiddingStrategyConfigurationView(
        this.biddingStrategyName,
        this.biddingStrategyId,
        this.biddingStrategyType,
        this.maxCpcBid,
        value,
        this.targetSpend,
        this.enhancedCpcEnabled,
        this.biddingStrategySource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BiddingStrategyDefinition#getBidCeiling() targetSpend} attribute.
   * @param value A new value for targetSpend (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final BiddingStrategyConfigurationView withTargetSpend(@Nullable Double value) {
    @Nullable Double newValue = value;
    if (Objects.equals(this.targetSpend, newValue)) return this;
    return new BiddingStrategyConfigurationView(
        this.biddingStrategyName,
        this.biddingStrategyId,
        this.biddingStrategyType,
        this.maxCpcBid,
        this.targetCpa,
        newValue,
        this.enhancedCpcEnabled,
        this.biddingStrategySource);
  }

  public final BiddingStrategyConfigurationView withTargetSpend(Optional<Double> optional) {
    @Nullable Double value = optional.orElse(null);
    if (Objects.equals(this.targetSpend, value)) return this;
    return new BiddingStrategyConfigurationView(
        this.biddingStrategyName,
        this.biddingStrategyId,
        this.biddingStrategyType,
        this.maxCpcBid,
        this.targetCpa,
        value,
        this.enhancedCpcEnabled,
        this.biddingStrategySource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BiddingStrategyDefinition#getEnhancedCpcEnabled2() enhancedCpcEnabled} attribute.
   * @param value A new value for enhancedCpcEnabled (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final BiddingStrategyConfigurationView withEnhancedCpcEnabled(@Nullable Boolean value) {
    @Nullable Boolean newValue = value;
    if (Objects.equals(this.enhancedCpcEnabled, newValue)) return this;
    return new BiddingStrategyConfigurationView(
        this.biddingStrategyName,
        this.biddingStrategyId,
        this.biddingStrategyType,
        this.maxCpcBid,
        this.targetCpa,
        this.targetSpend,
        newValue,
        this.biddingStrategySource);
  }

  public final BiddingStrategyConfigurationView withEnhancedCpcEnabled(Optional<Boolean> optional) {
    @Nullable Boolean value = optional.orElse(null);
    if (Objects.equals(this.enhancedCpcEnabled, value)) return this;
    return new BiddingStrategyConfigurationView(
        this.biddingStrategyName,
        this.biddingStrategyId,
        this.biddingStrategyType,
        this.maxCpcBid,
        this.targetCpa,
        this.targetSpend,
        value,
        this.biddingStrategySource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BiddingStrategyDefinition#getBiddingStrategySource() biddingStrategySource} attribute.
   * @param value A new value for biddingStrategySource (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final BiddingStrategyConfigurationView withBiddingStrategySource(@Nullable BiddingSource value) {
    @Nullable BiddingSource newValue = value;
    if (Objects.equals(this.biddingStrategySource, newValue)) return this;
    return new BiddingStrategyConfigurationView(
        this.biddingStrategyName,
        this.biddingStrategyId,
        this.biddingStrategyType,
        this.maxCpcBid,
        this.targetCpa,
        this.targetSpend,
        this.enhancedCpcEnabled,
        newValue);
  }

  public final BiddingStrategyConfigurationView withBiddingStrategySource(Optional<BiddingSource> optional) {
    @Nullable BiddingSource value = optional.orElse(null);
    if (Objects.equals(this.biddingStrategySource, value)) return this;
    return new BiddingStrategyConfigurationView(
        this.biddingStrategyName,
        this.biddingStrategyId,
        this.biddingStrategyType,
        this.maxCpcBid,
        this.targetCpa,
        this.targetSpend,
        this.enhancedCpcEnabled,
        value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof BiddingStrategyConfigurationView
        && equalTo((BiddingStrategyConfigurationView) another);
  }

  private boolean equalTo(BiddingStrategyConfigurationView another) {
    // Compares all eight attributes; the type is compared directly because it is never null. Any
    // attribute added to the class must also be added here, in hashCode and in toString.
    return Objects.equals(biddingStrategyName, another.biddingStrategyName)
        && Objects.equals(biddingStrategyId, another.biddingStrategyId)
        && biddingStrategyType.equals(another.biddingStrategyType)
        && Objects.equals(maxCpcBid, another.maxCpcBid)
        && Objects.equals(targetCpa, another.targetCpa)
        && Objects.equals(targetSpend, another.targetSpend)
        && Objects.equals(enhancedCpcEnabled, another.enhancedCpcEnabled)
        && Objects.equals(biddingStrategySource, another.biddingStrategySource);
  }

  /**
   * Computes a hash code from attributes: {@code biddingStrategyName}, {@code biddingStrategyId}, {@code biddingStrategyType}, {@code maxCpcBid}, {@code targetCpa}, {@code targetSpend}, {@code enhancedCpcEnabled}, {@code biddingStrategySource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // An order-dependent fold: start at 31, then h = h * 17 + hash for each attribute in
    // declaration order, so reordering these lines changes every hash. With all optional
    // attributes null (hash 0) and a type hash t, the result is 31 * 17^8 + t * 17^5. Int
    // arithmetic wraps silently on overflow.
    int h = 31;
    h = h * 17 + Objects.hashCode(biddingStrategyName);
    h = h * 17 + Objects.hashCode(biddingStrategyId);
    h = h * 17 + biddingStrategyType.hashCode();
    h = h * 17 + Objects.hashCode(maxCpcBid);
    h = h * 17 + Objects.hashCode(targetCpa);
    h = h * 17 + Objects.hashCode(targetSpend);
    h = h * 17 + Objects.hashCode(enhancedCpcEnabled);
    h = h * 17 + Objects.hashCode(biddingStrategySource);
    return h;
  }

  /**
   * Prints the immutable value {@code BiddingStrategyConfigurationView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The prefix "BiddingStrategyConfigurationView{" is 33 characters long. A length above 33
    // therefore means an attribute was already written and a ", " separator is needed. Absent
    // attributes are omitted entirely.
    StringBuilder builder = new StringBuilder("BiddingStrategyConfigurationView{");
    if (biddingStrategyName != null) {
      builder.append("biddingStrategyName=").append(biddingStrategyName);
    }
    if (biddingStrategyId != null) {
      if (builder.length() > 33) builder.append(", ");
      builder.append("biddingStrategyId=").append(biddingStrategyId);
    }
    // The type is always printed. Every attribute after it can therefore prefix ", " without
    // checking the length.
    if (builder.length() > 33) builder.append(", ");
    builder.append("biddingStrategyType=").append(biddingStrategyType);
    if (maxCpcBid != null) {
      builder.append(", ");
      builder.append("maxCpcBid=").append(maxCpcBid);
    }
    if (targetCpa != null) {
      builder.append(", ");
      builder.append("targetCpa=").append(targetCpa);
    }
    if (targetSpend != null) {
      builder.append(", ");
      builder.append("targetSpend=").append(targetSpend);
    }
    if (enhancedCpcEnabled != null) {
      builder.append(", ");
      builder.append("enhancedCpcEnabled=").append(enhancedCpcEnabled);
    }
    if (biddingStrategySource != null) {
      builder.append(", ");
      builder.append("biddingStrategySource=").append(biddingStrategySource);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonBuilder
      extends BiddingStrategyDefinition {

    /**
     * Holds JSON values until fromBuilder checks them. The Optional fields start empty, so a
     * property missing from the JSON reads as absent.
     */
    Optional<String> biddingStrategyName = Optional.empty();

    Optional<Long> biddingStrategyId = Optional.empty();

    /**
     * Stays null when the JSON omits the property; fromBuilder then fails in build with
     * BuildException.
     */
    @Nullable BiddingStrategyKind biddingStrategyType;

    Optional<Double> maxCpcBid = Optional.empty();

    Optional<Double> targetCpa = Optional.empty();

    Optional<Double> targetSpend = Optional.empty();

    Optional<Boolean> enhancedCpcEnabled = Optional.empty();

    Optional<BiddingSource> biddingStrategySource = Optional.empty();

    @JsonProperty
    public void setBiddingStrategyName(Optional<String> biddingStrategyName) {
      this.biddingStrategyName = biddingStrategyName;
    }

    @JsonProperty
    public void setBiddingStrategyId(Optional<Long> biddingStrategyId) {
      this.biddingStrategyId = biddingStrategyId;
    }

    @JsonProperty
    public void setBiddingStrategyType(BiddingStrategyKind biddingStrategyType) {
      this.biddingStrategyType = biddingStrategyType;
    }

    @JsonProperty
    public void setMaxCpcBid(Optional<Double> maxCpcBid) {
      this.maxCpcBid = maxCpcBid;
    }

    @JsonProperty
    public void setTargetCpa(Optional<Double> targetCpa) {
      this.targetCpa = targetCpa;
    }

    @JsonProperty
    public void setTargetSpend(Optional<Double> targetSpend) {
      this.targetSpend = targetSpend;
    }

    @JsonProperty
    public void setEnhancedCpcEnabled(Optional<Boolean> enhancedCpcEnabled) {
      this.enhancedCpcEnabled = enhancedCpcEnabled;
    }

    @JsonProperty
    public void setBiddingStrategySource(Optional<BiddingSource> biddingStrategySource) {
      this.biddingStrategySource = biddingStrategySource;
    }

    /**
     * These exist only to satisfy the abstract definition, and every read throws
     * UnsupportedOperationException. An instance of this class must never be passed to copyOf or
     * mergeFrom.
     */
    @Override
    Optional<String> getBiddingStrategyName() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getBiddingStrategyId() { throw new UnsupportedOperationException(); }

    @Override
    public BiddingStrategyKind getBiddingStrategyType() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Double> getBidAmount() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Double> getTargetCpa() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Double> getBidCeiling() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Boolean> getEnhancedCpcEnabled2() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<BiddingSource> getBiddingStrategySource() { throw new UnsupportedOperationException(); }
  }

  /**
   * Jackson's creator. Each null check skips a setter that was handed a null Optional; that
   * attribute keeps the new builder's default of null. An empty Optional clears the attribute the
   * same way.
   */
  @Deprecated
  @JsonCreator
  static BiddingStrategyConfigurationView fromBuilder(JsonBuilder builder) {
    Builder newBuilder = BiddingStrategyConfigurationView.builder();
    if (builder.biddingStrategyName != null) {
      newBuilder.setBiddingStrategyName(builder.biddingStrategyName);
    }
    if (builder.biddingStrategyId != null) {
      newBuilder.setBiddingStrategyId(builder.biddingStrategyId);
    }
    if (builder.biddingStrategyType != null) {
      newBuilder.setBiddingStrategyType(builder.biddingStrategyType);
    }
    if (builder.maxCpcBid != null) {
      newBuilder.setMaxCpcBid(builder.maxCpcBid);
    }
    if (builder.targetCpa != null) {
      newBuilder.setTargetCpa(builder.targetCpa);
    }
    if (builder.targetSpend != null) {
      newBuilder.setTargetSpend(builder.targetSpend);
    }
    if (builder.enhancedCpcEnabled != null) {
      newBuilder.setEnhancedCpcEnabled(builder.enhancedCpcEnabled);
    }
    if (builder.biddingStrategySource != null) {
      newBuilder.setBiddingStrategySource(builder.biddingStrategySource);
    }
    // Throws BuildException when the JSON carried no biddingStrategyType.
    return newBuilder.build();
  }

  /**
   * Returns the argument itself, without copying, when it is already this type. Otherwise every
   * value is read through mergeFrom: a null type throws NullPointerException, and a JsonBuilder
   * throws UnsupportedOperationException.
   */
  public static BiddingStrategyConfigurationView copyOf(BiddingStrategyDefinition instance) {
    if (instance instanceof BiddingStrategyConfigurationView) {
      return (BiddingStrategyConfigurationView) instance;
    }
    return BiddingStrategyConfigurationView.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link BiddingStrategyConfigurationView BiddingStrategyConfigurationView}.
   * @return A new BiddingStrategyConfigurationView builder
   */
  public static BiddingStrategyConfigurationView.Builder builder() {
    return new BiddingStrategyConfigurationView.Builder();
  }

  /**
   * Builds instances of type {@link BiddingStrategyConfigurationView BiddingStrategyConfigurationView}.
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. Only the type is required, so the mask is 0x1. initBits
     * starts with that bit set and setBiddingStrategyType clears it: 0x1 & ~0x1 = 0. Nothing sets
     * the bit again, so later build calls on the same builder pass the check.
     */
    private static final long INIT_BIT_BIDDING_STRATEGY_TYPE = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String biddingStrategyName;
    private @Nullable Long biddingStrategyId;
    private @Nullable BiddingStrategyKind biddingStrategyType;
    private @Nullable Double maxCpcBid;
    private @Nullable Double targetCpa;
    private @Nullable Double targetSpend;
    private @Nullable Boolean enhancedCpcEnabled;
    private @Nullable BiddingSource biddingStrategySource;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BiddingStrategyDefinition} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(BiddingStrategyDefinition instance) {
      // Present optional values overwrite; absent ones keep what the builder already holds. For
      // example, merging A and then B keeps A's name when B has none. The type is always
      // overwritten.
      Objects.requireNonNull(instance, "instance");
      Optional<String> biddingStrategyNameOptional = instance.getBiddingStrategyName();
      if (biddingStrategyNameOptional.isPresent()) {
        setBiddingStrategyName(biddingStrategyNameOptional);
      }
      Optional<Long> biddingStrategyIdOptional = instance.getBiddingStrategyId();
      if (biddingStrategyIdOptional.isPresent()) {
        setBiddingStrategyId(biddingStrategyIdOptional);
      }
      // Throws NullPointerException if the instance reports a null type. Name and id have already
      // been copied at that point and stay set on the builder.
      setBiddingStrategyType(instance.getBiddingStrategyType());
      Optional<Double> bidAmountOptional = instance.getBidAmount();
      if (bidAmountOptional.isPresent()) {
        setMaxCpcBid(bidAmountOptional);
      }
      Optional<Double> targetCpaOptional = instance.getTargetCpa();
      if (targetCpaOptional.isPresent()) {
        setTargetCpa(targetCpaOptional);
      }
      Optional<Double> bidCeilingOptional = instance.getBidCeiling();
      if (bidCeilingOptional.isPresent()) {
        setTargetSpend(bidCeilingOptional);
      }
      Optional<Boolean> enhancedCpcEnabledOptional = instance.getEnhancedCpcEnabled2();
      if (enhancedCpcEnabledOptional.isPresent()) {
        setEnhancedCpcEnabled(enhancedCpcEnabledOptional);
      }
      Optional<BiddingSource> biddingStrategySourceOptional = instance.getBiddingStrategySource();
      if (biddingStrategySourceOptional.isPresent()) {
        setBiddingStrategySource(biddingStrategySourceOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link BiddingStrategyDefinition#getBiddingStrategyName() biddingStrategyName} attribute.
     * @param biddingStrategyName The value for biddingStrategyName (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setBiddingStrategyName(@Nullable String biddingStrategyName) {
      this.biddingStrategyName = biddingStrategyName;
      return this;
    }

    public final Builder setBiddingStrategyName(Optional<String> optional) {
      this.biddingStrategyName = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BiddingStrategyDefinition#getBiddingStrategyId() biddingStrategyId} attribute.
     * @param biddingStrategyId The value for biddingStrategyId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setBiddingStrategyId(@Nullable Long biddingStrategyId) {
      this.biddingStrategyId = biddingStrategyId;
      return this;
    }

    public final Builder setBiddingStrategyId(Optional<Long> optional) {
      this.biddingStrategyId = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BiddingStrategyDefinition#getBiddingStrategyType() biddingStrategyType} attribute.
     * @param biddingStrategyType The value for biddingStrategyType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setBiddingStrategyType(BiddingStrategyKind biddingStrategyType) {
      // Clearing the bit after the null check means a rejected null leaves the attribute still
      // counted as missing.
      this.biddingStrategyType = Objects.requireNonNull(biddingStrategyType, "biddingStrategyType");
      initBits &= ~INIT_BIT_BIDDING_STRATEGY_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link BiddingStrategyDefinition#getBidAmount() maxCpcBid} attribute.
     * @param maxCpcBid The value for maxCpcBid (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMaxCpcBid(@Nullable Double maxCpcBid) {
      this.maxCpcBid = maxCpcBid;
      return this;
    }

    public final Builder setMaxCpcBid(Optional<Double> optional) {
      this.maxCpcBid = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BiddingStrategyDefinition#getTargetCpa() targetCpa} attribute.
     * @param targetCpa The value for targetCpa (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTargetCpa(@Nullable Double targetCpa) {
      this.targetCpa = targetCpa;
      return this;
    }

    public final Builder setTargetCpa(Optional<Double> optional) {
      this.targetCpa = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BiddingStrategyDefinition#getBidCeiling() targetSpend} attribute.
     * @param targetSpend The value for targetSpend (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTargetSpend(@Nullable Double targetSpend) {
      this.targetSpend = targetSpend;
      return this;
    }

    public final Builder setTargetSpend(Optional<Double> optional) {
      this.targetSpend = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BiddingStrategyDefinition#getEnhancedCpcEnabled2() enhancedCpcEnabled} attribute.
     * @param enhancedCpcEnabled The value for enhancedCpcEnabled (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEnhancedCpcEnabled(@Nullable Boolean enhancedCpcEnabled) {
      this.enhancedCpcEnabled = enhancedCpcEnabled;
      return this;
    }

    public final Builder setEnhancedCpcEnabled(Optional<Boolean> optional) {
      this.enhancedCpcEnabled = optional.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BiddingStrategyDefinition#getBiddingStrategySource() biddingStrategySource} attribute.
     * @param biddingStrategySource The value for biddingStrategySource (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setBiddingStrategySource(@Nullable BiddingSource biddingStrategySource) {
      this.biddingStrategySource = biddingStrategySource;
      return this;
    }

    public final Builder setBiddingStrategySource(Optional<BiddingSource> optional) {
      this.biddingStrategySource = optional.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link BiddingStrategyConfigurationView BiddingStrategyConfigurationView}.
     * @return An immutable instance of BiddingStrategyConfigurationView
     * @throws BuildException if any required attributes are missing
     */
    public BiddingStrategyConfigurationView build() throws BuildException {
      // Each call creates a new instance from the current fields, so the builder can be changed
      // and built again. The builder is not thread-safe.
      checkRequiredAttributes();
      return new BiddingStrategyConfigurationView(
          biddingStrategyName,
          biddingStrategyId,
          biddingStrategyType,
          maxCpcBid,
          targetCpa,
          targetSpend,
          enhancedCpcEnabled,
          biddingStrategySource);
    }

    private boolean isBiddingStrategyTypeSet() {
      return (initBits & INIT_BIT_BIDDING_STRATEGY_TYPE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means a required attribute was never set.
      if (initBits != 0) {
        throw new BuildException(buildMissingAttributesMessage());
      }
    }

    private String buildMissingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Produces a message ending in "not set [biddingStrategyType]".
      if (!isBiddingStrategyTypeSet()) attributes.add("biddingStrategyType");
      return "Cannot build BiddingStrategyConfigurationView, some of required attributes are not set " + attributes;
    }
  }
}
