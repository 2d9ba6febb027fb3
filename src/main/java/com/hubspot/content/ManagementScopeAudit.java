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
 * Immutable implementation of {@link ManagementScopeAuditBase}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ManagementScopeAudit extends ManagementScopeAuditBase {
  /**
   * Every instance comes from the builder or a with method, and both reject a null action or
   * authSource. That is why equals, hashCode and the with methods dereference these two fields
   * without a null check.
   */
  private final int managementScopeId;
  private final int managementId;
  private final int scopeId;
  private final boolean approved;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  private ManagementScopeAudit(
      int managementScopeId,
      int managementId,
      int scopeId,
      boolean approved,
      AuditAction action,
      long actionAt,
      String authSource,
      int id) {
    // No validation happens here. Callers must pass a non-null action and authSource, as build and
    // the with methods do.
    this.managementScopeId = managementScopeId;
    this.managementId = managementId;
    this.scopeId = scopeId;
    this.approved = approved;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
  }

  /**
   * @return {@inheritDoc}
   */
  @JsonProperty
  @Override
  public int getManagementScopeId() {
    return managementScopeId;
  }

  /**
   * @return {@inheritDoc}
   */
  @JsonProperty
  @Override
  public int getManagementId() {
    return managementId;
  }

  /**
   * @return {@inheritDoc}
   */
  @JsonProperty
  @Override
  public int getScopeId() {
    return scopeId;
  }

  /**
   * @return {@inheritDoc}
   */
  @JsonProperty
  @Override
  public boolean isApproved() {
    return approved;
  }

  /**
   * @return {@inheritDoc}
   */
  @JsonProperty
  @Override
  public AuditAction getAction() {
    return action;
  }

  /**
   * @return {@inheritDoc}
   */
  @JsonProperty
  @Override
  public long getActionAt() {
    return actionAt;
  }

  /**
   * @return {@inheritDoc}
   */
  @JsonProperty
  @Override
  public String getAuthSource() {
    return authSource;
  }

  /**
   * @return {@inheritDoc}
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagementScopeAuditBase#getManagementScopeId() managementScopeId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for managementScopeId
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeAudit withManagementScopeId(int value) {
    // An equal value yields the same instance, so callers must not rely on a with method always
    // returning a new object.
    if (this.managementScopeId == value) return this;
    return new ManagementScopeAudit(
        value,
        this.managementId,
        this.scopeId,
        this.approved,
        this.action,
        this.actionAt,
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagementScopeAuditBase#getManagementId() managementId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for managementId
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeAudit withManagementId(int value) {
    if (this.managementId == value) return this;
    return new ManagementScopeAudit(
        this.managementScopeId,
        value,
        this.scopeId,
        this.approved,
        this.action,
        this.actionAt,
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagementScopeAuditBase#getScopeId() scopeId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scopeId
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeAudit withScopeId(int value) {
    if (this.scopeId == value) return this;
    return new ManagementScopeAudit(
        this.managementScopeId,
        this.managementId,
        value,
        this.approved,
        this.action,
        this.actionAt,
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagementScopeAuditBase#isApproved() approved} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for approved
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeAudit withApproved(boolean value) {
    if (this.approved == value) return this;
    return new ManagementScopeAudit(
        this.managementScopeId,
        this.managementId,
        this.scopeId,
        value,
        this.action,
        this.actionAt,
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagementScopeAuditBase#getAction() action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeAudit withAction(AuditAction value) {
    // The reference check runs before the null check, so passing the current action returns this.
    // A null value never matches a stored action and fails in requireNonNull with the message
    // "action".
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new ManagementScopeAudit(
        this.managementScopeId,
        this.managementId,
        this.scopeId,
        this.approved,
        newValue,
        this.actionAt,
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagementScopeAuditBase#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new ManagementScopeAudit(
        this.managementScopeId,
        this.managementId,
        this.scopeId,
        this.approved,
        this.action,
        value,
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagementScopeAuditBase#getAuthSource() authSource} attribute.
   * An equality check is used so in case the new value is equal
   * it won't create new value object and will just return the current one.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeAudit withAuthSource(String value) {
    // equals on a null argument is false, so a null value falls through to requireNonNull and
    // throws rather than returning this.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new ManagementScopeAudit(
        this.managementScopeId,
        this.managementId,
        this.scopeId,
        this.approved,
        this.action,
        this.actionAt,
        newValue,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagementScopeAuditBase#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeAudit withId(int value) {
    if (this.id == value) return this;
    return new ManagementScopeAudit(
        this.managementScopeId,
        this.managementId,
        this.scopeId,
        this.approved,
        this.action,
        this.actionAt,
        this.authSource,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ManagementScopeAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Only ManagementScopeAudit instances can be equal. Another ManagementScopeAuditBase holding
    // the same values is not, although copyOf would turn it into an equal one.
    if (this == another) return true;
    return another instanceof ManagementScopeAudit
        && isEqualTo((ManagementScopeAudit) another);
  }

  private boolean isEqualTo(ManagementScopeAudit another) {
    // All eight attributes are compared, including id, so two audits that differ only in id are
    // distinct.
    return managementScopeId == another.managementScopeId
        && managementId == another.managementId
        && scopeId == another.scopeId
        && approved == another.approved
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource)
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code managementScopeId}, {@code managementId}, {@code scopeId}, {@code approved}, {@code action}, {@code actionAt}, {@code authSource}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, then each attribute is folded in as h * 17 + value, with silent int overflow.
    // Example: managementScopeId 2 gives 31 * 17 + 2 = 529, and managementId 3 then gives 529 * 17
    // + 3 = 8996. Every attribute compared in isEqualTo is folded in, which keeps equal instances
    // hashing alike.
    int h = 31;
    h = h * 17 + managementScopeId;
    h = h * 17 + managementId;
    h = h * 17 + scopeId;
    // Boolean.hashCode yields 1231 for true and 1237 for false.
    h = h * 17 + Boolean.hashCode(approved);
    h = h * 17 + action.hashCode();
    // Long.hashCode XORs the high and low 32 bits, so the full long value affects the hash.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code ManagementScopeAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // authSource is printed verbatim, so whatever it holds reaches any log that prints this
    // object.
    return "ManagementScopeAudit{"
        + "managementScopeId=" + managementScopeId
        + ", managementId=" + managementId
        + ", scopeId=" + scopeId
        + ", approved=" + approved
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + ", id=" + id
        + "}";
  }

  /**
   * Used as the argument for {@link #fromJson(JsonDelegate)} creator method.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate extends ManagementScopeAuditBase {
    /**
     * Primitive fields default to 0 or false, which cannot be told apart from a value sent in the
     * JSON. Each therefore has a companion Set flag, while action and authSource use null to mean
     * absent.
     */
    int managementScopeId;
    boolean managementScopeIdSet;
    int managementId;
    boolean managementIdSet;
    int scopeId;
    boolean scopeIdSet;
    boolean approved;
    boolean approvedSet;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;
    int id;
    boolean idSet;

    @JsonProperty
    public void setManagementScopeId(int managementScopeId) {
      this.managementScopeId = managementScopeId;
      this.managementScopeIdSet = true;
    }

    @JsonProperty
    public void setManagementId(int managementId) {
      this.managementId = managementId;
      this.managementIdSet = true;
    }

    @JsonProperty
    public void setScopeId(int scopeId) {
      this.scopeId = scopeId;
      this.scopeIdSet = true;
    }

    @JsonProperty
    public void setApproved(boolean approved) {
      this.approved = approved;
      this.approvedSet = true;
    }

    /**
     * There is no flag here. A JSON null for action leaves the field null, and fromJson treats
     * that the same as a missing property.
     */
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

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    /**
     * These getters exist only to satisfy the abstract parent. fromJson reads the delegate's
     * fields directly, and calling any getter throws.
     */
    @Override
    public int getManagementScopeId() { throw new UnsupportedOperationException(); }
    @Override
    public int getManagementId() { throw new UnsupportedOperationException(); }
    @Override
    public int getScopeId() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isApproved() { throw new UnsupportedOperationException(); }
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
   */
  @Deprecated
  @JsonCreator
  static ManagementScopeAudit fromJson(JsonDelegate json) {
    // Only attributes present in the JSON are passed to the builder. Any absent one keeps its init
    // bit, so build throws MissingAttributesException naming it instead of producing a default 0,
    // false or null.
    ManagementScopeAuditBuilder builder = ManagementScopeAudit.builder();
    if (json.managementScopeIdSet) {
      builder.setManagementScopeId(json.managementScopeId);
    }
    if (json.managementIdSet) {
      builder.setManagementId(json.managementId);
    }
    if (json.scopeIdSet) {
      builder.setScopeId(json.scopeId);
    }
    if (json.approvedSet) {
      builder.setApproved(json.approved);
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
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ManagementScopeAuditBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ManagementScopeAudit instance
   */
  public static ManagementScopeAudit copyOf(ManagementScopeAuditBase instance) {
    // An existing ManagementScopeAudit is returned as is, with no copy, since it cannot change.
    if (instance instanceof ManagementScopeAudit) {
      return (ManagementScopeAudit) instance;
    }
    // Values are read through whichever of the builder's interfaces the instance implements. build
    // throws if that leaves any attribute unset.
    return ManagementScopeAudit.builder()
        .fromIdentifiedScope(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ManagementScopeAudit ManagementScopeAudit}.
   * <pre>
   * ManagementScopeAudit.builder()
   *    .setManagementScopeId(int) // required {@link ManagementScopeAuditBase#getManagementScopeId() managementScopeId}
   *    .setManagementId(int) // required {@link ManagementScopeAuditBase#getManagementId() managementId}
   *    .setScopeId(int) // required {@link ManagementScopeAuditBase#getScopeId() scopeId}
   *    .setApproved(boolean) // required {@link ManagementScopeAuditBase#isApproved() approved}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link ManagementScopeAuditBase#getAction() action}
   *    .setActionAt(long) // required {@link ManagementScopeAuditBase#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link ManagementScopeAuditBase#getAuthSource() authSource}
   *    .setId(int) // required {@link ManagementScopeAuditBase#getId() id}
   *    .build();
   * </pre>
   * @return A new ManagementScopeAudit builder
   */
  public static ManagementScopeAuditBuilder builder() {
    return new ManagementScopeAuditBuilder();
  }

  /**
   * Builds instances of type {@link ManagementScopeAudit ManagementScopeAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ManagementScopeAuditBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ManagementScopeAuditBuilder {
    /**
     * There is one bit per required attribute, and the eight bits together make 0xff.
     */
    private static final long INIT_BIT_MANAGEMENT_SCOPE_ID = 0x1L;
    private static final long INIT_BIT_MANAGEMENT_ID = 0x2L;
    private static final long INIT_BIT_SCOPE_ID = 0x4L;
    private static final long INIT_BIT_APPROVED = 0x8L;
    private static final long INIT_BIT_ACTION = 0x10L;
    private static final long INIT_BIT_ACTION_AT = 0x20L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x40L;
    private static final long INIT_BIT_ID = 0x80L;
    /**
     * The builder starts with all eight bits set, meaning nothing is initialized. Each setter
     * clears its own bit and nothing sets a bit again, so build succeeds only once every setter
     * has run at least once. Example: after every setter except setAction and setId, initBits is
     * 0x10 | 0x80 = 0x90.
     */
    private long initBits = 0xffL;

    private int managementScopeId;
    private int managementId;
    private int scopeId;
    private boolean approved;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    private ManagementScopeAuditBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditBuilder fromEntry(AuditRecord instance) {
      // Null is rejected here because from would otherwise fall through every instanceof check and
      // silently change nothing.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.ManagementScopeView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditBuilder fromApproval(ManagementScopeView instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.ManagementScopeIdentity} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditBuilder fromIdentity(ManagementScopeIdentity instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditBuilder fromIdentifiable(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.ManagementScopeAuditBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditBuilder fromIdentifiedScope(ManagementScopeAuditBase instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The checks are independent ifs rather than else-if, so an object implementing several of
     * these interfaces fills every matching group. A ManagementScopeIdentity is also an
     * AuditRecord and a ManagementScopeView, so it fills seven attributes and leaves id unset
     * unless it is also Identifiable.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof ManagementScopeView) {
        ManagementScopeView instance = (ManagementScopeView) object;
        setScopeId(instance.getScopeId());
        setApproved(instance.isApproved());
        setManagementId(instance.getManagementId());
      }
      if (object instanceof ManagementScopeIdentity) {
        ManagementScopeIdentity instance = (ManagementScopeIdentity) object;
        setManagementScopeId(instance.getManagementScopeId());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link ManagementScopeAuditBase#getManagementScopeId() managementScopeId} attribute.
     * @param managementScopeId The value for managementScopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditBuilder setManagementScopeId(int managementScopeId) {
      this.managementScopeId = managementScopeId;
      initBits &= ~INIT_BIT_MANAGEMENT_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ManagementScopeAuditBase#getManagementId() managementId} attribute.
     * @param managementId The value for managementId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditBuilder setManagementId(int managementId) {
      this.managementId = managementId;
      initBits &= ~INIT_BIT_MANAGEMENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ManagementScopeAuditBase#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditBuilder setScopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ManagementScopeAuditBase#isApproved() approved} attribute.
     * @param approved The value for approved 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditBuilder setApproved(boolean approved) {
      this.approved = approved;
      initBits &= ~INIT_BIT_APPROVED;
      return this;
    }

    /**
     * Initializes the value for the {@link ManagementScopeAuditBase#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditBuilder setAction(AuditAction action) {
      // requireNonNull runs before the bit is cleared, so a null action throws and action still
      // counts as missing.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link ManagementScopeAuditBase#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link ManagementScopeAuditBase#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditBuilder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link ManagementScopeAuditBase#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditBuilder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link ManagementScopeAudit ManagementScopeAudit}.
     * @return An immutable instance of ManagementScopeAudit
     * @throws MissingAttributesException if any required attributes are missing
     */
    public ManagementScopeAudit build() throws MissingAttributesException {
      // The check runs before the constructor, so a partly filled builder never produces an
      // instance with a null action or authSource. The builder is not reset, so calling build
      // again returns another equal instance.
      checkRequiredAttributes();
      return new ManagementScopeAudit(
          managementScopeId,
          managementId,
          scopeId,
          approved,
          action,
          actionAt,
          authSource,
          id);
    }

    private boolean isManagementScopeIdUnset() {
      return (initBits & INIT_BIT_MANAGEMENT_SCOPE_ID) != 0;
    }

    private boolean isManagementIdUnset() {
      return (initBits & INIT_BIT_MANAGEMENT_ID) != 0;
    }

    private boolean isScopeIdUnset() {
      return (initBits & INIT_BIT_SCOPE_ID) != 0;
    }

    private boolean isApprovedUnset() {
      return (initBits & INIT_BIT_APPROVED) != 0;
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

    private void checkRequiredAttributes() throws MissingAttributesException {
      // Any remaining bit means at least one setter was never called.
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      // Names are listed in bit order, so for initBits 0x90 the message ends with [action, id].
      List<String> attributes = new ArrayList<>();
      if (isManagementScopeIdUnset()) attributes.add("managementScopeId");
      if (isManagementIdUnset()) attributes.add("managementId");
      if (isScopeIdUnset()) attributes.add("scopeId");
      if (isApprovedUnset()) attributes.add("approved");
      if (isActionUnset()) attributes.add("action");
      if (isActionAtUnset()) attributes.add("actionAt");
      if (isAuthSourceUnset()) attributes.add("authSource");
      if (isIdUnset()) attributes.add("id");
      return "Cannot build ManagementScopeAudit, some of required attributes are not set " + attributes;
    }
  }
}
