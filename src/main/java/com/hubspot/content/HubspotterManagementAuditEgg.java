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
 * Immutable value with the same six attributes as HubspotterManagementAudit, without id. Instances
 * come only from the Builder, the with-methods, copyOf or fromJson, so action and authSource are
 * always non-null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubspotterManagementAuditEgg extends ManagementRefEggBase {
  private final int hubspotterManagementId;
  private final int hubspotterId;
  private final int managementId;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  /**
   * Performs no checks. Callers must pass a non-null action and authSource, because equals,
   * hashCode and withAuthSource dereference them.
   */
  private HubspotterManagementAuditEgg(
      int hubspotterManagementId,
      int hubspotterId,
      int managementId,
      AuditAction action,
      long actionAt,
      String authSource) {
    this.hubspotterManagementId = hubspotterManagementId;
    this.hubspotterId = hubspotterId;
    this.managementId = managementId;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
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
   * Copy the current immutable object by setting a value for the {@link HubspotterManagementRecord#getHubspotterManagementId() hubspotterManagementId} attribute.
   * A value equality check is used to prevent copying if the value does not differ.
   * @param value A new value for hubspotterManagementId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterManagementAuditEgg withHubspotterManagementId(int value) {
    // Returns this when the value is unchanged, so callers must not count on a distinct instance.
    // The same holds for the other with-methods.
    if (this.hubspotterManagementId == value) return this;
    return new HubspotterManagementAuditEgg(value, this.hubspotterId, this.managementId, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterManagementPair#hubspotterId() hubspotterId} attribute.
   * A value equality check is used to prevent copying if the value does not differ.
   * @param value A new value for hubspotterId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterManagementAuditEgg withHubspotterId(int value) {
    if (this.hubspotterId == value) return this;
    return new HubspotterManagementAuditEgg(this.hubspotterManagementId, value, this.managementId, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterManagementPair#managementId() managementId} attribute.
   * A value equality check is used to prevent copying if the value does not differ.
   * @param value A new value for managementId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterManagementAuditEgg withManagementId(int value) {
    if (this.managementId == value) return this;
    return new HubspotterManagementAuditEgg(this.hubspotterManagementId, this.hubspotterId, value, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAction() action} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterManagementAuditEgg withAction(AuditAction value) {
    // The identity test comes first. action is never null here, so null always reaches
    // requireNonNull and throws NullPointerException with the message "action".
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new HubspotterManagementAuditEgg(this.hubspotterManagementId, this.hubspotterId, this.managementId, newValue, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying if the value does not differ.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterManagementAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new HubspotterManagementAuditEgg(this.hubspotterManagementId, this.hubspotterId, this.managementId, this.action, value, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAuthSource() authSource} attribute.
   * A value equality check is used to prevent copying if the value does not differ.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterManagementAuditEgg withAuthSource(String value) {
    // equals runs on the current non-null value. With null it returns false, and requireNonNull
    // then throws NullPointerException with the message "authSource".
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new HubspotterManagementAuditEgg(this.hubspotterManagementId, this.hubspotterId, this.managementId, this.action, this.actionAt, newValue);
  }

  /**
   * This instance is equal to all instances of {@code HubspotterManagementAuditEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof HubspotterManagementAuditEgg
        && equalTo((HubspotterManagementAuditEgg) another);
  }

  /**
   * Compares all six attributes. There is no id, so two eggs with equal fields are equal.
   */
  private boolean equalTo(HubspotterManagementAuditEgg another) {
    return hubspotterManagementId == another.hubspotterManagementId
        && hubspotterId == another.hubspotterId
        && managementId == another.managementId
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code hubspotterManagementId}, {@code hubspotterId}, {@code managementId}, {@code action}, {@code actionAt}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same 31 seed and multiply-by-17 scheme as the audit, over six attributes. For
    // example, hubspotterManagementId 1 then hubspotterId 2 give 528, then 8978. Overflow wraps
    // silently.
    int h = 31;
    h = h * 17 + hubspotterManagementId;
    h = h * 17 + hubspotterId;
    h = h * 17 + managementId;
    h = h * 17 + action.hashCode();
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code HubspotterManagementAuditEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // authSource appears verbatim in the output.
    return "HubspotterManagementAuditEgg{"
        + "hubspotterManagementId=" + hubspotterManagementId
        + ", hubspotterId=" + hubspotterId
        + ", managementId=" + managementId
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate extends ManagementRefEggBase {
    /**
     * Write-only sink for Jackson. The primitive fields carry IsSet flags because 0 cannot show
     * absence. action and authSource use null as the absent marker.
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
     * A JSON null stores null here, and fromJson treats it as absent, so build fails and names
     * action.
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

    /**
     * A JSON null stores null here, and fromJson treats it as absent, so build fails and names
     * authSource.
     */
    @JsonProperty
    public void setAuthSource(String authSource) {
      this.authSource = authSource;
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
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static HubspotterManagementAuditEgg fromJson(JsonDelegate json) {
    // Forwards only the properties JSON supplied. Any missing property leaves its bit set, so
    // build throws BuildException listing it. An explicit 0 counts as set.
    HubspotterManagementAuditEgg.Builder builder = HubspotterManagementAuditEgg.builder();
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
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ManagementRefEggBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubspotterManagementAuditEgg instance
   */
  public static HubspotterManagementAuditEgg copyOf(ManagementRefEggBase instance) {
    // Returns an instance of this class unchanged. Any other value is copied through fromView.
    // Attributes whose interfaces the value lacks stay unset, and build then throws.
    if (instance instanceof HubspotterManagementAuditEgg) {
      return (HubspotterManagementAuditEgg) instance;
    }
    return HubspotterManagementAuditEgg.builder()
        .fromView(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubspotterManagementAuditEgg HubspotterManagementAuditEgg}.
   * @return A new HubspotterManagementAuditEgg builder
   */
  public static HubspotterManagementAuditEgg.Builder builder() {
    return new HubspotterManagementAuditEgg.Builder();
  }

  /**
   * Builds instances of type {@link HubspotterManagementAuditEgg HubspotterManagementAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * There is one bit per required attribute, and each setter clears its own bit. For example,
     * after setAction and setAuthSource, initBits is 0x3f & ~0x8 & ~0x20 = 0x17.
     */
    private static final long INIT_BIT_HUBSPOTTER_MANAGEMENT_ID = 0x1L;
    private static final long INIT_BIT_HUBSPOTTER_ID = 0x2L;
    private static final long INIT_BIT_MANAGEMENT_ID = 0x4L;
    private static final long INIT_BIT_ACTION = 0x8L;
    private static final long INIT_BIT_ACTION_AT = 0x10L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x20L;
    /**
     * 0x3f sets the six low bits, marking all six attributes unset. A new attribute needs a new
     * bit and a wider start mask.
     */
    private long initBits = 0x3fL;

    private int hubspotterManagementId;
    private int hubspotterId;
    private int managementId;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubspotterManagementRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} HubspotterManagementAuditEgg builder for use in a chained invocation
     */
  public final Builder fromHubspotterManagementRecord(HubspotterManagementRecord instance) {
      Objects.requireNonNull(instance, "instance");
      // The cast to Object routes the call to the private from(Object), which checks every
      // interface the instance implements.
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} HubspotterManagementAuditEgg builder for use in a chained invocation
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
     * @return {@code this} HubspotterManagementAuditEgg builder for use in a chained invocation
     */
  public final Builder fromHubspotterAndManagement(HubspotterManagementPair instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ManagementRefEggBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} HubspotterManagementAuditEgg builder for use in a chained invocation
     */
  public final Builder fromView(ManagementRefEggBase instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * These are independent ifs, so an object implementing several interfaces fills all matching
     * attributes and overwrites earlier values. Nothing here reads an id. A null action or
     * authSource from the source throws midway, leaving the earlier attributes set.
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
    }

    /**
     * Initializes the value for the {@link HubspotterManagementRecord#getHubspotterManagementId() hubspotterManagementId} attribute.
     * @param hubspotterManagementId The value for hubspotterManagementId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubspotterManagementId(int hubspotterManagementId) {
      this.hubspotterManagementId = hubspotterManagementId;
      // Calling the setter again overwrites the value. The bit stays cleared and cannot be
      // restored.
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
      // Rejecting null here keeps action non-null in every built instance.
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
      // Rejecting null here keeps authSource non-null in every built instance.
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Builds a new {@link HubspotterManagementAuditEgg HubspotterManagementAuditEgg}.
     * @return An immutable instance of HubspotterManagementAuditEgg
     * @throws BuildException if some required attributes are not set
     */
    public HubspotterManagementAuditEgg build() throws BuildException {
      // Must run before construction, because the constructor would accept unset 0 and null
      // defaults.
      checkRequiredAttributes();
      return new HubspotterManagementAuditEgg(hubspotterManagementId, hubspotterId, managementId, action, actionAt, authSource);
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

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means at least one attribute was never set.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Lists the unset attributes in declaration order, for example "[hubspotterId, actionAt]".
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isHubspotterManagementIdUnset()) attributes.add("hubspotterManagementId");
      if (isHubspotterIdUnset()) attributes.add("hubspotterId");
      if (isManagementIdUnset()) attributes.add("managementId");
      if (isActionUnset()) attributes.add("action");
      if (isActionAtUnset()) attributes.add("actionAt");
      if (isAuthSourceUnset()) attributes.add("authSource");
      return "Cannot build HubspotterManagementAuditEgg, some of required attributes are not set " + attributes;
    }
  }
}
