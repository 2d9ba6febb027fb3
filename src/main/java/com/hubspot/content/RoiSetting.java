/*
 * Pairs a portal id with a non-null RoiType as an immutable value, and equals, hashCode and
 * toString all use both fields.
 */
package com.hubspot.content;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * An immutable {@link PortalConfig}: a portal id and its ROI type. Built by
 * {@link ModifiableRoiSetting#build()}.
 */
public final class RoiSetting extends PortalConfig {
  private final int portalId;
  private final RoiType roiType;

  private RoiSetting(int portalId, RoiType roiType) {
    this.portalId = portalId;
    // Rejects a null type with a NullPointerException naming roiType, which lets equals and
    // hashCode dereference it without checks.
    this.roiType = Objects.requireNonNull(roiType, "roiType");
  }

  /**
   * Copies the attribute values of the given instance.
   */
  public static RoiSetting of(PortalConfig instance) {
    // An existing RoiSetting is returned unchanged. Any other PortalConfig is copied, and its
    // getOwner value becomes roiType.
    if (instance instanceof RoiSetting) {
      return (RoiSetting) instance;
    }
    return new RoiSetting(instance.getPortalId(), instance.getOwner());
  }

  public static RoiSetting of(int portalId, RoiType roiType) {
    return new RoiSetting(portalId, roiType);
  }

  @Override
  public int getPortalId() {
    return portalId;
  }

  @Override
  public RoiType getOwner() {
    return roiType;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    if (!(another instanceof RoiSetting)) return false;
    RoiSetting other = (RoiSetting) another;
    return portalId == other.portalId
        && roiType.equals(other.roiType);
  }

  @Override
  public int hashCode() {
    int h = 31;
    // Example: portalId 5 gives 31 * 17 + 5 = 532, and int overflow wraps silently.
    h = h * 17 + portalId;
    h = h * 17 + roiType.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "RoiSetting{"
        + "portalId=" + portalId
        + ", roiType=" + roiType
        + "}";
  }
}
