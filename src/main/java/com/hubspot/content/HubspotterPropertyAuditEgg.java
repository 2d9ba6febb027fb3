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
 * Immutable audit entry for one property change. The builder and the with methods never store a
 * null reference field, and equals, hashCode and the with checks depend on that.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubspotterPropertyAuditEgg extends HubspotterPropertyAuditTemplate {
  private final int propertyId;
  private final int hubspotterId;
  private final String key;
  private final String value;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  /**
   * Private, so instances come only from Builder.build and the with methods. It checks nothing
   * itself, so those callers must pass a non-null key, value, action and authSource.
   */
  private HubspotterPropertyAuditEgg(
      int propertyId,
      int hubspotterId,
      String key,
      String value,
      AuditAction action,
      long actionAt,
      String authSource) {
    this.propertyId = propertyId;
    this.hubspotterId = hubspotterId;
    this.key = key;
    this.value = value;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
  }

  /**
   * @return The value of the {@code hubspotterPropertyId} attribute
   */
  @JsonProperty
  @Override
  public int getPropertyId() {
    return propertyId;
  }

  /**
   * @return The value of the {@code hubspotterId} attribute
   */
  @JsonProperty
  @Override
  public int getHubspotterId() {
    return hubspotterId;
  }

  /**
   * @return The value of the {@code key} attribute
   */
  @JsonProperty
  @Override
  public String getKey() {
    return key;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @JsonProperty
  @Override
  public String getValue() {
    return value;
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
   * Copy the current immutable object by setting a value for the {@link HubspotterPropertyAuditTemplate#getPropertyId() hubspotterPropertyId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubspotterPropertyId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterPropertyAuditEgg withPropertyId(int value) {
    // The object is immutable, so returning this for an unchanged value is sound. Callers cannot
    // count on getting a new instance.
    if (this.propertyId == value) return this;
    return new HubspotterPropertyAuditEgg(value, this.hubspotterId, this.key, this.value, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterPropertyAuditTemplate#getHubspotterId() hubspotterId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubspotterId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterPropertyAuditEgg withHubspotterId(int value) {
    if (this.hubspotterId == value) return this;
    return new HubspotterPropertyAuditEgg(this.propertyId, value, this.key, this.value, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterPropertyAuditTemplate#getKey() key} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for key
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterPropertyAuditEgg withKey(String value) {
    // equals is called on this.key, which is never null. A null argument therefore passes this
    // check as unequal and is rejected by requireNonNull with the message "key".
    if (this.key.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "key");
    return new HubspotterPropertyAuditEgg(this.propertyId, this.hubspotterId, newValue, this.value, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterPropertyAuditTemplate#getValue() value} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterPropertyAuditEgg withValue(String value) {
    if (this.value.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "value");
    return new HubspotterPropertyAuditEgg(this.propertyId, this.hubspotterId, this.key, newValue, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterPropertyAuditTemplate#getAction() action} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterPropertyAuditEgg withAction(AuditAction value) {
    // Compared by reference, not with equals. A null argument differs from the non-null field and
    // is then rejected below.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new HubspotterPropertyAuditEgg(this.propertyId, this.hubspotterId, this.key, this.value, newValue, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterPropertyAuditTemplate#getActionAt() actionAt} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterPropertyAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new HubspotterPropertyAuditEgg(this.propertyId, this.hubspotterId, this.key, this.value, this.action, value, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterPropertyAuditTemplate#getAuthSource() authSource} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterPropertyAuditEgg withAuthSource(String value) {
    // As in withKey, a null argument is rejected only by the requireNonNull that follows.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new HubspotterPropertyAuditEgg(this.propertyId, this.hubspotterId, this.key, this.value, this.action, this.actionAt, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof HubspotterPropertyAuditEgg
        && equalTo((HubspotterPropertyAuditEgg) another);
  }

  /**
   * Compares every attribute. The reference fields are non-null in every instance this class
   * builds, so no null guards are needed.
   */
  private boolean equalTo(HubspotterPropertyAuditEgg another) {
    return propertyId == another.propertyId
        && hubspotterId == another.hubspotterId
        && key.equals(another.key)
        && value.equals(another.value)
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code hubspotterPropertyId}, {@code hubspotterId}, {@code key}, {@code value}, {@code action}, {@code actionAt}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts from 31, then applies h = h * 17 + hash for each attribute in declaration order,
    // wrapping on int overflow. Reordering these lines changes every result.
    int h = 31;
    h = h * 17 + propertyId;
    h = h * 17 + hubspotterId;
    h = h * 17 + key.hashCode();
    h = h * 17 + value.hashCode();
    h = h * 17 + action.hashCode();
    // Long.hashCode folds the long to an int as (int)(actionAt ^ (actionAt >>> 32)). For example,
    // actionAt = 5 gives 5.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code HubspotterPropertyAuditEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The label reads hubspotterPropertyId while the getter is getPropertyId. The
    // missing-attributes message uses the same label.
    return "HubspotterPropertyAuditEgg{hubspotterPropertyId=" + propertyId
        + ", hubspotterId=" + hubspotterId
        + ", key=" + key
        + ", value=" + value
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + "}";
  }

  /**
   * Json representation
   * @deprecated for deser only
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class PropertyAuditEggJson extends HubspotterPropertyAuditTemplate {
    /**
     * Jackson fills this object only through the annotated setters, because field detection is
     * off. Each int or long has a Set flag, since a primitive reads 0 whether or not the property
     * was present. The reference fields use null to mean absent.
     */
    int propertyId;
    boolean propertyIdSet;
    int hubspotterId;
    boolean hubspotterIdSet;
    @Nullable String key;
    @Nullable String value;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;

    @JsonProperty
    public void setPropertyId(int propertyId) {
      this.propertyId = propertyId;
      this.propertyIdSet = true;
    }

    @JsonProperty
    public void setHubspotterId(int hubspotterId) {
      this.hubspotterId = hubspotterId;
      this.hubspotterIdSet = true;
    }

    @JsonProperty
    public void setKey(String key) {
      this.key = key;
    }

    @JsonProperty
    public void setValue(String value) {
      this.value = value;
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
     * This object only carries parsed values into fromJson. The getters exist to satisfy the
     * parent type and always throw.
     */
    @Override
    public int getPropertyId() { throw new UnsupportedOperationException(); }

    @Override
    public int getHubspotterId() { throw new UnsupportedOperationException(); }

    @Override
    public String getKey() { throw new UnsupportedOperationException(); }

    @Override
    public String getValue() { throw new UnsupportedOperationException(); }

    @Override
    public AuditAction getAction() { throw new UnsupportedOperationException(); }

    @Override
    public long getActionAt() { throw new UnsupportedOperationException(); }

    @Override
    public String getAuthSource() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static HubspotterPropertyAuditEgg fromJson(PropertyAuditEggJson json) {
    // Copies only what the JSON supplied. A missing property leaves its builder bit set, so build
    // throws MissingAttributesException naming it. A JSON null for key, value, action or
    // authSource counts as missing.
    HubspotterPropertyAuditEgg.Builder builder = HubspotterPropertyAuditEgg.builder();
    if (json.propertyIdSet) {
      builder.propertyId(json.propertyId);
    }
    if (json.hubspotterIdSet) {
      builder.hubspotterId(json.hubspotterId);
    }
    if (json.key != null) {
      builder.key(json.key);
    }
    if (json.value != null) {
      builder.value(json.value);
    }
    if (json.action != null) {
      builder.action(json.action);
    }
    if (json.actionAtSet) {
      builder.actionAt(json.actionAt);
    }
    if (json.authSource != null) {
      builder.authSource(json.authSource);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HubspotterPropertyAuditTemplate} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubspotterPropertyAuditEgg instance
   */
  public static HubspotterPropertyAuditEgg copyOf(HubspotterPropertyAuditTemplate instance) {
    if (instance instanceof HubspotterPropertyAuditEgg) {
      return (HubspotterPropertyAuditEgg) instance;
    }
    // fromBase copies only the attributes whose source interfaces the instance implements. Any
    // attribute left unset makes build throw.
    return HubspotterPropertyAuditEgg.builder()
        .fromBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubspotterPropertyAuditEgg HubspotterPropertyAuditEgg}.
   * <pre>
   * HubspotterPropertyAuditEgg.builder()
   *    .fromAuditInfo(com.hubspot.content.AuditRecord) // {@link com.hubspot.content.AuditRecord AuditRecord} instance
   *    .fromEntry(com.hubspot.content.PropertyAuditEntry) // {@link com.hubspot.content.PropertyAuditEntry PropertyAuditEntry} instance
   *    .fromProperty(com.hubspot.content.HubspotterPropertyCore) // {@link com.hubspot.content.HubspotterPropertyCore HubspotterPropertyCore} instance
   *    .propertyId(int) // required {@link HubspotterPropertyAuditTemplate#getPropertyId() hubspotterPropertyId}
   *    .hubspotterId(int) // required {@link HubspotterPropertyAuditTemplate#getHubspotterId() hubspotterId}
   *    .key(String) // required {@link HubspotterPropertyAuditTemplate#getKey() key}
   *    .value(String) // required {@link HubspotterPropertyAuditTemplate#getValue() value}
   *    .action(com.hubspot.content.AuditAction) // required {@link HubspotterPropertyAuditTemplate#getAction() action}
   *    .actionAt(long) // required {@link HubspotterPropertyAuditTemplate#getActionAt() actionAt}
   *    .authSource(String) // required {@link HubspotterPropertyAuditTemplate#getAuthSource() authSource}
   *    .build();
   * </pre>
   * @return A new HubspotterPropertyAuditEgg builder
   */
  public static HubspotterPropertyAuditEgg.Builder builder() {
    return new HubspotterPropertyAuditEgg.Builder();
  }

  /**
   * Builds instances of type {@link HubspotterPropertyAuditEgg HubspotterPropertyAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. initBits starts with all seven set (0x7f), and each setter
     * clears its own bit, so build checks completeness with a single comparison against 0.
     */
    private static final long INIT_BIT_PROPERTY_ID = 0x1L;
    private static final long INIT_BIT_HUBSPOTTER_ID = 0x2L;
    private static final long INIT_BIT_KEY = 0x4L;
    private static final long INIT_BIT_VALUE = 0x8L;
    private static final long INIT_BIT_ACTION = 0x10L;
    private static final long INIT_BIT_ACTION_AT = 0x20L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x40L;
    /**
     * Example: after propertyId(...) and key(...) only, initBits is 0x7f & ~0x1 & ~0x4 = 0x7a, and
     * build reports the five names still missing.
     */
    private long initBits = 0x7fL;

    private int propertyId;
    private int hubspotterId;
    private @Nullable String key;
    private @Nullable String value;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterPropertyAuditEgg.Builder fromAuditInfo(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.PropertyAuditEntry} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterPropertyAuditEgg.Builder fromEntry(PropertyAuditEntry instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.HubspotterPropertyCore} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterPropertyAuditEgg.Builder fromProperty(HubspotterPropertyCore instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.HubspotterPropertyAuditTemplate} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterPropertyAuditEgg.Builder fromBase(HubspotterPropertyAuditTemplate instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Each interface is tested with its own if, not else-if, so one object can fill several
     * groups. A PropertyAuditEntry is also an AuditRecord and a HubspotterPropertyCore, so
     * fromEntry fills all seven attributes. Values set earlier are overwritten.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        // These go through the public setters. A null action, authSource, value or key from the
        // source therefore throws NullPointerException here, not at build.
        actionAt(instance.getActionAt());
        action(instance.getAction());
        authSource(instance.getAuthSource());
      }
      if (object instanceof PropertyAuditEntry) {
        PropertyAuditEntry instance = (PropertyAuditEntry) object;
        propertyId(instance.getPropertyId());
      }
      if (object instanceof HubspotterPropertyCore) {
        HubspotterPropertyCore instance = (HubspotterPropertyCore) object;
        value(instance.getValue());
        hubspotterId(instance.getHubspotterId());
        key(instance.getKey());
      }
    }

    /**
     * Initializes the value for the {@link HubspotterPropertyAuditTemplate#getPropertyId() hubspotterPropertyId} attribute.
     * @param propertyId The value for propertyId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterPropertyAuditEgg.Builder propertyId(int propertyId) {
      // Setting an attribute again just overwrites it. Clearing a bit that is already clear has no
      // effect.
      this.propertyId = propertyId;
      initBits &= ~INIT_BIT_PROPERTY_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterPropertyAuditTemplate#getHubspotterId() hubspotterId} attribute.
     * @param hubspotterId The value for hubspotterId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterPropertyAuditEgg.Builder hubspotterId(int hubspotterId) {
      this.hubspotterId = hubspotterId;
      initBits &= ~INIT_BIT_HUBSPOTTER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterPropertyAuditTemplate#getKey() key} attribute.
     * @param key The value for key 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterPropertyAuditEgg.Builder key(String key) {
      // requireNonNull throws before the bit is cleared. A failed call therefore leaves the
      // attribute counted as missing.
      this.key = Objects.requireNonNull(key, "key");
      initBits &= ~INIT_BIT_KEY;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterPropertyAuditTemplate#getValue() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterPropertyAuditEgg.Builder value(String value) {
      this.value = Objects.requireNonNull(value, "value");
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterPropertyAuditTemplate#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterPropertyAuditEgg.Builder action(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterPropertyAuditTemplate#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterPropertyAuditEgg.Builder actionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterPropertyAuditTemplate#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterPropertyAuditEgg.Builder authSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Builds a new {@link HubspotterPropertyAuditEgg HubspotterPropertyAuditEgg}.
     * @return An immutable instance of HubspotterPropertyAuditEgg
     * @throws MissingAttributesException if any required attributes are missing
     */
    public HubspotterPropertyAuditEgg build() throws MissingAttributesException {
      checkRequiredAttributes();
      return new HubspotterPropertyAuditEgg(
        propertyId,
        hubspotterId,
        key,
        value,
        action,
        actionAt,
        authSource);
    }

    private boolean propertyIdUnset() {
      return (initBits & INIT_BIT_PROPERTY_ID) != 0;
    }

    private boolean hubspotterIdUnset() {
      return (initBits & INIT_BIT_HUBSPOTTER_ID) != 0;
    }

    private boolean keyUnset() {
      return (initBits & INIT_BIT_KEY) != 0;
    }

    private boolean valueUnset() {
      return (initBits & INIT_BIT_VALUE) != 0;
    }

    private boolean actionUnset() {
      return (initBits & INIT_BIT_ACTION) != 0;
    }

    private boolean actionAtUnset() {
      return (initBits & INIT_BIT_ACTION_AT) != 0;
    }

    private boolean authSourceUnset() {
      return (initBits & INIT_BIT_AUTH_SOURCE) != 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // Any remaining bit means a required attribute was never set, and nothing is built.
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      // Names are listed in declaration order. For example, with only key and actionAt set, the
      // message ends with [hubspotterPropertyId, hubspotterId, value, action, authSource].
      List<String> attributes = new ArrayList<>();
      if (propertyIdUnset()) attributes.add("hubspotterPropertyId");
      if (hubspotterIdUnset()) attributes.add("hubspotterId");
      if (keyUnset()) attributes.add("key");
      if (valueUnset()) attributes.add("value");
      if (actionUnset()) attributes.add("action");
      if (actionAtUnset()) attributes.add("actionAt");
      if (authSourceUnset()) attributes.add("authSource");
      return "Cannot build HubspotterPropertyAuditEgg, some of required attributes are not set " + attributes;
    }
  }
}
