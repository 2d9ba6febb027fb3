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
 * Immutable implementation of {@link PortalIdNameBase}.
 * <p>
 * Use the static factory method to create immutable instances:
 * {@code PortalIdName.of()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class PortalIdName extends PortalIdNameBase {
  private final int portalId;
  private final String name;

  /**
   * This is the path of of(). A null name is rejected here.
   */
  private PortalIdName(int portalId, String name) {
    this.portalId = portalId;
    this.name = Objects.requireNonNull(name, "name");
  }

  /**
   * Callers pass a name that is already checked or already held, so there is no null check here.
   */
  private PortalIdName(PortalIdName original, int portalId, String name) {
    this.portalId = portalId;
    this.name = name;
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Override
  public int getPortalId() {
    return portalId;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty
  @Override
  public String getName() {
    return name;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PortalIdNameBase#getPortalId() portalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final PortalIdName withPortalId(int value) {
    // Returns the same instance when the value is unchanged.
    if (this.portalId == value) return this;
    return new PortalIdName(this, value, this.name);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PortalIdNameBase#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of {@code this} object
   */
  public final PortalIdName withName(String value) {
    // For a null value, equals returns false and requireNonNull then throws, so null is still
    // rejected.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new PortalIdName(this, this.portalId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code PortalIdName} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof PortalIdName
        && matches((PortalIdName) another);
  }

  /**
   * Only portalId and name are compared. The lazily cached keyString has no effect on equality.
   */
  private boolean matches(PortalIdName another) {
    return portalId == another.portalId
        && name.equals(another.name);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code name}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // For portalId 5: (31*17 + 5)*17 = 9044, and name.hashCode() is added to that. Overflow wraps
    // silently.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + name.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PortalIdName} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PortalIdName{"
        + "portalId=" + portalId
        + ", name=" + name
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class PortalIdNameData extends PortalIdNameBase {
    /**
     * A mutable carrier that Jackson fills through the setters. Its getters throw because it is
     * only read by deserialize.
     */
    @Nullable String name;
    int portalId;
    /**
     * Tells a missing portalId apart from an explicit 0, since an int field defaults to 0.
     */
    boolean portalIdSet;
    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }
    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }
    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public String getKeyString() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param data An instance of PortalIdNameData
   * @return An immutable instance of PortalIdName
   */
  @Deprecated
  @JsonCreator
  static PortalIdName deserialize(PortalIdNameData data) {
    PortalIdName.Builder builder = PortalIdName.builder();
    // A missing portalId or name leaves its bit set, so build() throws MissingAttributesException.
    if (data.portalIdSet) {
      builder.setPortalId(data.portalId);
    }
    if (data.name != null) {
      builder.setName(data.name);
    }
    return builder.build();
  }

  /**
   * Double-checked locking. keyString is written before the volatile bit is set, so a reader that
   * sees the bit also sees the string. The string is computed at most once per instance.
   */
  private volatile long keyStringInitBits;

  private static final long KEY_STRING_BIT = 0x1L;
  private String keyString;

  /**
   * {@inheritDoc}
   *
   * <p>Lazily computes and caches {@code keyString}.
   */
  @Override
  public String getKeyString() {
    if ((keyStringInitBits & KEY_STRING_BIT) == 0) {
      synchronized (this) {
        if ((keyStringInitBits & KEY_STRING_BIT) == 0) {
          // A null key string from the base class is rejected instead of cached.
          this.keyString = Objects.requireNonNull(super.getKeyString(), "keyString");
          keyStringInitBits |= KEY_STRING_BIT;
        }
      }
    }
    return keyString;
  }

  /**
   * Creates an immutable instance of {@link PortalIdName}.
   * @param portalId The value for the {@code portalId} attribute
   * @param name The value for the {@code name} attribute
   * @return An immutable PortalIdName instance
   */
  public static PortalIdName of(int portalId, String name) {
    return new PortalIdName(portalId, name);
  }

  /**
   * Creates an immutable copy of a {@link PortalIdNameBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PortalIdName instance
   */
  public static PortalIdName copyOf(PortalIdNameBase instance) {
    // An instance that is already a PortalIdName is returned as is, not copied.
    if (instance instanceof PortalIdName) {
      return (PortalIdName) instance;
    }
    return PortalIdName.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link PortalIdName PortalIdName}.
   * <pre>
   * PortalIdName.builder()
   *    .setPortalId(int) // required {@link PortalIdNameBase#getPortalId() portalId}
   *    .setName(String) // required {@link PortalIdNameBase#getName() name}
   *    .build();
   * </pre>
   * @return A new PortalIdName builder
   */
  public static PortalIdName.Builder builder() {
    return new PortalIdName.Builder();
  }

  /**
   * Builds instances of type {@link PortalIdName PortalIdName}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PORTAL_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    /**
     * 0x3 means neither attribute is set. Each setter clears its bit, and build() requires 0.
     */
    private long initBits = 0x3L;

    private int portalId;
    private @Nullable String name;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PortalIdNameBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyFrom(PortalIdNameBase instance) {
      Objects.requireNonNull(instance, "instance");
      setPortalId(instance.getPortalId());
      setName(instance.getName());
      return this;
    }

    /**
     * Initializes the value for the {@link PortalIdNameBase#getPortalId() portalId} attribute.
     * @param portalId The value for portalId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPortalId(int portalId) {
      this.portalId = portalId;
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link PortalIdNameBase#getName() name} attribute.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setName(String name) {
      // Null is rejected when set, not later at build time.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Builds a new {@link PortalIdName PortalIdName}.
     * @return An immutable instance of PortalIdName
     * @throws MissingAttributesException if any required attributes are missing
     */
    public PortalIdName build() throws MissingAttributesException {
      checkRequiredAttributes();
      // The name was checked in setName, so the constructor that skips the null check is used.
      return new PortalIdName(null, portalId, name);
    }

    private boolean isPortalIdSet() {
      return (initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private boolean isNameSet() {
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      if (initBits != 0) {
        // The message lists the unset attributes, for example "[portalId]".
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isPortalIdSet()) attributes.add("portalId");
      if (!isNameSet()) attributes.add("name");
      return "Cannot build PortalIdName, some of required attributes are not set " + attributes;
    }
  }
}
