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
 * Immutable AdGroupBidModifierModel value. Device, adGroupName and adGroupId are required, and bidModifier is
 * optional.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AdGroupBidModifierView extends AdGroupBidModifierModel {
  private final String device;
  private final String adGroupName;
  private final long adGroupId;

  /**
   * Null means the modifier is absent. The getter wraps it in an Optional.
   */
  @Nullable
  private final Double bidModifier;

  private AdGroupBidModifierView(String device, String adGroupName, long adGroupId, @Nullable Double bidModifier) {
    this.device = device;
    this.adGroupName = adGroupName;
    this.adGroupId = adGroupId;
    this.bidModifier = bidModifier;
  }

  /** The device that the bid modifier is for. */
  @JsonProperty
  @Override
  public String getDevice() {
    return device;
  }

  @JsonProperty
  @Override
  public String getAdGroupName() {
    return adGroupName;
  }

  @JsonProperty
  @Override
  public long getAdGroupId() {
    return adGroupId;
  }

  @JsonProperty
  @Override
  public Optional<Double> getBidModifier() {
    return Optional.ofNullable(bidModifier);
  }

  /**
   * Copy the current immutable object with a value for {@link #getDevice() device} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for device
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupBidModifierView withDevice(String value) {
    // Equals is called on the stored non-null device. A null value therefore falls through to
    // requireNonNull, which throws NullPointerException naming "device".
    if (this.device.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "device");
    return new AdGroupBidModifierView(newValue, this.adGroupName, this.adGroupId, this.bidModifier);
  }

  /**
   * Copy the current immutable object with a value for {@link #getAdGroupName() adGroupName} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for adGroupName
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupBidModifierView withAdGroupName(String value) {
    if (this.adGroupName.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "adGroupName");
    return new AdGroupBidModifierView(this.device, newValue, this.adGroupId, this.bidModifier);
  }

  /**
   * Copy the current immutable object with a value for {@link #getAdGroupId() adGroupId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for adGroupId
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupBidModifierView withAdGroupId(long value) {
    // This is a primitive comparison, so no boxing and no null case.
    if (this.adGroupId == value) {
      return this;
    }
    return new AdGroupBidModifierView(this.device, this.adGroupName, value, this.bidModifier);
  }

  /**
   * Copy the current immutable object with a value for {@link #getBidModifier() bidModifier} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for bidModifier (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupBidModifierView withBidModifier(@Nullable Double value) {
    // Null is allowed here and clears the modifier.
    Double newValue = value;
    if (Objects.equals(this.bidModifier, newValue)) {
      return this;
    }
    return new AdGroupBidModifierView(this.device, this.adGroupName, this.adGroupId, newValue);
  }

  /**
   * Copy the current immutable object with a value for optional {@link #getBidModifier() bidModifier} attribute.
   * An equality check is used on the unboxed value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for bidModifier
   * @return A modified copy of {@code this} object
   */
  public final AdGroupBidModifierView withBidModifierOptional(Optional<Double> value) {
    // An empty Optional is stored as null, which is the same as clearing the modifier.
    Double newValue = value.orElse(null);
    if (Objects.equals(this.bidModifier, newValue)) {
      return this;
    }
    return new AdGroupBidModifierView(this.device, this.adGroupName, this.adGroupId, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof AdGroupBidModifierView
        && equalTo((AdGroupBidModifierView) another);
  }

  private boolean equalTo(AdGroupBidModifierView another) {
    // bidModifier uses Objects.equals because it may be null. The other fields are never null.
    return device.equals(another.device)
        && adGroupName.equals(another.adGroupName)
        && adGroupId == another.adGroupId
        && Objects.equals(bidModifier, another.bidModifier);
  }

  @Override
  public int hashCode() {
    // Seed 31, multiplier 17. After device, h = 31*17 + device.hashCode() = 527 +
    // device.hashCode(). A null bidModifier adds 0.
    int h = 31;
    h = h * 17 + device.hashCode();
    h = h * 17 + adGroupName.hashCode();
    h = h * 17 + Long.hashCode(adGroupId);
    h = h * 17 + Objects.hashCode(bidModifier);
    return h;
  }

  /**
   * Prints the immutable value {@code AdGroupBidModifierView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("AdGroupBidModifierView{");
    builder.append("device=").append(device);
    builder.append(", ");
    builder.append("adGroupName=").append(adGroupName);
    builder.append(", ");
    builder.append("adGroupId=").append(adGroupId);
    // An absent modifier is left out of the string entirely.
    if (bidModifier != null) {
      builder.append(", ");
      builder.append("bidModifier=").append(bidModifier);
    }
    return builder.append("}").toString();
  }
  /**
   * This is a deserialization-only classic DTO representation of immutable value instances.
   * @deprecated This class is for Jackson serialization purposes only
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class BidModifierJson extends AdGroupBidModifierModel {
    /**
     * Fields start unset so that fromJson can tell which properties appeared in the JSON.
     */
    @Nullable
    String device;
    @Nullable
    String adGroupName;
    long adGroupId;
    /**
     * A primitive 0 cannot signal absence, so this flag records whether adGroupId was present.
     */
    boolean adGroupIdSet;
    /**
     * Defaults to empty. fromJson still guards against the setter storing null.
     */
    Optional<Double> bidModifier = Optional.empty();

    @JsonProperty
    public void setDevice(String device) {
      this.device = device;
    }

    @JsonProperty
    public void setAdGroupName(String adGroupName) {
      this.adGroupName = adGroupName;
    }

    @JsonProperty
    public void setAdGroupId(long adGroupId) {
      this.adGroupId = adGroupId;
      this.adGroupIdSet = true;
    }

    @JsonProperty
    public void setBidModifier(Optional<Double> bidModifier) {
      this.bidModifier = bidModifier;
    }

    /**
     * These getters always throw. Only fromJson reads this holder, and it reads the fields
     * directly.
     */
    @Override
    public String getDevice() { throw new UnsupportedOperationException(); }

    @Override
    public String getAdGroupName() { throw new UnsupportedOperationException(); }

    @Override
    public long getAdGroupId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Double> getBidModifier() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This method is for Jackson serialization purposes only
   */
  @Deprecated
  @JsonCreator
  static AdGroupBidModifierView fromJson(BidModifierJson json) {
    // Properties missing from the JSON stay unset in the builder, so build() throws BuildException
    // naming them.
    Builder builder = AdGroupBidModifierView.builder();
    if (json.device != null) {
      builder.device(json.device);
    }
    if (json.adGroupName != null) {
      builder.adGroupName(json.adGroupName);
    }
    if (json.adGroupIdSet) {
      builder.adGroupId(json.adGroupId);
    }
    if (json.bidModifier != null) {
      builder.bidModifierOptional(json.bidModifier);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AdGroupBidModifierModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AdGroupBidModifierView instance
   */
  public static AdGroupBidModifierView from(AdGroupBidModifierModel instance) {
    // An instance that is already this type is returned as is. Any other AdGroupBidModifierModel is copied
    // through its accessors.
    if (instance instanceof AdGroupBidModifierView) {
      return (AdGroupBidModifierView) instance;
    }
    return AdGroupBidModifierView.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AdGroupBidModifierView AdGroupBidModifierView}.
   * <pre>
   * AdGroupBidModifierView.builder()
   *    .device(String) // required {@link AdGroupBidModifierModel#getDevice() device}
   *    .adGroupName(String) // required {@link AdGroupBidModifierModel#getAdGroupName() adGroupName}
   *    .adGroupId(long) // required {@link AdGroupBidModifierModel#getAdGroupId() adGroupId}
   *    .bidModifier(Double) // optional {@link AdGroupBidModifierModel#getBidModifier() bidModifier}
   *    .build();
   * </pre>
   * @return A new AdGroupBidModifierView builder
   */
  public static AdGroupBidModifierView.Builder builder() {
    return new AdGroupBidModifierView.Builder();
  }

  /**
   * Builds instances of type {@link AdGroupBidModifierView AdGroupBidModifierView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts as 0x7, meaning all three are missing,
     * and each setter clears its own bit.
     */
    private static final long DEVICE_BIT = 0x1L;
    private static final long ADGROUP_NAME_BIT = 0x2L;
    private static final long ADGROUP_ID_BIT = 0x4L;

    /**
     * build() is allowed only when this reaches 0. For example, after device and adGroupId are set
     * it is 0x2, so only adGroupName is missing.
     */
    private long initBits = 0x7L;

    @Nullable
    private String device;
    @Nullable
    private String adGroupName;
    private long adGroupId;
    @Nullable
    private Double bidModifier;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AdGroupBidModifierModel} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(AdGroupBidModifierModel instance) {
      Objects.requireNonNull(instance, "instance");
      device(instance.getDevice());
      adGroupName(instance.getAdGroupName());
      adGroupId(instance.getAdGroupId());
      // Copied only when present, so a modifier already set on this builder survives a source that
      // has none.
      Optional<Double> bidModifierValue = instance.getBidModifier();
      if (bidModifierValue.isPresent()) {
        bidModifierOptional(bidModifierValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupBidModifierModel#getDevice() device} attribute.
     * @param device The value for device
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder device(String device) {
      // Null is rejected here, before the bit is cleared, so a failed call leaves the attribute
      // still marked missing.
      this.device = Objects.requireNonNull(device, "device");
      initBits &= ~DEVICE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupBidModifierModel#getAdGroupName() adGroupName} attribute.
     * @param adGroupName The value for adGroupName
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder adGroupName(String adGroupName) {
      this.adGroupName = Objects.requireNonNull(adGroupName, "adGroupName");
      initBits &= ~ADGROUP_NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AdGroupBidModifierModel#getAdGroupId() adGroupId} attribute.
     * @param adGroupId The value for adGroupId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder adGroupId(long adGroupId) {
      this.adGroupId = adGroupId;
      initBits &= ~ADGROUP_ID_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link AdGroupBidModifierModel#getBidModifier() bidModifier} to bidModifier.
     * @param bidModifier The value for bidModifier
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder bidModifier(@Nullable Double bidModifier) {
      // This attribute has no bit because it is optional, and null is accepted.
      this.bidModifier = bidModifier;
      return this;
    }

    /**
     * Initializes the optional value {@link AdGroupBidModifierModel#getBidModifier() bidModifier} to bidModifier.
     * @param bidModifier The value for bidModifier
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder bidModifierOptional(Optional<Double> bidModifier) {
      this.bidModifier = bidModifier.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link AdGroupBidModifierView AdGroupBidModifierView}.
     * @return An immutable instance of AdGroupBidModifierView
     * @throws BuildException if any required attributes are missing
     */
    public AdGroupBidModifierView build() throws BuildException {
      // Runs before construction, so no instance with a missing required attribute can exist.
      checkRequiredAttributes();
      return new AdGroupBidModifierView(device, adGroupName, adGroupId, bidModifier);
    }

    private boolean isDeviceSet() {
      return (initBits & DEVICE_BIT) == 0;
    }

    private boolean isAdGroupNameSet() {
      return (initBits & ADGROUP_NAME_BIT) == 0;
    }

    private boolean isAdGroupIdSet() {
      return (initBits & ADGROUP_ID_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isDeviceSet()) {
        attributes.add("device");
      }
      if (!isAdGroupNameSet()) {
        attributes.add("adGroupName");
      }
      if (!isAdGroupIdSet()) {
        attributes.add("adGroupId");
      }
      // Missing names are listed in bit order, for example "[device, adGroupId]".
      return "Cannot build AdGroupBidModifierView, some of required attributes are not set " + attributes;
    }
  }
}
