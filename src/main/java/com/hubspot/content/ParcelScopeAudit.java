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
 * Immutable value with seven required attributes. Instances come only from the builder or a with*
 * copy, so action and authSource are never null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ParcelScopeAudit implements ParcelScopeAuditView {
  private final int parcelScopeId;
  private final int parcelId;
  private final int scopeId;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  /**
   * Does no checks of its own. Callers must pass a non-null action and authSource, which the
   * builder's setters and build() guarantee.
   */
  private ParcelScopeAudit(
      int parcelScopeId,
      int parcelId,
      int scopeId,
      AuditAction action,
      long actionAt,
      String authSource,
      int id) {
    this.parcelScopeId = parcelScopeId;
    this.parcelId = parcelId;
    this.scopeId = scopeId;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
  }

  /**
   * @return The value of the {@code parcelScopeId} attribute
   */
  @JsonProperty
  @Override
  public int getParcelScopeId() {
    return parcelScopeId;
  }

  /**
   * @return The value of the {@code parcelId} attribute
   */
  @JsonProperty
  @Override
  public int getParcelId() {
    return parcelId;
  }

  /**
   * @return The value of the {@code scopeId} attribute
   */
  @JsonProperty
  @Override
  public int getScopeId() {
    return scopeId;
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
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelScopeAuditView#getParcelScopeId() parcelScopeId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for parcelScopeId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelScopeAudit withParcelScopeId(int value) {
    // Returns this unchanged when the value is equal, so a no-op change allocates nothing and
    // keeps reference identity.
    if (this.parcelScopeId == value) return this;
    return new ParcelScopeAudit(value, this.parcelId, this.scopeId, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelScopeAuditView#getParcelId() parcelId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for parcelId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelScopeAudit withParcelId(int value) {
    if (this.parcelId == value) return this;
    return new ParcelScopeAudit(this.parcelScopeId, value, this.scopeId, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelScopeAuditView#getScopeId() scopeId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scopeId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelScopeAudit withScopeId(int value) {
    if (this.scopeId == value) return this;
    return new ParcelScopeAudit(this.parcelScopeId, this.parcelId, value, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelScopeAuditView#getAction() action} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final ParcelScopeAudit withAction(AuditAction value) {
    // The identity check runs first. A null value never matches the non-null field, so it falls
    // through to requireNonNull and throws NullPointerException.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new ParcelScopeAudit(this.parcelScopeId, this.parcelId, this.scopeId, newValue, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelScopeAuditView#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final ParcelScopeAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new ParcelScopeAudit(this.parcelScopeId, this.parcelId, this.scopeId, this.action, value, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelScopeAuditView#getAuthSource() authSource} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final ParcelScopeAudit withAuthSource(String value) {
    // equals(null) is false for the non-null field, so a null value reaches requireNonNull and
    // throws NullPointerException instead of being stored.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new ParcelScopeAudit(this.parcelScopeId, this.parcelId, this.scopeId, this.action, this.actionAt, newValue, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelScopeAuditView#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ParcelScopeAudit withId(int value) {
    if (this.id == value) return this;
    return new ParcelScopeAudit(this.parcelScopeId, this.parcelId, this.scopeId, this.action, this.actionAt, this.authSource, value);
  }

  /**
   * This instance is equal to all instances of {@code ParcelScopeAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ParcelScopeAudit
        && isEqualTo((ParcelScopeAudit) another);
  }

  /**
   * Compares all seven attributes. action and authSource can call equals directly because neither
   * is ever null here.
   */
  private boolean isEqualTo(ParcelScopeAudit another) {
    return parcelScopeId == another.parcelScopeId
        && parcelId == another.parcelId
        && scopeId == another.scopeId
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource)
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code parcelScopeId}, {@code parcelId}, {@code scopeId}, {@code action}, {@code actionAt}, {@code authSource}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31 and folds in each attribute with multiplier 17, in declaration order; int
    // overflow wraps silently. Example: parcelScopeId 1 gives 31*17+1 = 528, then parcelId 2 gives
    // 528*17+2 = 8978. Changing the order or the constants changes every hash.
    int h = 31;
    h = h * 17 + parcelScopeId;
    h = h * 17 + parcelId;
    h = h * 17 + scopeId;
    h = h * 17 + action.hashCode();
    // Long.hashCode mixes the high and low 32 bits of actionAt, so values that differ only above
    // bit 31 still change the hash.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code ParcelScopeAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ParcelScopeAudit{"
        + "parcelScopeId=" + parcelScopeId
        + ", parcelId=" + parcelId
        + ", scopeId=" + scopeId
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + ", id=" + id
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Json-binding</em>
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ParcelScopeAuditJson implements ParcelScopeAuditView {
    /**
     * Each primitive attribute has a *Set flag because its zero default cannot be told apart from
     * an absent JSON property. Reference attributes use null for absent instead.
     */
    int parcelScopeId;
    boolean parcelScopeIdSet;
    int parcelId;
    boolean parcelIdSet;
    int scopeId;
    boolean scopeIdSet;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;
    int id;
    boolean idSet;

    /**
     * Each setter marks its attribute present. Field auto-detection is off, so Jackson binds only
     * through these annotated setters, never the flag fields.
     */
    @JsonProperty
    public void setParcelScopeId(int parcelScopeId) {
      this.parcelScopeId = parcelScopeId;
      this.parcelScopeIdSet = true;
    }

    @JsonProperty
    public void setParcelId(int parcelId) {
      this.parcelId = parcelId;
      this.parcelIdSet = true;
    }

    @JsonProperty
    public void setScopeId(int scopeId) {
      this.scopeId = scopeId;
      this.scopeIdSet = true;
    }

    /**
     * There is no flag here, so a JSON null for action leaves the field null, which fromJson
     * treats the same as absent.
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
     * These getters exist only to satisfy the view interface and always throw
     * UnsupportedOperationException; fromJson reads the fields instead.
     */
    @Override
    public int getParcelScopeId() { throw new UnsupportedOperationException(); }

    @Override
    public int getParcelId() { throw new UnsupportedOperationException(); }

    @Override
    public int getScopeId() { throw new UnsupportedOperationException(); }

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
   * @deprecated Do not use this method directly, it exists only for the <em>Json-binding</em>
   */
  @Deprecated
  @JsonCreator
  static ParcelScopeAudit fromJson(ParcelScopeAuditJson json) {
    // Forwards only attributes that appeared in the JSON, so a missing one makes build() throw
    // BuildException naming it rather than defaulting to 0 or null. Example: {"parcelId":5} fails
    // and lists the other six.
    ParcelScopeAuditBuilder builder = ParcelScopeAudit.builder();
    if (json.parcelScopeIdSet) {
      builder.setParcelScopeId(json.parcelScopeId);
    }
    if (json.parcelIdSet) {
      builder.setParcelId(json.parcelId);
    }
    if (json.scopeIdSet) {
      builder.setScopeId(json.scopeId);
    }
    // An explicit null and an absent property are handled alike; both leave action unset and fail
    // the build.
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
   * Creates an immutable copy of a {@link ParcelScopeAuditView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ParcelScopeAudit instance
   */
  public static ParcelScopeAudit copyOf(ParcelScopeAuditView instance) {
    // Returns the same instance without copying. Any other view is read through all seven
    // accessors, so passing a ParcelScopeAuditJson throws UnsupportedOperationException.
    if (instance instanceof ParcelScopeAudit) {
      return (ParcelScopeAudit) instance;
    }
    return ParcelScopeAudit.builder()
        .fromAuditView(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ParcelScopeAudit ParcelScopeAudit}.
   * <pre>
   * ParcelScopeAudit.builder()
   *    .setParcelScopeId(int) // required {@link ParcelScopeAuditView#getParcelScopeId() parcelScopeId}
   *    .setParcelId(int) // required {@link ParcelScopeAuditView#getParcelId() parcelId}
   *    .setScopeId(int) // required {@link ParcelScopeAuditView#getScopeId() scopeId}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link ParcelScopeAuditView#getAction() action}
   *    .setActionAt(long) // required {@link ParcelScopeAuditView#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link ParcelScopeAuditView#getAuthSource() authSource}
   *    .setId(int) // required {@link ParcelScopeAuditView#getId() id}
   *    .build();
   * </pre>
   * @return A new ParcelScopeAudit builder
   */
  public static ParcelScopeAuditBuilder builder() {
    // Each call returns a fresh builder with all seven attributes marked missing.
    return new ParcelScopeAuditBuilder();
  }

  /**
   * Builds instances of type {@link ParcelScopeAudit ParcelScopeAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ParcelScopeAuditBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ParcelScopeAuditBuilder {
    /**
     * One bit per required attribute. initBits starts with all seven set, and each setter clears
     * its own bit, so build() succeeds only when initBits reaches zero.
     */
    private static final long PARCEL_SCOPE_ID_BIT = 0x1L;
    private static final long PARCEL_ID_BIT = 0x2L;
    private static final long SCOPE_ID_BIT = 0x4L;
    private static final long ACTION_BIT = 0x8L;
    private static final long ACTION_AT_BIT = 0x10L;
    private static final long AUTH_SOURCE_BIT = 0x20L;
    private static final long ID_BIT = 0x40L;
    /**
     * Example: after only setId and setAction, 0x7f & ~0x40 & ~0x8 = 0x37. That reports
     * parcelScopeId, parcelId, scopeId, actionAt and authSource as missing.
     */
    private long initBits = 0x7fL;

    private int parcelScopeId;
    private int parcelId;
    private int scopeId;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    private ParcelScopeAuditBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelScopeAuditBuilder fromAudit(AuditRecord instance) {
      // Rejects null up front; otherwise from() would match no type and silently copy nothing.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelScopeSource} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelScopeAuditBuilder fromParcelScope(ParcelScopeSource instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelScopeIdentity} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelScopeAuditBuilder fromParcelScopeView(ParcelScopeIdentity instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelScopeAuditBuilder fromIdentifiable(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelScopeAuditView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelScopeAuditBuilder fromAuditView(ParcelScopeAuditView instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Tests each interface separately rather than as else-if, so an object implementing several
     * has all their attributes copied. A ParcelScopeAuditView matches all four and fills every
     * attribute; a ParcelScopeIdentity fills all but id.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        // A null action or authSource from the source throws NullPointerException here, leaving
        // actionAt already set on the builder.
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof ParcelScopeSource) {
        ParcelScopeSource instance = (ParcelScopeSource) object;
        setScopeId(instance.getScopeId());
        setParcelId(instance.getParcelId());
      }
      if (object instanceof ParcelScopeIdentity) {
        ParcelScopeIdentity instance = (ParcelScopeIdentity) object;
        setParcelScopeId(instance.getParcelScopeId());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link ParcelScopeAuditView#getParcelScopeId() parcelScopeId} attribute.
     * @param parcelScopeId The value for parcelScopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelScopeAuditBuilder setParcelScopeId(int parcelScopeId) {
      // Setters may be called again and the last value wins. The bit stays cleared because nothing
      // marks an attribute missing again.
      this.parcelScopeId = parcelScopeId;
      initBits &= ~PARCEL_SCOPE_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelScopeAuditView#getParcelId() parcelId} attribute.
     * @param parcelId The value for parcelId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelScopeAuditBuilder setParcelId(int parcelId) {
      this.parcelId = parcelId;
      initBits &= ~PARCEL_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelScopeAuditView#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelScopeAuditBuilder setScopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~SCOPE_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelScopeAuditView#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelScopeAuditBuilder setAction(AuditAction action) {
      // Null is rejected immediately rather than at build(), so the bit is cleared only for a real
      // value.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~ACTION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelScopeAuditView#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelScopeAuditBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~ACTION_AT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelScopeAuditView#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelScopeAuditBuilder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~AUTH_SOURCE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelScopeAuditView#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelScopeAuditBuilder setId(int id) {
      this.id = id;
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Builds a new {@link ParcelScopeAudit ParcelScopeAudit}.
     * @return An immutable instance of ParcelScopeAudit
     * @throws BuildException if a required attribute is not set
     */
    public ParcelScopeAudit build() throws BuildException {
      // The check runs before construction, so a ParcelScopeAudit with unset attributes is never
      // created.
      checkRequiredAttributes();
      return new ParcelScopeAudit(parcelScopeId, parcelId, scopeId, action, actionAt, authSource, id);
    }

    private boolean isParcelScopeIdMissing() {
      return (initBits & PARCEL_SCOPE_ID_BIT) != 0;
    }

    private boolean isParcelIdMissing() {
      return (initBits & PARCEL_ID_BIT) != 0;
    }

    private boolean isScopeIdMissing() {
      return (initBits & SCOPE_ID_BIT) != 0;
    }

    private boolean isActionMissing() {
      return (initBits & ACTION_BIT) != 0;
    }

    private boolean isActionAtMissing() {
      return (initBits & ACTION_AT_BIT) != 0;
    }

    private boolean isAuthSourceMissing() {
      return (initBits & AUTH_SOURCE_BIT) != 0;
    }

    private boolean isIdMissing() {
      return (initBits & ID_BIT) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit fails the build. The message is assembled only on this path.
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Lists missing names in declaration order, e.g. "... not set [parcelScopeId, id]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isParcelScopeIdMissing()) attributes.add("parcelScopeId");
      if (isParcelIdMissing()) attributes.add("parcelId");
      if (isScopeIdMissing()) attributes.add("scopeId");
      if (isActionMissing()) attributes.add("action");
      if (isActionAtMissing()) attributes.add("actionAt");
      if (isAuthSourceMissing()) attributes.add("authSource");
      if (isIdMissing()) attributes.add("id");
      return "Cannot build ParcelScopeAudit, some of required attributes are not set " + attributes;
    }
  }
}
