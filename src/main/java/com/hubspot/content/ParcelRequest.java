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
 * HubParcel Item without ID
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ParcelRequest
    implements HubParcelEgg {
  /**
   * This is the parcel before an id exists. HubParcelEgg.withId turns it into a Parcel.
   */
  private final int hubId;
  private final int parcelId;
  private final int quantity;

  /**
   * The constructor is private. Instances come only from the builder, which requires all three
   * attributes, or from a with method.
   */
  private ParcelRequest(int hubId, int parcelId, int quantity) {
    this.hubId = hubId;
    this.parcelId = parcelId;
    this.quantity = quantity;
  }

  /**
   * @return The value of the {@code hubId} attribute
   */
  @JsonProperty
  @Override
  public int getHubId() {
    return hubId;
  }

  /**
   * @return The value of the {@code parcelId} attribute
   */
  @JsonProperty
  @Override
  public int getParcelId() {
    return parcelId;
  }

  /**
   * @return The value of the {@code quantity} attribute
   */
  @JsonProperty
  @Override
  public int getQuantity() {
    return quantity;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubParcelItem#getHubId() hubId} attribute.
   * A value equality check is used to prevent copying if the value is not changed.
   * @param value A new value for hubId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelRequest withHubId(int value) {
    // When the value is unchanged this instance itself is returned instead of a copy. The same
    // holds for every with method.
    if (this.hubId == value) return this;
    return new ParcelRequest(value, this.parcelId, this.quantity);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubParcelItem#getParcelId() parcelId} attribute.
   * A value equality check is used to prevent copying if the value is not changed.
   * @param value A new value for parcelId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelRequest withParcelId(int value) {
    if (this.parcelId == value) return this;
    return new ParcelRequest(this.hubId, value, this.quantity);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubParcelItem#getQuantity() quantity} attribute.
   * A value equality check is used to prevent copying if the value is not changed.
   * @param value A new value for quantity
   * @return A modified copy of the {@code this} object
   */
  public final ParcelRequest withQuantity(int value) {
    if (this.quantity == value) return this;
    return new ParcelRequest(this.hubId, this.parcelId, value);
  }

  /**
   * This instance is equal to all instances of {@code ParcelRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Equality requires the exact ParcelRequest class, so a Parcel with the same three values is
    // never equal to it.
    if (this == another) return true;
    return another instanceof ParcelRequest
        && equalTo((ParcelRequest) another);
  }

  private boolean equalTo(ParcelRequest another) {
    return hubId == another.hubId
        && parcelId == another.parcelId
        && quantity == another.quantity;
  }

  /**
   * Computes a hash code from attributes: {@code hubId}, {@code parcelId}, {@code quantity}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Int arithmetic wraps on overflow. For example, hubId 1, parcelId 2, quantity 3 give
    // 17*31+1=528, then 528*17+2=8978, then 8978*17+3=152629.
    int h = 17;
    h = h * 31 + hubId;
    h = h * 17 + parcelId;
    h = h * 17 + quantity;
    return h;
  }

  /**
   * Prints the immutable value {@code HubParcelEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The text is labelled HubParcelEgg, so searches over logged values must use that label.
    return "HubParcelEgg{"
        + "hubId=" + hubId
        + ", parcelId=" + parcelId
        + ", quantity=" + quantity
        + "}";
  }

  /**
   * This is a mutable holder used only during JSON binding. Each flag separates an explicit 0 in
   * the input from a field that is absent.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json
    implements HubParcelEgg
  {
    int hubId;
    boolean hubIdSet;
    int parcelId;
    boolean parcelIdSet;
    int quantity;
    boolean quantitySet;

    @JsonProperty
    public void setHubId(int hubId) {
      this.hubId = hubId;
      this.hubIdSet = true;
    }

    @JsonProperty
    public void setParcelId(int parcelId) {
      this.parcelId = parcelId;
      this.parcelIdSet = true;
    }

    @JsonProperty
    public void setQuantity(int quantity) {
      this.quantity = quantity;
      this.quantitySet = true;
    }

    /**
     * The getters always throw because the holder is never read through the interface. Passing one
     * to copyOf fails with UnsupportedOperationException.
     */
    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }

    @Override
    public int getParcelId() { throw new UnsupportedOperationException(); }

    @Override
    public int getQuantity() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, for use by JSON framework only
   */
  @Deprecated
  @JsonCreator
  static ParcelRequest fromJson(Json json) {
    // Only fields present in the JSON are set. A missing field makes build throw BuildException
    // naming it.
    Builder builder = ParcelRequest.builder();
    if (json.hubIdSet) builder.setHubId(json.hubId);
    if (json.parcelIdSet) builder.setParcelId(json.parcelId);
    if (json.quantitySet) builder.setQuantity(json.quantity);
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HubParcelEgg} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubParcelEgg instance
   */
  public static ParcelRequest copyOf(HubParcelEgg instance) {
    // An existing ParcelRequest is returned as is. Any other value is copied through its
    // accessors, and a null instance fails with NullPointerException in from.
    if (instance instanceof ParcelRequest) {
      return (ParcelRequest) instance;
    }
    return ParcelRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ParcelRequest ParcelRequest}.
   * <pre>
   * ParcelRequest.builder()
   *    .setHubId(int) // required {@link HubParcelItem#getHubId() hubId}
   *    .setParcelId(int) // required {@link HubParcelItem#getParcelId() parcelId}
   *    .setQuantity(int) // required {@link HubParcelItem#getQuantity() quantity}
   *    .build();
   * </pre>
   * @return A new ParcelRequest builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ParcelRequest ParcelRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * There is one bit per required attribute. 0x7 means all three are unset, and build needs all
     * bits cleared.
     */
    private static final long INIT_BIT_HUB_ID = 0x1L;
    private static final long INIT_BIT_PARCEL_ID = 0x2L;
    private static final long INIT_BIT_QUANTITY = 0x4L;
    private long initBits = 0x7L;

    private int hubId;
    private int parcelId;
    private int quantity;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubParcelItem} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(HubParcelItem instance) {
      // The check rejects null with the message "instance" before any accessor is called.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubParcelEgg} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(HubParcelEgg instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // HubParcelEgg extends HubParcelItem, so both public from overloads fill all three
      // attributes. Later values overwrite earlier ones.
      if (object instanceof HubParcelItem) {
        HubParcelItem instance = (HubParcelItem) object;
        setHubId(instance.getHubId());
        setQuantity(instance.getQuantity());
        setParcelId(instance.getParcelId());
      }
    }

    /**
     * Initializes the value for the {@link HubParcelItem#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubParcelItem#getParcelId() parcelId} attribute.
     * @param parcelId The value for parcelId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setParcelId(int parcelId) {
      this.parcelId = parcelId;
      initBits &= ~INIT_BIT_PARCEL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubParcelItem#getQuantity() quantity} attribute.
     * @param quantity The value for quantity 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setQuantity(int quantity) {
      this.quantity = quantity;
      initBits &= ~INIT_BIT_QUANTITY;
      return this;
    }

    /**
     * Builds a new {@link ParcelRequest ParcelRequest}.
     * @return An immutable instance of HubParcelEgg
     * @throws BuildException if required attributes were not specified
     */
    public ParcelRequest build() throws BuildException {
      // Nothing is constructed unless all three attributes were set. The builder can be used again
      // after this call.
      checkRequiredAttributes();
      return new ParcelRequest(hubId, parcelId, quantity);
    }

    private boolean hubIdIsSet() {
      return (initBits & INIT_BIT_HUB_ID) == 0;
    }

    private boolean parcelIdIsSet() {
      return (initBits & INIT_BIT_PARCEL_ID) == 0;
    }

    private boolean quantityIsSet() {
      return (initBits & INIT_BIT_QUANTITY) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // For example, setting only parcelId leaves 0x7 & ~0x2 = 0x5, so hubId and quantity are
      // reported.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      // Names are listed in attribute order, regardless of the order of the set calls.
      List<String> attributes = new ArrayList<String>();
      if (!hubIdIsSet()) attributes.add("hubId");
      if (!parcelIdIsSet()) attributes.add("parcelId");
      if (!quantityIsSet()) attributes.add("quantity");
      return "Cannot build HubParcelEgg, some of required attributes are not set " + attributes;
    }
  }
}
