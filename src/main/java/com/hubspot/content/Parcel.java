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
 * HubParcel with ID
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Parcel
    implements HubParcelAuditFactory {
  /**
   * The constructor is private. Instances come only from the builder, which requires all four
   * attributes, or from a with method that copies an existing instance.
   */
  private final int hubId;
  private final int parcelId;
  private final int quantity;
  private final int id;

  private Parcel(int hubId, int parcelId, int quantity, int id) {
    this.hubId = hubId;
    this.parcelId = parcelId;
    this.quantity = quantity;
    this.id = id;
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
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubParcelItem#getHubId() hubId} attribute.
   * A value equality check is used to prevent copying if the value is not changed.
   * @param value A new value for hubId
   * @return A modified copy of the {@code this} object
   */
  public final Parcel withHubId(int value) {
    // When the value is unchanged this instance itself is returned, so reference identity cannot
    // signal that a change happened. The same holds for every with method.
    if (this.hubId == value) return this;
    return new Parcel(value, this.parcelId, this.quantity, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubParcelItem#getParcelId() parcelId} attribute.
   * A value equality check is used to prevent copying if the value is not changed.
   * @param value A new value for parcelId
   * @return A modified copy of the {@code this} object
   */
  public final Parcel withParcelId(int value) {
    if (this.parcelId == value) return this;
    return new Parcel(this.hubId, value, this.quantity, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubParcelItem#getQuantity() quantity} attribute.
   * A value equality check is used to prevent copying if the value is not changed.
   * @param value A new value for quantity
   * @return A modified copy of the {@code this} object
   */
  public final Parcel withQuantity(int value) {
    if (this.quantity == value) return this;
    return new Parcel(this.hubId, this.parcelId, value, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Identifiable#getId() id} attribute.
   * A value equality check is used to prevent copying if the value is not changed.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final Parcel withId(int value) {
    if (this.id == value) return this;
    return new Parcel(this.hubId, this.parcelId, this.quantity, value);
  }

  /**
   * This instance is equal to all instances of {@code Parcel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Equality requires the exact Parcel class, so a Json holder or another HubParcelAuditFactory
    // with the same values is never equal to a Parcel.
    if (this == another) return true;
    return another instanceof Parcel
        && equalTo((Parcel) another);
  }

  private boolean equalTo(Parcel another) {
    return hubId == another.hubId
        && parcelId == another.parcelId
        && quantity == another.quantity
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code hubId}, {@code parcelId}, {@code quantity}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Int arithmetic wraps on overflow without error. For example, hubId 1, parcelId 2, quantity
    // 3, id 4 give 17*31+1=528, then 528*17+2=8978, then 8978*17+3=152629, then
    // 152629*17+4=2594697.
    int h = 17;
    h = h * 31 + hubId;
    h = h * 17 + parcelId;
    h = h * 17 + quantity;
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code HubParcel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The text is labelled HubParcel, not Parcel, so searches over logged values must use that
    // label.
    return "HubParcel{"
        + "hubId=" + hubId
        + ", parcelId=" + parcelId
        + ", quantity=" + quantity
        + ", id=" + id
        + "}";
  }

  /**
   * This is a mutable holder used only during JSON binding. Each flag separates an explicit 0 in
   * the input from a field that is absent.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json
    implements HubParcelAuditFactory
  {
    int hubId;
    boolean hubIdSet;
    int parcelId;
    boolean parcelIdSet;
    int quantity;
    boolean quantitySet;
    int id;
    boolean idSet;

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

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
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

    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, for use by JSON framework only
   */
  @Deprecated
  @JsonCreator
  static Parcel fromJson(Json json) {
    // Only fields present in the JSON reach the builder. Any missing field makes build throw
    // BuildException naming it, instead of defaulting to 0.
    Builder builder = Parcel.builder();
    if (json.hubIdSet) builder.setHubId(json.hubId);
    if (json.parcelIdSet) builder.setParcelId(json.parcelId);
    if (json.quantitySet) builder.setQuantity(json.quantity);
    if (json.idSet) builder.setId(json.id);
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HubParcelAuditFactory} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubParcel instance
   */
  public static Parcel copyOf(HubParcelAuditFactory instance) {
    // An existing Parcel is returned as is. Any other value is copied through its accessors, so a
    // null instance fails with NullPointerException in from.
    if (instance instanceof Parcel) {
      return (Parcel) instance;
    }
    return Parcel.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link Parcel Parcel}.
   * <pre>
   * Parcel.builder()
   *    .setHubId(int) // required {@link HubParcelItem#getHubId() hubId}
   *    .setParcelId(int) // required {@link HubParcelItem#getParcelId() parcelId}
   *    .setQuantity(int) // required {@link HubParcelItem#getQuantity() quantity}
   *    .setId(int) // required {@link Identifiable#getId() id}
   *    .build();
   * </pre>
   * @return A new Parcel builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link Parcel Parcel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * There is one bit per required attribute. 0xf means all four are unset, each setter clears
     * its bit, and build needs all bits cleared.
     */
    private static final long INIT_BIT_HUB_ID = 0x1L;
    private static final long INIT_BIT_PARCEL_ID = 0x2L;
    private static final long INIT_BIT_QUANTITY = 0x4L;
    private static final long INIT_BIT_ID = 0x8L;
    private long initBits = 0xfL;

    private int hubId;
    private int parcelId;
    private int quantity;
    private int id;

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
      // A plain HubParcelItem provides no id, so setId must still be called before build or it
      // throws.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubParcelAuditFactory} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(HubParcelAuditFactory instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The two type checks are independent, so an object implementing both interfaces fills all
     * four attributes. Setters overwrite any earlier values.
     */
    private void from(Object object) {
      if (object instanceof HubParcelItem) {
        HubParcelItem instance = (HubParcelItem) object;
        setHubId(instance.getHubId());
        setQuantity(instance.getQuantity());
        setParcelId(instance.getParcelId());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link HubParcelItem#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubId(int hubId) {
      // The setter can be called again; the last value wins, and the bit stays cleared.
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
     * Initializes the value for the {@link Identifiable#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link Parcel Parcel}.
     * @return An immutable instance of HubParcel
     * @throws BuildException if required attributes were not specified
     */
    public Parcel build() throws BuildException {
      // Nothing is constructed unless every attribute was set. The builder can be used again after
      // this call.
      checkRequiredAttributes();
      return new Parcel(hubId, parcelId, quantity, id);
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

    private boolean idIsSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // For example, setting only hubId and id leaves 0xf & ~0x1 & ~0x8 = 0x6, so parcelId and
      // quantity are reported.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      // Names are listed in a fixed order, which matches the attribute order rather than the order
      // of the set calls.
      List<String> attributes = new ArrayList<String>();
      if (!hubIdIsSet()) attributes.add("hubId");
      if (!parcelIdIsSet()) attributes.add("parcelId");
      if (!quantityIsSet()) attributes.add("quantity");
      if (!idIsSet()) attributes.add("id");
      return "Cannot build HubParcel, some of required attributes are not set " + attributes;
    }
  }
}
