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
 * Immutable implementation of {@link LocationAuditEggBase}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code LocationAuditEgg.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LocationAuditEgg
    extends LocationAuditEggBase {
  /**
   * All five attributes are fixed at construction. Only build and the with methods reach the
   * private constructor.
   */
  private final int locationId;
  private final String name;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  /**
   * No null checks here. build only gets this far once every required bit is cleared, and the
   * reference setters clear their bit only after requireNonNull succeeds.
   */
  private LocationAuditEgg(
      int locationId,
      String name,
      AuditAction action,
      long actionAt,
      String authSource) {
    this.locationId = locationId;
    this.name = name;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
  }

  /**
   * @return The value of the {@code locationId} attribute
   */
  @JsonProperty
  @Override
  public int getLocationId() {
    return locationId;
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
   * @return The value of the {@code action} attribute
   */
  @JsonProperty
  @Override
  public AuditAction getAction() {
    return action;
  }

  /**
   * @return The value of the {@code actionAt} attribute
   */
  @JsonProperty
  @Override
  public long getActionAt() {
    return actionAt;
  }

  /**
   * @return The value of the {@code authSource} attribute
   */
  @JsonProperty
  @Override
  public String getAuthSource() {
    return authSource;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocationAuditRecord#getLocationId() locationId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for locationId
   * @return A modified copy of the {@code this} object
   */
  public final LocationAuditEgg withLocationId(int value) {
    // An unchanged value returns this rather than a copy.
    if (this.locationId == value) return this;
    return new LocationAuditEgg(value, this.name, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Named#getName() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final LocationAuditEgg withName(String value) {
    // A null value fails this equals check and then throws from requireNonNull, so null is never
    // stored.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new LocationAuditEgg(this.locationId, newValue, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAction() action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final LocationAuditEgg withAction(AuditAction value) {
    // This checks for the same instance only. An equal but distinct action still produces a new
    // copy.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new LocationAuditEgg(this.locationId, this.name, newValue, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final LocationAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new LocationAuditEgg(this.locationId, this.name, this.action, value, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAuthSource() authSource} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final LocationAuditEgg withAuthSource(String value) {
    // As in withName, null gets past the equality check and is then rejected by requireNonNull.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new LocationAuditEgg(this.locationId, this.name, this.action, this.actionAt, newValue);
  }

  /**
   * This instance is equal to all instances of {@code LocationAuditEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The class is final, so only LocationAuditEgg instances can compare equal. Other
    // LocationAuditEggBase subclasses with the same values do not.
    if (this == another) return true;
    return another instanceof LocationAuditEgg
        && equalTo((LocationAuditEgg) another);
  }

  private boolean equalTo(LocationAuditEgg another) {
    // All five attributes are compared. Built instances never hold null fields, so no null guards
    // are needed.
    return locationId == another.locationId
        && name.equals(another.name)
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code locationId}, {@code name}, {@code action}, {@code actionAt}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The seed is 31 and the multiplier 17, and int overflow wraps. Example: locationId 2 gives
    // 31*17+2 = 529 after the first step. Long.hashCode folds the two halves of actionAt together.
    int h = 31;
    h = h * 17 + locationId;
    h = h * 17 + name.hashCode();
    h = h * 17 + action.hashCode();
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code LocationAuditEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // name and authSource are printed as stored, without quoting.
    return "LocationAuditEgg{"
        + "locationId=" + locationId
        + ", name=" + name
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + "}";
  }

  /**
   * This json bean class is exposed so that it's fields can be configured for visibility.
   * This behavior is similar to {@literal @}JsonProperty annotated fields but only for
   * deserialization from (but not serialization to) JSON. Instances are converted by the
   * corresponding {@link #fromJson(LocationAuditEggJson) static method}.
   * @deprecated Do not use this class. For use by generated code only.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class LocationAuditEggJson extends LocationAuditEggBase {
    /**
     * Primitive fields carry a Set flag because their default zero cannot be told apart from an
     * explicit zero. Reference fields use null to mean absent.
     */
    int locationId;
    boolean locationIdSet;
    @Nullable String name;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;
    @JsonProperty
    public void setLocationId(int locationId) {
      this.locationId = locationId;
      this.locationIdSet = true;
    }
    /**
     * A JSON null stored by these reference setters is later treated as an absent property.
     */
    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty
    public void setAction(AuditAction action) {
      this.action = action;
    }
    @JsonProperty
    public void setActionAt(long actionAt) {
      this.actionAt = actionAt;
      this.actionAtSet = true;
    }
    @JsonProperty
    public void setAuthSource(String authSource) {
      this.authSource = authSource;
    }
    /**
     * These accessors only throw. This holder just collects setter values for fromJson.
     */
    @Override
    public int getLocationId() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public AuditAction getAction() { throw new UnsupportedOperationException(); }
    @Override
    public long getActionAt() { throw new UnsupportedOperationException(); }
    @Override
    public String getAuthSource() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of LocationAuditEgg
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static LocationAuditEgg fromJson(LocationAuditEggJson json) {
    // Only values present in the JSON reach the builder. Any absent attribute keeps its bit set,
    // so build throws MissingAttributesException naming it.
    LocationAuditEggBuilder builder = LocationAuditEgg.builder();
    if (json.locationIdSet) {
      builder.setLocationId(json.locationId);
    }
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.action != null) {
      builder.setAction(json.action);
    }
    if (json.actionAtSet) {
      builder.setActionAt(json.actionAt);
    }
    if (json.authSource != null) {
      builder.setAuthSource(json.authSource);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link LocationAuditEggBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LocationAuditEgg instance
   */
  public static LocationAuditEgg copyOf(LocationAuditEggBase instance) {
    // An existing LocationAuditEgg is returned as is rather than copied.
    if (instance instanceof LocationAuditEgg) {
      return (LocationAuditEgg) instance;
    }
    // Other instances are read through their accessors, driven by the interface checks in from.
    return LocationAuditEgg.builder()
        .fromLocationAuditEgg(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LocationAuditEgg LocationAuditEgg}.
   * <pre>
   * LocationAuditEgg.builder()
   *    .setLocationId(int) // required {@link LocationAuditRecord#getLocationId() locationId}
   *    .setName(String) // required {@link Named#getName() name}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link AuditRecord#getAction() action}
   *    .setActionAt(long) // required {@link AuditRecord#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link AuditRecord#getAuthSource() authSource}
   *    .build();
   * </pre>
   * @return A new LocationAuditEgg builder
   */
  public static LocationAuditEggBuilder builder() {
    return new LocationAuditEggBuilder();
  }

  /**
   * Builds instances of type {@link LocationAuditEgg LocationAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class LocationAuditEggBuilder {
    /**
     * There is one bit per required attribute, and together they form the initial mask 0x1f
     * (0x1|0x2|0x4|0x8|0x10). A new attribute needs a new bit and an updated mask.
     */
    private static final long LOCATION_ID_BIT = 0x1L;
    private static final long NAME_BIT = 0x2L;
    private static final long ACTION_BIT = 0x4L;
    private static final long ACTION_AT_BIT = 0x8L;
    private static final long AUTH_SOURCE_BIT = 0x10L;

    /**
     * A bit that is still set marks an attribute not yet given. Example: after only setName, 0x1f
     * & ~0x2 = 0x1d, leaving locationId, action, actionAt and authSource missing.
     */
    private long requiredFlags = 0x1fL;

    private int locationId;
    private @Nullable String name;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;

    private LocationAuditEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationAuditEggBuilder fromAuditDetails(AuditRecord instance) {
      // The argument is passed on as Object, so from applies every interface its runtime type
      // implements.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.LocationAuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationAuditEggBuilder fromLocation(LocationAuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.Named} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationAuditEggBuilder fromNamed(Named instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.LocationAuditEggBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationAuditEggBuilder fromLocationAuditEgg(LocationAuditEggBase instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The checks are independent, and values already in the builder are overwritten. There is no
     * Identifiable check, so an id on the source is never copied. A LocationAuditRecord also
     * matches AuditRecord and Named and fills all five attributes.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        // Values go through the setters. A null action or authSource from the source throws here,
        // after actionAt is already set.
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof LocationAuditRecord) {
        LocationAuditRecord instance = (LocationAuditRecord) object;
        setLocationId(instance.getLocationId());
      }
      if (object instanceof Named) {
        Named instance = (Named) object;
        setName(instance.getName());
      }
    }

    /**
     * Initializes the value for the {@link LocationAuditRecord#getLocationId() locationId} attribute.
     * @param locationId The value for locationId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationAuditEggBuilder setLocationId(int locationId) {
      // Setters may be called repeatedly. The last value wins and the bit stays cleared.
      this.locationId = locationId;
      requiredFlags &= ~LOCATION_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link Named#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationAuditEggBuilder setName(String name) {
      // Null is rejected before the bit is cleared, so a failed call leaves the attribute still
      // required.
      this.name = Objects.requireNonNull(name, "name");
      requiredFlags &= ~NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationAuditEggBuilder setAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      requiredFlags &= ~ACTION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationAuditEggBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      requiredFlags &= ~ACTION_AT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LocationAuditEggBuilder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      requiredFlags &= ~AUTH_SOURCE_BIT;
      return this;
    }

    /**
     * Builds a new {@link LocationAuditEgg LocationAuditEgg}.
     * @return An immutable instance of LocationAuditEgg
     * @throws MissingAttributesException if any required attributes are missing
     */
    public LocationAuditEgg build() throws MissingAttributesException {
      // The builder is not reset, so calling build again yields an equal instance.
      checkRequiredAttributes();
      return new LocationAuditEgg(locationId, name, action, actionAt, authSource);
    }

    private boolean isLocationIdSet() {
      return (requiredFlags & LOCATION_ID_BIT) == 0;
    }

    private boolean isNameSet() {
      return (requiredFlags & NAME_BIT) == 0;
    }

    private boolean isActionSet() {
      return (requiredFlags & ACTION_BIT) == 0;
    }

    private boolean isActionAtSet() {
      return (requiredFlags & ACTION_AT_BIT) == 0;
    }

    private boolean isAuthSourceSet() {
      return (requiredFlags & AUTH_SOURCE_BIT) == 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // Any remaining bit fails the build, and the message lists every missing attribute at once.
      if (requiredFlags != 0) {
        throw new MissingAttributesException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Missing names follow declaration order, whatever order the setters were called in.
      if (!isLocationIdSet()) attributes.add("locationId");
      if (!isNameSet()) attributes.add("name");
      if (!isActionSet()) attributes.add("action");
      if (!isActionAtSet()) attributes.add("actionAt");
      if (!isAuthSourceSet()) attributes.add("authSource");
      return "Cannot build LocationAuditEgg, some of required attributes are not set " + attributes;
    }
  }
}
