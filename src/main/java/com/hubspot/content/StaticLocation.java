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
 * <p>
 * Immutable implementation of {@link LocationBase}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code StaticLocation.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code StaticLocation.from(instance)}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class StaticLocation
extends LocationBase {
  /**
   * Every field is final and set once in the private constructor, so a different value always
   * means a new instance from a with-method or the Builder.
   */
  private final long criteriaId;
  private final String name;
  private final String canonicalName;
  private final long parentId;
  private final String countryCode;
  private final String targetType;
  private final String status;
  /**
   * This is the only attribute allowed to be null. getAddress wraps it in an Optional, and equals,
   * hashCode and toString all accept null.
   */
  @Nullable
  private final AddressView address;

  /**
   * The constructor does no null checks. Builder.build and the with-methods have already rejected
   * null for the six required strings before calling it.
   */
  private StaticLocation(long criteriaId, String name, String canonicalName, long parentId, String countryCode, String targetType, String status, @Nullable AddressView address) {
    this.criteriaId = criteriaId;
    this.name = name;
    this.canonicalName = canonicalName;
    this.parentId = parentId;
    this.countryCode = countryCode;
    this.targetType = targetType;
    this.status = status;
    this.address = address;
  }

  /**
   * @return The value of the {@code criteriaId} attribute
   */
  @Override
  @JsonProperty
  public long getCriteriaId() {
    return criteriaId;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  @JsonProperty
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code canonicalName} attribute
   */
  @Override
  @JsonProperty
  public String getCanonicalName() {
    return canonicalName;
  }

  /**
   * @return The value of the {@code parentId} attribute
   */
  @Override
  @JsonProperty
  public long getParentId() {
    return parentId;
  }

  /**
   * @return The value of the {@code countryCode} attribute
   */
  @Override
  @JsonProperty
  public String getCountryCode() {
    return countryCode;
  }

  /**
   * @return The value of the {@code targetType} attribute
   */
  @Override
  @JsonProperty
  public String getTargetType() {
    return targetType;
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @Override
  @JsonProperty
  public String getStatus() {
    return status;
  }

  /**
   * @return The value of the {@code address} attribute
   */
  @Override
  @JsonProperty
  public Optional<AddressView> getAddress() {
    return Optional.ofNullable(address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocationBase#getCriteriaId() criteriaId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for criteriaId
   * @return A modified copy of the {@code this} object
   */
  public final StaticLocation withCriteriaId(long value) {
    // Setting the current value returns this, so callers can rely on identity being preserved for
    // no-op updates.
    if (this.criteriaId == value) return this;
    return new StaticLocation(value, this.name, this.canonicalName, this.parentId, this.countryCode, this.targetType, this.status, this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocationBase#getName() name} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final StaticLocation withName(String value) {
    // Equal values return this without allocating. A null value fails equals and falls through,
    // and requireNonNull then throws NullPointerException naming "name". The other string
    // with-methods follow the same order.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new StaticLocation(this.criteriaId, newValue, this.canonicalName, this.parentId, this.countryCode, this.targetType, this.status, this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocationBase#getCanonicalName() canonicalName} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for canonicalName
   * @return A modified copy of the {@code this} object
   */
  public final StaticLocation withCanonicalName(String value) {
    if (this.canonicalName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "canonicalName");
    return new StaticLocation(this.criteriaId, this.name, newValue, this.parentId, this.countryCode, this.targetType, this.status, this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocationBase#getParentId() parentId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for parentId
   * @return A modified copy of the {@code this} object
   */
  public final StaticLocation withParentId(long value) {
    if (this.parentId == value) return this;
    return new StaticLocation(this.criteriaId, this.name, this.canonicalName, value, this.countryCode, this.targetType, this.status, this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocationBase#getCountryCode() countryCode} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for countryCode
   * @return A modified copy of the {@code this} object
   */
  public final StaticLocation withCountryCode(String value) {
    if (this.countryCode.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "countryCode");
    return new StaticLocation(this.criteriaId, this.name, this.canonicalName, this.parentId, newValue, this.targetType, this.status, this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocationBase#getTargetType() targetType} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for targetType
   * @return A modified copy of the {@code this} object
   */
  public final StaticLocation withTargetType(String value) {
    if (this.targetType.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "targetType");
    return new StaticLocation(this.criteriaId, this.name, this.canonicalName, this.parentId, this.countryCode, newValue, this.status, this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocationBase#getStatus() status} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final StaticLocation withStatus(String value) {
    if (this.status.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "status");
    return new StaticLocation(this.criteriaId, this.name, this.canonicalName, this.parentId, this.countryCode, this.targetType, newValue, this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link LocationBase#getAddress() address} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for address (can be {@code null})
   * @return A modified copy of {@code this} object
   */
  public final StaticLocation withAddress(@Nullable AddressView value) {
    // The comparison is by reference only. An equal but distinct AddressView still yields a new
    // copy, while passing null when there is already no address returns this.
    AddressView newValue = value;
    if (this.address == newValue) return this;
    return new StaticLocation(this.criteriaId, this.name, this.canonicalName, this.parentId, this.countryCode, this.targetType, this.status, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link LocationBase#getAddress() address} attribute.
   * A reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for address
   * @return A modified copy of {@code this} object
   */
  public final StaticLocation withAddress(Optional<AddressView> optional) {
    // An empty Optional maps to null, so this clears the address. A null Optional throws from
    // orElse.
    AddressView value = optional.orElse(null);
    if (this.address == value) return this;
    return new StaticLocation(this.criteriaId, this.name, this.canonicalName, this.parentId, this.countryCode, this.targetType, this.status, value);
  }

  /**
   * This instance is equal to all instances of {@code StaticLocation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof StaticLocation
        && equalTo((StaticLocation) another);
  }

  private boolean equalTo(StaticLocation another) {
    // This must compare exactly the fields hashed in hashCode. Address uses Objects.equals because
    // it may be null.
    return criteriaId == another.criteriaId
        && name.equals(another.name)
        && canonicalName.equals(another.canonicalName)
        && parentId == another.parentId
        && countryCode.equals(another.countryCode)
        && targetType.equals(another.targetType)
        && status.equals(another.status)
        && Objects.equals(address, another.address);
  }

  /**
   * Computes a hash code from attributes: {@code criteriaId}, {@code name}, {@code canonicalName}, {@code parentId}, {@code countryCode}, {@code targetType}, {@code status}, {@code address}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash is seeded with 31, then h = h*17 + field hash for each field in declaration order,
    // and int overflow wraps silently. A new field must be added both here and in equalTo.
    int h = 31;
    h = h * 17 + Long.hashCode(criteriaId);
    h = h * 17 + name.hashCode();
    h = h * 17 + canonicalName.hashCode();
    h = h * 17 + Long.hashCode(parentId);
    h = h * 17 + countryCode.hashCode();
    h = h * 17 + targetType.hashCode();
    h = h * 17 + status.hashCode();
    h = h * 17 + Objects.hashCode(address);
    return h;
  }

  /**
   * Prints the immutable value {@code StaticLocation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("StaticLocation{");
    builder.append("criteriaId=").append(criteriaId);
    builder.append(", ");
    builder.append("name=").append(name);
    builder.append(", ");
    builder.append("canonicalName=").append(canonicalName);
    builder.append(", ");
    builder.append("parentId=").append(parentId);
    builder.append(", ");
    builder.append("countryCode=").append(countryCode);
    builder.append(", ");
    builder.append("targetType=").append(targetType);
    builder.append(", ");
    builder.append("status=").append(status);
    // A null address is left out entirely rather than printed as address=null.
    if (address != null) {
      builder.append(", ");
      builder.append("address=").append(address);
    }
    return builder.append("}").toString();
  }

  /**
   * Construct a modifiable JSON builder, by JSON binding implementation.
   * @deprecated For use by JSON binding only. Do not use directly. Use {@link com.hubspot.content.StaticLocation.JsonBuilder StaticLocation.JsonBuilder} type.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonBuilder
  extends LocationBase {
    long criteriaId;
    /**
     * A long cannot be null, so these flags tell an absent JSON property from an explicit 0.
     * fromJson passes criteriaId and parentId on only when the flag is set.
     */
    boolean criteriaIdSet;
    @Nullable String name;
    @Nullable String canonicalName;
    long parentId;
    boolean parentIdSet;
    @Nullable String countryCode;
    @Nullable String targetType;
    @Nullable String status;
    /**
     * This starts empty rather than null, so fromJson's null check matters only if the setter is
     * handed null.
     */
    Optional<AddressView> address = Optional.empty();

    @JsonProperty
    public void setCriteriaId(long criteriaId) {
      this.criteriaId = criteriaId;
      this.criteriaIdSet = true;
    }

    /**
     * Название
     */
    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }

    /**
     * Каноническое название
     */
    @JsonProperty
    public void setCanonicalName(String canonicalName) {
      this.canonicalName = canonicalName;
    }

    /**
     * Пэрент
     */
    @JsonProperty
    public void setParentId(long parentId) {
      this.parentId = parentId;
      this.parentIdSet = true;
    }

    /**
     * Код страны
     */
    @JsonProperty
    public void setCountryCode(String countryCode) {
      this.countryCode = countryCode;
    }

    /**
     * Гео типа
     */
    @JsonProperty
    public void setTargetType(String targetType) {
      this.targetType = targetType;
    }

    /**
     * Статус/доступность
     */
    @JsonProperty
    public void setStatus(String status) {
      this.status = status;
    }

    /**
     * Адрес
     */
    @JsonProperty
    public void setAddress(Optional<AddressView> address) {
      this.address = address;
    }

    /**
     * These getters exist only to satisfy LocationBase. fromJson reads the fields directly, never
     * the accessors, so they throw.
     */
    @Override
    public long getCriteriaId() { throw new UnsupportedOperationException(); }

    @Override
    public String getName() { throw new UnsupportedOperationException(); }

    @Override
    public String getCanonicalName() { throw new UnsupportedOperationException(); }

    @Override
    public long getParentId() { throw new UnsupportedOperationException(); }

    @Override
    public String getCountryCode() { throw new UnsupportedOperationException(); }

    @Override
    public String getTargetType() { throw new UnsupportedOperationException(); }

    @Override
    public String getStatus() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<AddressView> getAddress() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This method is for use by the JSON binding only.
   */
  @Deprecated
  @JsonCreator
  static StaticLocation fromJson(JsonBuilder json) {
    // Each attribute is copied only when present in the JSON. A missing required one leaves its
    // Builder bit set, so build throws MissingAttributesException listing it.
    StaticLocation.Builder builder = StaticLocation.builder();
    if (json.criteriaIdSet) {
      builder.criteriaId(json.criteriaId);
    }
    if (json.name != null) {
      builder.name(json.name);
    }
    if (json.canonicalName != null) {
      builder.canonicalName(json.canonicalName);
    }
    if (json.parentIdSet) {
      builder.parentId(json.parentId);
    }
    if (json.countryCode != null) {
      builder.countryCode(json.countryCode);
    }
    if (json.targetType != null) {
      builder.targetType(json.targetType);
    }
    if (json.status != null) {
      builder.status(json.status);
    }
    if (json.address != null) {
      builder.address(json.address);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link LocationBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable StaticLocation instance
   */
  public static StaticLocation from(LocationBase instance) {
    // An instance already of this type is returned as is, without copying. Anything else is copied
    // through its accessors.
    if (instance instanceof StaticLocation) {
      return (StaticLocation) instance;
    }
    return StaticLocation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link StaticLocation StaticLocation}.
   * @return A new StaticLocation builder
   */
  public static StaticLocation.Builder builder() {
    return new StaticLocation.Builder();
  }

  /**
   * Builds instances of type {@link StaticLocation StaticLocation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * There is one bit per required attribute, and address has none because it is optional. The
     * bits are not declared in bit order: countryCode is 0x10, targetType 0x20 and status 0x40.
     */
    private static final long CRITERIA_ID_BIT = 0x1L;
    private static final long NAME_BIT = 0x2L;
    private static final long CANONICAL_NAME_BIT = 0x4L;
    private static final long PARENT_ID_BIT = 0x8L;
    private static final long STATUS_BIT = 0x40L;
    private static final long TARGET_TYPE_BIT = 0x20L;
    private static final long COUNTRY_CODE_BIT = 0x10L;
    /**
     * 0x7f sets all seven required bits. Each setter clears its own bit, and build succeeds only
     * at 0. For example, setting everything except status leaves 0x40.
     */
    private long initBits = 0x7fL;

    private long criteriaId;
    private @Nullable String name;
    private @Nullable String canonicalName;
    private long parentId;
    private @Nullable String countryCode;
    private @Nullable String targetType;
    private @Nullable String status;
    private @Nullable AddressView address;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LocationBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(LocationBase instance) {
      // Required attributes are overwritten unconditionally. An absent address leaves any address
      // already set on this builder in place.
      Objects.requireNonNull(instance, "instance");
      criteriaId(instance.getCriteriaId());
      name(instance.getName());
      canonicalName(instance.getCanonicalName());
      parentId(instance.getParentId());
      countryCode(instance.getCountryCode());
      targetType(instance.getTargetType());
      status(instance.getStatus());
      Optional<AddressView> addressOptional = instance.getAddress();
      if (addressOptional.isPresent()) {
        address(addressOptional);
      }
      return this;
    }

    /**
     * @param criteriaId The value for criteriaId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder criteriaId(long criteriaId) {
      this.criteriaId = criteriaId;
      // Clearing a bit is idempotent, so calling a setter twice keeps the last value and the
      // attribute stays marked as set.
      initBits &= ~CRITERIA_ID_BIT;
      return this;
    }

    /**
     * Название
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder name(String name) {
      // Null is rejected before the bit is cleared, so a failed call leaves the attribute marked
      // missing.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~NAME_BIT;
      return this;
    }

    /**
     * Каноническое название
     * @param canonicalName The value for canonicalName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder canonicalName(String canonicalName) {
      this.canonicalName = Objects.requireNonNull(canonicalName, "canonicalName");
      initBits &= ~CANONICAL_NAME_BIT;
      return this;
    }

    /**
     * Пэрент
     * @param parentId The value for parentId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder parentId(long parentId) {
      this.parentId = parentId;
      initBits &= ~PARENT_ID_BIT;
      return this;
    }

    /**
     * Код страны
     * @param countryCode The value for countryCode 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder countryCode(String countryCode) {
      this.countryCode = Objects.requireNonNull(countryCode, "countryCode");
      initBits &= ~COUNTRY_CODE_BIT;
      return this;
    }

    /**
     * Гео типа
     * @param targetType The value for targetType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder targetType(String targetType) {
      this.targetType = Objects.requireNonNull(targetType, "targetType");
      initBits &= ~TARGET_TYPE_BIT;
      return this;
    }

    /**
     * Статус/доступность
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder status(String status) {
      this.status = Objects.requireNonNull(status, "status");
      initBits &= ~STATUS_BIT;
      return this;
    }

    /**
     * Адрес
     * @param address The value for address (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder address(@Nullable AddressView address) {
      // Address is not tracked in initBits, and null simply means no address.
      this.address = address;
      return this;
    }

    /**
     * Адрес
     * @param address The value for address
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder address(Optional<AddressView> address) {
      // An empty Optional clears any address already set on this builder.
      this.address = address.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link StaticLocation StaticLocation}.
     * @return An immutable instance of StaticLocation
     * @throws MissingAttributesException if any required attributes are missing
     */
    public StaticLocation build() throws MissingAttributesException {
      // The check runs before construction, so build never produces an instance with a null
      // required field.
      checkRequiredAttributes();
      return new StaticLocation(criteriaId, name, canonicalName, parentId, countryCode, targetType, status, address);
    }

    private boolean isCriteriaIdUnset() {
      return (initBits & CRITERIA_ID_BIT) != 0;
    }

    private boolean isNameUnset() {
      return (initBits & NAME_BIT) != 0;
    }

    private boolean isCanonicalNameUnset() {
      return (initBits & CANONICAL_NAME_BIT) != 0;
    }

    private boolean isParentIdUnset() {
      return (initBits & PARENT_ID_BIT) != 0;
    }

    private boolean isCountryCodeUnset() {
      return (initBits & COUNTRY_CODE_BIT) != 0;
    }

    private boolean isTargetTypeUnset() {
      return (initBits & TARGET_TYPE_BIT) != 0;
    }

    private boolean isStatusUnset() {
      return (initBits & STATUS_BIT) != 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      if (initBits != 0) {
        // The message lists missing names in declaration order, e.g. "...are not set [name,
        // status]".
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isCriteriaIdUnset()) attributes.add("criteriaId");
      if (isNameUnset()) attributes.add("name");
      if (isCanonicalNameUnset()) attributes.add("canonicalName");
      if (isParentIdUnset()) attributes.add("parentId");
      if (isCountryCodeUnset()) attributes.add("countryCode");
      if (isTargetTypeUnset()) attributes.add("targetType");
      if (isStatusUnset()) attributes.add("status");
      return "Cannot build StaticLocation, some of required attributes are not set " + attributes;
    }
  }
}
