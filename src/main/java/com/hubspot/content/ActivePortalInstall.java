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
 * Immutable value of PortalInstallValue. All three attributes are required and appName is never
 * null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ActivePortalInstall
    implements PortalInstallValue
{
  private final int portalId;
  private final String appName;
  private final int appId;

  private ActivePortalInstall(int portalId, String appName, int appId) {
    this.portalId = portalId;
    this.appName = appName;
    this.appId = appId;
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @Override
  @JsonProperty
  public int getPortalId() {
    return portalId;
  }

  /**
   * @return The value of the {@code appName} attribute
   */
  @Override
  @JsonProperty
  public String getAppName() {
    return appName;
  }

  /**
   * @return The value of the {@code appId} attribute
   */
  @Override
  @JsonProperty
  public int getAppId() {
    return appId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PortalInstallValue#getPortalId() portalId} attribute.
   * A value equal to the current one returns {@code this} instance.
   * @param value A new value for portalId
   * @return A new ActivePortalInstall instance
   */
  public final ActivePortalInstall withPortalId(int value) {
    if (this.portalId == value) return this;
    return new ActivePortalInstall(value, this.appName, this.appId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PortalInstallValue#getAppName() appName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for appName
   * @return A new ActivePortalInstall instance
   */
  public final ActivePortalInstall withAppName(String value) {
    // A null value is not equal to appName, so it reaches requireNonNull and throws
    // NullPointerException.
    if (this.appName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "appName");
    return new ActivePortalInstall(this.portalId, newValue, this.appId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PortalInstallValue#getAppId() appId} attribute.
   * A value equal to the current one returns {@code this} instance.
   * @param value A new value for appId
   * @return A new ActivePortalInstall instance
   */
  public final ActivePortalInstall withAppId(int value) {
    if (this.appId == value) return this;
    return new ActivePortalInstall(this.portalId, this.appName, value);
  }

  /**
   * This instance is equal to all instances of {@code ActivePortalInstall} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ActivePortalInstall
        && equalTo((ActivePortalInstall) another);
  }

  private boolean equalTo(ActivePortalInstall another) {
    return portalId == another.portalId
        && appName.equals(another.appName)
        && appId == another.appId;
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code appName}, {@code appId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: portalId 1, appName "a" (hash 97), appId 2 gives 31*17+1=528, then 528*17+97=9073,
    // then 9073*17+2=154243. Large values wrap silently.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + appName.hashCode();
    h = h * 17 + appId;
    return h;
  }

  /**
   * Prints the immutable value {@code ActivePortalInstall} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ActivePortalInstall{"
        + "portalId=" + portalId
        + ", appName=" + appName
        + ", appId=" + appId
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ActivePortalInstallJson
      implements PortalInstallValue
  {
    /**
     * The *Set flags tell an absent JSON field from an explicit 0, since int defaults to 0.
     * appName uses null for absent.
     */
    int portalId;
    boolean portalIdSet;
    @Nullable String appName;
    int appId;
    boolean appIdSet;

    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }

    @JsonProperty
    public void setAppName(String appName) {
      this.appName = appName;
    }

    @JsonProperty
    public void setAppId(int appId) {
      this.appId = appId;
      this.appIdSet = true;
    }

    /**
     * This type only collects JSON properties. Its getters are never meant to be read.
     */
    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }

    @Override
    public String getAppName() { throw new UnsupportedOperationException(); }

    @Override
    public int getAppId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ActivePortalInstall fromJson(ActivePortalInstallJson json) {
    // Only fields present in the JSON are set. A missing one keeps its bit in initBits, so build()
    // throws BuildException naming it.
    ActivePortalInstallBuilder builder = ActivePortalInstall.builder();
    if (json.portalIdSet) {
      builder.setPortalId(json.portalId);
    }
    if (json.appName != null) {
      builder.setAppName(json.appName);
    }
    if (json.appIdSet) {
      builder.setAppId(json.appId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link PortalInstallValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ActivePortalInstall instance
   */
  public static ActivePortalInstall copyOf(PortalInstallValue instance) {
    // Already immutable, so it is returned as is without a copy.
    if (instance instanceof ActivePortalInstall) {
      return (ActivePortalInstall) instance;
    }
    return ActivePortalInstall.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ActivePortalInstall ActivePortalInstall}.
   * <pre>
   * ActivePortalInstall.builder()
   *    .setPortalId(int) // required {@link PortalInstallValue#getPortalId() portalId}
   *    .setAppName(String) // required {@link PortalInstallValue#getAppName() appName}
   *    .setAppId(int) // required {@link PortalInstallValue#getAppId() appId}
   *    .build();
   * </pre>
   * @return A new ActivePortalInstall builder
   */
  public static ActivePortalInstallBuilder builder() {
    return new ActivePortalInstallBuilder();
  }

  /**
   * Builds instances of type {@link ActivePortalInstall ActivePortalInstall}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ActivePortalInstallBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ActivePortalInstallBuilder {
    /**
     * Each required attribute owns one bit. initBits starts at 0x7 (all three unset), and each
     * setter clears its own bit.
     */
    private static final long PORTAL_ID_BIT = 0x1L;
    private static final long APP_NAME_BIT = 0x2L;
    private static final long APP_ID_BIT = 0x4L;

    private long initBits = 0x7L;

    private int portalId;
    @Nullable private String appName;
    private int appId;

    private ActivePortalInstallBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PortalInstallValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ActivePortalInstallBuilder from(PortalInstallValue instance) {
      Objects.requireNonNull(instance, "instance");
      setPortalId(instance.getPortalId());
      setAppName(instance.getAppName());
      setAppId(instance.getAppId());
      return this;
    }

    /**
     * Initializes the value for the {@link PortalInstallValue#getPortalId() portalId} attribute.
     * @param portalId The value for portalId
     * @return {@code this} builder for use in a chained invocation
     */
    public final ActivePortalInstallBuilder setPortalId(int portalId) {
      this.portalId = portalId;
      // Setting the same attribute again leaves the bit cleared; the last value wins.
      initBits &= ~PORTAL_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link PortalInstallValue#getAppName() appName} attribute.
     * @param appName The value for appName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ActivePortalInstallBuilder setAppName(String appName) {
      // A null is rejected here, so an attribute can never count as set while holding null.
      this.appName = Objects.requireNonNull(appName, "appName");
      initBits &= ~APP_NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link PortalInstallValue#getAppId() appId} attribute.
     * @param appId The value for appId
     * @return {@code this} builder for use in a chained invocation
     */
    public final ActivePortalInstallBuilder setAppId(int appId) {
      this.appId = appId;
      initBits &= ~APP_ID_BIT;
      return this;
    }

    /**
     * Builds a new {@link ActivePortalInstall ActivePortalInstall}.
     * @return An immutable instance of ActivePortalInstall
     * @throws BuildException if any required attributes are missing
     */
    public ActivePortalInstall build() throws BuildException {
      checkRequiredAttributes();
      return new ActivePortalInstall(
          portalId, 
          appName, 
          appId);
    }

    private boolean isPortalIdSet() {
      return (initBits & PORTAL_ID_BIT) == 0;
    }

    private boolean isAppNameSet() {
      return (initBits & APP_NAME_BIT) == 0;
    }

    private boolean isAppIdSet() {
      return (initBits & APP_ID_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Throws BuildException if any required attributes are missing
      if (initBits != 0) {
        throw new BuildException(requiredAttributeMessage());
      }
    }

    private String requiredAttributeMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isPortalIdSet()) attributes.add("portalId");
      if (!isAppNameSet()) attributes.add("appName");
      if (!isAppIdSet()) attributes.add("appId");
      return "Cannot build ActivePortalInstall, some of required attributes are not set " + attributes;
    }
  }
}
