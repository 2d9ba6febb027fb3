package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * A modifiable implementation of the {@link PortalConfig} abstract value type.
 * Use this in complex building scenarios when immutable types
 * would make it cumbersome.
 * <p>Use the static factory method to create builder of {@code ModifiableRoiSetting}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@NotThreadSafe
public final class ModifiableRoiSetting extends PortalConfig {
  private static final long PORTAL_ID_BIT = 0x1L;
  private static final long ROI_TYPE_BIT = 0x2L;
  /**
   * Both required bits start set (0x3 = 1|2); clear() restores this value.
   */
  private long initBits = 0x3L;

  private int portalId;
  private RoiType roiType;

  private ModifiableRoiSetting() {
  }

  /**
   * Creates a new builder to build modifiable value objects of {@link PortalConfig} type.
   * @return A new modifiable value object builder
   */
  public static ModifiableRoiSetting builder() {
    return new ModifiableRoiSetting();
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Override
  public final int getPortalId() {
    // Reading an unset attribute throws IllegalStateException listing every missing attribute, not
    // only this one.
    if ( ! isPortalIdSet()) checkRequiredAttributes();
    return portalId;
  }

  /**
   * @return The value of the {@code roiType} attribute
   */
  @JsonProperty
  @Override
  public final RoiType getOwner() {
    // getOwner is the accessor for the roiType attribute.
    if ( ! isRoiTypeSet()) checkRequiredAttributes();
    return roiType;
  }

  /**
   * Clears the value of this {@code ModifiableRoiSetting} object.
   * @return {@code this} builder, set to empty values
   */
  public ModifiableRoiSetting clear() {
    initBits = 0x3L;
    portalId = 0;
    roiType = null;
    return this;
  }

  /**
   * Sets all attributes to the corresponding ones in the provided {@code instance}.
   * @param instance The instance from which to copy values
   * @return {@code this} object
   */
  public ModifiableRoiSetting mergeFrom(PortalConfig instance) {
    Objects.requireNonNull(instance, "instance");
    setPortalId(instance.getPortalId());
    setRoiType(instance.getOwner());
    return this;
  }

  /**
   * Initialize the value for the {@link PortalConfig#getPortalId() portalId} attribute.
   * @param portalId The value for portalId 
   * @return {@code this} builder for use in a chained invocation
   */
  public ModifiableRoiSetting setPortalId(int portalId) {
    this.portalId = portalId;
    initBits &= ~PORTAL_ID_BIT;
    return this;
  }

  /**
   * Initialize the value for the {@link PortalConfig#getOwner() roiType} attribute.
   * @param roiType The value for roiType 
   * @return {@code this} builder for use in a chained invocation
   */
  public ModifiableRoiSetting setRoiType(RoiType roiType) {
    // Null is rejected, so once this is set roiType is never null.
    this.roiType = Objects.requireNonNull(roiType, "roiType");
    initBits &= ~ROI_TYPE_BIT;
    return this;
  }

  /**
   * Checks whether the value has been set for the {@link PortalConfig#getPortalId() portalId} attribute.
   * @return {@code true} if set
   */
  public final boolean isPortalIdSet() {
    return (initBits & PORTAL_ID_BIT) == 0;
  }

  /**
   * Checks whether the value has been set for the {@link PortalConfig#getOwner() roiType} attribute.
   * @return {@code true} if set
   */
  public final boolean isRoiTypeSet() {
    return (initBits & ROI_TYPE_BIT) == 0;
  }

  /**
   * Returns {@code true} if all required attributes are set.
   * @return {@code true} if all required attributes are set, {@code false} otherwise.
   */
  public final boolean isInitialized() {
    return initBits == 0;
  }

  private void checkRequiredAttributes() {
    if (!isInitialized()) {
      throw new IllegalStateException(missingAttributesMessage());
    }
  }

  private String missingAttributesMessage() {
    List<String> attributes = new ArrayList<>();
    if (!isPortalIdSet()) attributes.add("portalId");
    if (!isRoiTypeSet()) attributes.add("roiType");
    return "RoiSetting in not initialized, some of the required attributes are not set " + attributes;
  }

  /**
   * Builds a new {@link RoiSetting} using the value of this instance.
   * @return An immutable instance of RoiSetting
   * @throws IllegalStateException if any required attributes are missing
   */
  public final RoiSetting build() {
    checkRequiredAttributes();
    return RoiSetting.of(this);
  }

  /**
   * This instance is equal to other instances of {@code ModifiableRoiSetting} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    if (!(another instanceof ModifiableRoiSetting)) return false;
    ModifiableRoiSetting other = (ModifiableRoiSetting) another;
    // An uninitialized instance equals only itself through the identity check, never another
    // instance with the same partial state.
    if (isInitialized() && other.isInitialized()) {
      return equalTo(other);
    }
    return false;
  }

  private boolean equalTo(ModifiableRoiSetting other) {
    return portalId == other.portalId
        && roiType.equals(other.roiType);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code roiType}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + roiType.hashCode();
    return h;
  }

  /**
   * Prints the value {@code ModifiableRoiSetting} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The set flags are checked first so unset attributes print "?" instead of throwing from the
    // getters.
    return "ModifiableRoiSetting{"
        + "portalId=" + (isPortalIdSet() ? getPortalId() : "?")
        + ", roiType=" + (isRoiTypeSet() ? getOwner() : "?")
        + "}";
  }
}
