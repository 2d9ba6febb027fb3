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
 * Immutable value with seven required attributes. Instances come only from the Builder, the
 * with-methods, copyOf or fromJson, since the constructor is private. The builder rejects a null
 * action or authSource and refuses to build while any attribute is unset, so every instance holds
 * non-null objects.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubspotterManagementAudit extends ManagementRefValue {
  private final int hubspotterManagementId;
  private final int hubspotterId;
  private final int managementId;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  /**
   * Performs no checks. Every caller must pass a non-null action and authSource, because equals,
   * hashCode and withAuthSource dereference them without testing.
   */
  private HubspotterManagementAudit(
      int hubspotterManagementId,
      int hubspotterId,
      int managementId,
      AuditAction action,
      long actionAt,
      String authSource,
      int id) {
    this.hubspotterManagementId = hubspotterManagementId;
    this.hubspotterId = hubspotterId;
    this.managementId = managementId;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
  }

  /**
   * @return the value of the {@code hubspotterManagementId} attribute
   */
  @JsonProperty
  @Override
  public int getHubspotterManagementId() {
    return hubspotterManagementId;
  }

  /**
   * @return the value of the {@code hubspotterId} attribute
   */
  @JsonProperty
  @Override
  public int hubspotterId() {
    return hubspotterId;
  }

  /**
   * @return the value of the {@code managementId} attribute
   */
  @JsonProperty
  @Override
  public int managementId() {
    return managementId;
  }

  /**
   * @return the value of the {@code action} attribute
   */
  @JsonProperty
  @Override
  public AuditAction getAction() {
    return action;
  }

  /**
   * @return the value of the {@code actionAt} attribute
   */
  @JsonProperty
  @Override
  public long getActionAt() {
    return actionAt;
  }

  /**
   * @return the value of the {@code authSource} attribute
   */
  @JsonProperty
  @Override
  public String getAuthSource() {
    return authSource;
  }

  /**
   * @return the value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterManagementRecord#getHubspotterManagementId() hubspotterManagementId} attribute.
   * A value equality check is used to prevent copying if the value does not differ.
   * @param value A new value for hubspotterManagementId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterManagementAudit withHubspotterManagementId(int value) {
    // Returns this when the value is unchanged, so callers must not count on getting a distinct
    // instance back. The same holds for the other with-methods.
    if (this.hubspotterManagementId == value) return this;
    return new HubspotterManagementAudit(value, this.hubspotterId, this.managementId, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterManagementPair#hubspotterId() hubspotterId} attribute.
   * A value equality check is used to prevent copying if the value does not differ.
   * @param value A new value for hubspotterId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterManagementAudit withHubspotterId(int value) {
    if (this.hubspotterId == value) return this;
    return new HubspotterManagementAudit(this.hubspotterManagementId, value, this.managementId, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterManagementPair#managementId() managementId} attribute.
   * A value equality check is used to prevent copying if the value does not differ.
   * @param value A new value for managementId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterManagementAudit withManagementId(int value) {
    if (this.managementId == value) return this;
    return new HubspotterManagementAudit(this.hubspotterManagementId, this.hubspotterId, value, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAction() action} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterManagementAudit withAction(AuditAction value) {
    // The identity test runs before the null check. action is never null here, so passing null
    // always fails the identity test and then throws NullPointerException with the message
    // "action".
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new HubspotterManagementAudit(this.hubspotterManagementId, this.hubspotterId, this.managementId, newValue, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying if the value does not differ.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterManagementAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new HubspotterManagementAudit(this.hubspotterManagementId, this.hubspotterId, this.managementId, this.action, value, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAuthSource() authSource} attribute.
   * A value equality check is used to prevent copying if the value does not differ.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterManagementAudit withAuthSource(String value) {
    // equals runs on the current non-null value first. With null it returns false, and
    // requireNonNull then throws NullPointerException with the message "authSource". An equal but
    // separate String also returns this, so the stored reference is kept.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new HubspotterManagementAudit(this.hubspotterManagementId, this.hubspotterId, this.managementId, this.action, this.actionAt, newValue, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Identifiable#getId() id} attribute.
   * A value equality check is used to prevent copying if the value does not differ.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterManagementAudit withId(int value) {
    if (this.id == value) return this;
    return new HubspotterManagementAudit(this.hubspotterManagementId, this.hubspotterId, this.managementId, this.action, this.actionAt, this.authSource, value);
  }

  /**
   * This instance is equal to all instances of {@code HubspotterManagementAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof HubspotterManagementAudit
        && equalTo((HubspotterManagementAudit) another);
  }

  /**
   * Compares all seven attributes, including id. Two audits that differ only in id are not equal
   * and may hash differently.
   */
  private boolean equalTo(HubspotterManagementAudit another) {
    return hubspotterManagementId == another.hubspotterManagementId
        && hubspotterId == another.hubspotterId
        && managementId == another.managementId
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource)
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code hubspotterManagementId}, {@code hubspotterId}, {@code managementId}, {@code action}, {@code actionAt}, {@code authSource}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash starts at 31, then each attribute multiplies it by 17 and adds the attribute's
    // hash, wrapping silently on int overflow. For example, hubspotterManagementId 1 then
    // hubspotterId 2 give 31*17+1 = 528, then 528*17+2 = 8978. The field order matters, so
    // reordering these lines changes every hash.
    int h = 31;
    h = h * 17 + hubspotterManagementId;
    h = h * 17 + hubspotterId;
    h = h * 17 + managementId;
    h = h * 17 + action.hashCode();
    // Long.hashCode folds the high 32 bits into the low 32 bits, so two actionAt values with equal
    // halves XORed hash alike.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code HubspotterManagementAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // authSource appears verbatim in the output, so this string carries whatever value was stored.
    return "HubspotterManagementAudit{"
        + "hubspotterManagementId=" + hubspotterManagementId
        + ", hubspotterId=" + hubspotterId
        + ", managementId=" + managementId
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + ", id=" + id
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate extends ManagementRefValue {
    /**
     * Write-only sink for Jackson. A primitive field defaults to 0 whether or not JSON held it, so
     * each one has an IsSet flag. The object fields use null as the absent marker instead.
     */
    int hubspotterManagementId;
    boolean hubspotterManagementIdIsSet;
    int hubspotterId;
    boolean hubspotterIdIsSet;
    int managementId;
    boolean managementIdIsSet;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtIsSet;
    @Nullable String authSource;
    int id;
    boolean idIsSet;

    @JsonProperty
    public void setHubspotterManagementId(int hubspotterManagementId) {
      this.hubspotterManagementId = hubspotterManagementId;
      this.hubspotterManagementIdIsSet = true;
    }

    @JsonProperty
    public void setHubspotterId(int hubspotterId) {
      this.hubspotterId = hubspotterId;
      this.hubspotterIdIsSet = true;
    }

    @JsonProperty
    public void setManagementId(int managementId) {
      this.managementId = managementId;
      this.managementIdIsSet = true;
    }

    /**
     * A JSON null stores null here. fromJson then treats the property as absent, so build fails
     * and names action.
     */
    @JsonProperty
    public void setAction(AuditAction action) {
      this.action = action;
    }

    @JsonProperty
    public void setActionAt(long actionAt) {
      this.actionAt = actionAt;
      this.actionAtIsSet = true;
    }

    @JsonProperty
    public void setAuthSource(String authSource) {
      // A JSON null stores null here. fromJson then treats the property as absent, so build fails
      // and names authSource.
      this.authSource = authSource;
    }

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idIsSet = true;
    }

    /**
     * These accessors throw because nothing reads the delegate through them. fromJson reads the
     * fields directly.
     */
    @Override
    public int getHubspotterManagementId() { throw new UnsupportedOperationException(); }
    @Override
    public int hubspotterId() { throw new UnsupportedOperationException(); }
    @Override
    public int managementId() { throw new UnsupportedOperationException(); }
    @Override
    public AuditAction getAction() { throw new UnsupportedOperationException(); }
    @Override
    public long getActionAt() { throw new UnsupportedOperationException(); }
    @Override
    public String getAuthSource() { throw new UnsupportedOperationException(); }
    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static HubspotterManagementAudit fromJson(JsonDelegate json) {
    // Forwards only the properties JSON actually supplied. A missing property keeps its init bit,
    // and build throws BuildException listing it. An explicit 0 counts as set, because the IsSet
    // flag is true.
    HubspotterManagementAudit.Builder builder = HubspotterManagementAudit.builder();
    if (json.hubspotterManagementIdIsSet) {
      builder.setHubspotterManagementId(json.hubspotterManagementId);
    }
    if (json.hubspotterIdIsSet) {
      builder.setHubspotterId(json.hubspotterId);
    }
    if (json.managementIdIsSet) {
      builder.setManagementId(json.managementId);
    }
    if (json.action != null) {
      builder.setAction(json.action);
    }
    if (json.actionAtIsSet) {
      builder.setActionAt(json.actionAt);
    }
    if (json.authSource != null) {
      builder.setAuthSource(json.authSource);
    }
    if (json.idIsSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ManagementRefValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubspotterManagementAudit instance
   */
  public static HubspotterManagementAudit copyOf(ManagementRefValue instance) {
    // Returns an instance of this class unchanged. Any other value is copied through fromView,
    // which sets only the attributes whose interfaces the value implements. build throws
    // BuildException if any attribute stays unset.
    if (instance instanceof HubspotterManagementAudit) {
      return (HubspotterManagementAudit) instance;
    }
    return HubspotterManagementAudit.builder()
        .fromView(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubspotterManagementAudit HubspotterManagementAudit}.
   * @return A new HubspotterManagementAudit builder
   */
  public static HubspotterManagementAudit.Builder builder() {
    return new HubspotterManagementAudit.Builder();
  }

  /**
   * Builds instances of type {@link HubspotterManagementAudit HubspotterManagementAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * There is one bit per required attribute, and each setter clears its own bit. For example,
     * after setHubspotterManagementId and setId, initBits is 0x7f & ~0x1 & ~0x40 = 0x3e.
     */
    private static final long INIT_BIT_HUBSPOTTER_MANAGEMENT_ID = 0x1L;
    private static final long INIT_BIT_HUBSPOTTER_ID = 0x2L;
    private static final long INIT_BIT_MANAGEMENT_ID = 0x4L;
    private static final long INIT_BIT_ACTION = 0x8L;
    private static final long INIT_BIT_ACTION_AT = 0x10L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x20L;
    private static final long INIT_BIT_ID = 0x40L;
    /**
     * 0x7f sets the seven low bits, marking all seven attributes unset. A new attribute needs its
     * own bit and a wider start mask, or build would not require it.
     */
    private long initBits = 0x7fL;

    private int hubspotterManagementId;
    private int hubspotterId;
    private int managementId;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubspotterManagementRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} HubspotterManagementAudit builder for use in a chained invocation
     */
  public final Builder fromHubspotterManagementRecord(HubspotterManagementRecord instance) {
      // The cast to Object makes this call the private from(Object). from then checks every
      // interface the instance implements, not only the declared parameter type.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} HubspotterManagementAudit builder for use in a chained invocation
     */
  public final Builder fromActionRecord(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubspotterManagementPair} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} HubspotterManagementAudit builder for use in a chained invocation
     */
  public final Builder fromHubspotterAndManagement(HubspotterManagementPair instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} HubspotterManagementAudit builder for use in a chained invocation
     */
  public final Builder fromIdentifiedRecord(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ManagementRefValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} HubspotterManagementAudit builder for use in a chained invocation
     */
  public final Builder fromView(ManagementRefValue instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * These are independent ifs, not else-if, so one object implementing several interfaces fills
     * all matching attributes. Values already in the builder are overwritten. A null action or
     * authSource from the source throws NullPointerException midway, leaving the earlier
     * attributes set.
     */
    private void from(Object object) {
      if (object instanceof HubspotterManagementRecord) {
        HubspotterManagementRecord instance = (HubspotterManagementRecord) object;
        setHubspotterManagementId(instance.getHubspotterManagementId());
      }
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof HubspotterManagementPair) {
        HubspotterManagementPair instance = (HubspotterManagementPair) object;
        setHubspotterId(instance.hubspotterId());
        setManagementId(instance.managementId());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link HubspotterManagementRecord#getHubspotterManagementId() hubspotterManagementId} attribute.
     * @param hubspotterManagementId The value for hubspotterManagementId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubspotterManagementId(int hubspotterManagementId) {
      this.hubspotterManagementId = hubspotterManagementId;
      // Calling a setter again overwrites the value and leaves the bit cleared. Once set, an
      // attribute cannot be marked unset again.
      initBits &= ~INIT_BIT_HUBSPOTTER_MANAGEMENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterManagementPair#hubspotterId() hubspotterId} attribute.
     * @param hubspotterId The value for hubspotterId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubspotterId(int hubspotterId) {
      this.hubspotterId = hubspotterId;
      initBits &= ~INIT_BIT_HUBSPOTTER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterManagementPair#managementId() managementId} attribute.
     * @param managementId The value for managementId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setManagementId(int managementId) {
      this.managementId = managementId;
      initBits &= ~INIT_BIT_MANAGEMENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAction(AuditAction action) {
      // Rejecting null here keeps action non-null in every built instance, which equals and
      // hashCode rely on.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAuthSource(String authSource) {
      // Rejecting null here keeps authSource non-null in every built instance, which equals,
      // hashCode and withAuthSource rely on.
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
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
     * Builds a new {@link HubspotterManagementAudit HubspotterManagementAudit}.
     * @return An immutable instance of HubspotterManagementAudit
     * @throws BuildException if some required attributes are not set
     */
    public HubspotterManagementAudit build() throws BuildException {
      // The check must run before construction, since the constructor accepts unset defaults such
      // as 0 and null. The builder stays usable afterwards, and a second build yields an equal
      // instance.
      checkRequiredAttributes();
      return new HubspotterManagementAudit(hubspotterManagementId, hubspotterId, managementId, action, actionAt, authSource, id);
    }

    private boolean isHubspotterManagementIdUnset() {
      return (initBits & INIT_BIT_HUBSPOTTER_MANAGEMENT_ID) != 0;
    }

    private boolean isHubspotterIdUnset() {
      return (initBits & INIT_BIT_HUBSPOTTER_ID) != 0;
    }

    private boolean isManagementIdUnset() {
      return (initBits & INIT_BIT_MANAGEMENT_ID) != 0;
    }

    private boolean isActionUnset() {
      return (initBits & INIT_BIT_ACTION) != 0;
    }

    private boolean isActionAtUnset() {
      return (initBits & INIT_BIT_ACTION_AT) != 0;
    }

    private boolean isAuthSourceUnset() {
      return (initBits & INIT_BIT_AUTH_SOURCE) != 0;
    }

    private boolean isIdUnset() {
      return (initBits & INIT_BIT_ID) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means at least one attribute was never set.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Lists the unset attributes in declaration order, for example "[action, id]" when only those
     * two are missing.
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isHubspotterManagementIdUnset()) attributes.add("hubspotterManagementId");
      if (isHubspotterIdUnset()) attributes.add("hubspotterId");
      if (isManagementIdUnset()) attributes.add("managementId");
      if (isActionUnset()) attributes.add("action");
      if (isActionAtUnset()) attributes.add("actionAt");
      if (isAuthSourceUnset()) attributes.add("authSource");
      if (isIdUnset()) attributes.add("id");
      return "Cannot build HubspotterManagementAudit, some of required attributes are not set " + attributes;
    }
  }
}
