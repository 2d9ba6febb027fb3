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
 * Value type for one scope audit record: 13 required attributes, none of them nullable. Fields are
 * final and set once in the constructor, and each with* method returns a new instance or this,
 * never a changed one. Instances come from builder(), copyOf() or fromJson.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ScopeAudit implements ScopeAuditRecord2 {
  private final int scopeId;
  private final String name;
  private final String owner;
  private final String description;
  private final boolean internal;
  private final boolean familyDefault;
  private final boolean roleRelevant;
  private final boolean grantToHost;
  private final boolean partnerOnly;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  /**
   * No null checks here. name, owner, description, action and authSource are non-null only because
   * every caller, the builder and the with* methods, has already run requireNonNull on them.
   * equals, hashCode and the with* comparisons call methods on these fields without guards and
   * depend on that rule.
   */
  private ScopeAudit(
      int scopeId,
      String name,
      String owner,
      String description,
      boolean internal,
      boolean familyDefault,
      boolean roleRelevant,
      boolean grantToHost,
      boolean partnerOnly,
      AuditAction action,
      long actionAt,
      String authSource,
      int id) {
    this.scopeId = scopeId;
    this.name = name;
    this.owner = owner;
    this.description = description;
    this.internal = internal;
    this.familyDefault = familyDefault;
    this.roleRelevant = roleRelevant;
    this.grantToHost = grantToHost;
    this.partnerOnly = partnerOnly;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
  }

  /**
   * @return The value of the {@code scopeId} attribute
   */
  @Override
  @JsonProperty
  public int getScopeId() {
    return scopeId;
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
   * @return The value of the {@code owner} attribute
   */
  @Override
  @JsonProperty
  public String getOwner() {
    return owner;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @Override
  @JsonProperty
  public String getDescription() {
    return description;
  }

  /**
   * @return The value of the {@code internal} attribute
   */
  @Override
  @JsonProperty
  public boolean isInternal() {
    return internal;
  }

  /**
   * @return The value of the {@code familyDefault} attribute
   */
  @Override
  @JsonProperty
  public boolean isFamilyDefault() {
    return familyDefault;
  }

  /**
   * @return The value of the {@code roleRelevant} attribute
   */
  @Override
  @JsonProperty
  public boolean isRoleRelevant() {
    return roleRelevant;
  }

  /**
   * @return The value of the {@code grantToHost} attribute
   */
  @Override
  @JsonProperty
  public boolean isGrantToHost() {
    return grantToHost;
  }

  /**
   * @return The value of the {@code partnerOnly} attribute
   */
  @Override
  @JsonProperty
  public boolean isPartnerOnly() {
    return partnerOnly;
  }

  /**
   * @return The value of the {@code action} attribute
   */
  @Override
  @JsonProperty
  public AuditAction getAction() {
    return action;
  }

  /**
   * @return The value of the {@code actionAt} attribute
   */
  @Override
  @JsonProperty
  public long getActionAt() {
    return actionAt;
  }

  /**
   * @return The value of the {@code authSource} attribute
   */
  @Override
  @JsonProperty
  public String getAuthSource() {
    return authSource;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  @JsonProperty
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeAuditRecord2#getScopeId() scopeId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scopeId
   * @return A modified copy of the {@code this} object
   */
  public final ScopeAudit withScopeId(int value) {
    // An unchanged value makes no copy, so comparing the result to the original with == shows
    // whether anything changed.
    if (this.scopeId == value) return this;
    return new ScopeAudit(value, this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeAuditRecord2#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ScopeAudit withName(String value) {
    // A null value never equals the stored name, which is non-null, so it falls through to
    // requireNonNull and throws NullPointerException. An equal string returns this instead of a
    // copy.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new ScopeAudit(this.scopeId, newValue, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeAuditRecord2#getOwner() owner} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for owner
   * @return A modified copy of the {@code this} object
   */
  public final ScopeAudit withOwner(String value) {
    // As in withName: null throws NullPointerException, and an equal value returns this.
    if (this.owner.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "owner");
    return new ScopeAudit(this.scopeId, this.name, newValue, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeAuditRecord2#getDescription() description} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final ScopeAudit withDescription(String value) {
    // As in withName: null throws NullPointerException, and an equal value returns this.
    if (this.description.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "description");
    return new ScopeAudit(this.scopeId, this.name, this.owner, newValue, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeAuditRecord2#isInternal() internal} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for internal
   * @return A modified copy of the {@code this} object
   */
  public final ScopeAudit withInternal(boolean value) {
    if (this.internal == value) return this;
    return new ScopeAudit(this.scopeId, this.name, this.owner, this.description, value, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeAuditRecord2#isFamilyDefault() familyDefault} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for familyDefault
   * @return A modified copy of the {@code this} object
   */
  public final ScopeAudit withFamilyDefault(boolean value) {
    if (this.familyDefault == value) return this;
    return new ScopeAudit(this.scopeId, this.name, this.owner, this.description, this.internal, value, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeAuditRecord2#isRoleRelevant() roleRelevant} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for roleRelevant
   * @return A modified copy of the {@code this} object
   */
  public final ScopeAudit withRoleRelevant(boolean value) {
    if (this.roleRelevant == value) return this;
    return new ScopeAudit(this.scopeId, this.name, this.owner, this.description, this.internal, this.familyDefault, value, this.grantToHost, this.partnerOnly, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeAuditRecord2#isGrantToHost() grantToHost} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for grantToHost
   * @return A modified copy of the {@code this} object
   */
  public final ScopeAudit withGrantToHost(boolean value) {
    if (this.grantToHost == value) return this;
    return new ScopeAudit(this.scopeId, this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, value, this.partnerOnly, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeAuditRecord2#isPartnerOnly() partnerOnly} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for partnerOnly
   * @return A modified copy of the {@code this} object
   */
  public final ScopeAudit withPartnerOnly(boolean value) {
    if (this.partnerOnly == value) return this;
    return new ScopeAudit(this.scopeId, this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, value, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeAuditRecord2#getAction() action} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final ScopeAudit withAction(AuditAction value) {
    // Unlike the string attributes, this is an identity check, so an equal but distinct action
    // object still yields a new copy. Null never matches the stored non-null action and reaches
    // requireNonNull.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new ScopeAudit(this.scopeId, this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, newValue, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeAuditRecord2#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final ScopeAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new ScopeAudit(this.scopeId, this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, value, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeAuditRecord2#getAuthSource() authSource} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final ScopeAudit withAuthSource(String value) {
    // As in withName: null throws NullPointerException, and an equal value returns this.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new ScopeAudit(this.scopeId, this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, this.actionAt, newValue, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeAuditRecord2#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ScopeAudit withId(int value) {
    if (this.id == value) return this;
    return new ScopeAudit(this.scopeId, this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, this.actionAt, this.authSource, value);
  }

  /**
   * This instance is equal to all instances of {@code ScopeAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // The class is final, so this instanceof cannot admit a subclass, and equality stays
    // symmetric.
    return another instanceof ScopeAudit
        && equalTo((ScopeAudit) another);
  }

  /**
   * Strings and action are compared with equals and no null guards, relying on the non-null rule
   * kept by every path into the constructor. Every attribute compared here is also hashed in
   * hashCode. Adding one to only one of the two methods breaks the equals/hashCode contract.
   */
  private boolean equalTo(ScopeAudit another) {
    return scopeId == another.scopeId
        && name.equals(another.name)
        && owner.equals(another.owner)
        && description.equals(another.description)
        && internal == another.internal
        && familyDefault == another.familyDefault
        && roleRelevant == another.roleRelevant
        && grantToHost == another.grantToHost
        && partnerOnly == another.partnerOnly
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource)
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code scopeId}, {@code name}, {@code owner}, {@code description}, {@code internal}, {@code familyDefault}, {@code roleRelevant}, {@code grantToHost}, {@code partnerOnly}, {@code action}, {@code actionAt}, {@code authSource}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The seed is 31, and each attribute is folded in as h * 17 + its hash; int overflow wraps
    // silently, which does not matter for a hash. Boolean.hashCode gives 1231 for true and 1237
    // for false. Long.hashCode folds the upper 32 bits of actionAt into the lower 32. Example
    // after the first step with scopeId = 2: 31 * 17 + 2 = 529.
    int h = 31;
    h = h * 17 + scopeId;
    h = h * 17 + name.hashCode();
    h = h * 17 + owner.hashCode();
    h = h * 17 + description.hashCode();
    h = h * 17 + Boolean.hashCode(internal);
    h = h * 17 + Boolean.hashCode(familyDefault);
    h = h * 17 + Boolean.hashCode(roleRelevant);
    h = h * 17 + Boolean.hashCode(grantToHost);
    h = h * 17 + Boolean.hashCode(partnerOnly);
    h = h * 17 + action.hashCode();
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code ScopeAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Prints every attribute, description and authSource included, so the string carries the whole
    // record wherever it ends up.
    return "ScopeAudit{"
        + "scopeId=" + scopeId
        + ", name=" + name
        + ", owner=" + owner
        + ", description=" + description
        + ", internal=" + internal
        + ", familyDefault=" + familyDefault
        + ", roleRelevant=" + roleRelevant
        + ", grantToHost=" + grantToHost
        + ", partnerOnly=" + partnerOnly
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + ", id=" + id
        + "}";
  }

  /**
   * This is an instance serialized representation of {@link ScopeAudit} object.
   * It is an intermediate data structure optimized for serialization purposes.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class MutableScopeAudit implements ScopeAuditRecord2 {
    int scopeId;
    boolean scopeIdSet;
    @Nullable String name;
    @Nullable String owner;
    @Nullable String description;
    boolean internal;
    boolean internalSet;
    boolean familyDefault;
    boolean familyDefaultSet;
    boolean roleRelevant;
    boolean roleRelevantSet;
    boolean grantToHost;
    boolean grantToHostSet;
    boolean partnerOnly;
    boolean partnerOnlySet;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;
    int id;
    boolean idSet;
    @JsonProperty
    public void setScopeId(int scopeId) {
      this.scopeId = scopeId;
      this.scopeIdSet = true;
    }
    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty
    public void setOwner(String owner) {
      this.owner = owner;
    }
    @JsonProperty
    public void setDescription(String description) {
      this.description = description;
    }
    @JsonProperty
    public void setInternal(boolean internal) {
      this.internal = internal;
      this.internalSet = true;
    }
    @JsonProperty
    public void setFamilyDefault(boolean familyDefault) {
      this.familyDefault = familyDefault;
      this.familyDefaultSet = true;
    }
    @JsonProperty
    public void setRoleRelevant(boolean roleRelevant) {
      this.roleRelevant = roleRelevant;
      this.roleRelevantSet = true;
    }
    @JsonProperty
    public void setGrantToHost(boolean grantToHost) {
      this.grantToHost = grantToHost;
      this.grantToHostSet = true;
    }
    @JsonProperty
    public void setPartnerOnly(boolean partnerOnly) {
      this.partnerOnly = partnerOnly;
      this.partnerOnlySet = true;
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
    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }
    /**
     * Every getter throws UnsupportedOperationException, because this type only receives JSON
     * values. It must not be passed to copyOf or mergeView, which read values through getters.
     */
    @Override
    public int getScopeId() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public String getOwner() { throw new UnsupportedOperationException(); }
    @Override
    public String getDescription() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isInternal() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isFamilyDefault() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isRoleRelevant() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isGrantToHost() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isPartnerOnly() { throw new UnsupportedOperationException(); }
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
   * @deprecated Do not use this constructor, for use by JSON-binding only
   */
  @Deprecated
  @JsonCreator
  static ScopeAudit fromJson(MutableScopeAudit json) {
    // The JSON is first bound into MutableScopeAudit, and this method then turns it into a
    // ScopeAudit. Only values that were present are passed on: primitives by their *Set flag,
    // references by being non-null. An absent value leaves its builder bit set, so build() fails
    // and names it instead of defaulting to 0, false or null.
    ScopeAudit.Builder builder = ScopeAudit.builder();
    if (json.scopeIdSet) {
      builder.withScopeId(json.scopeId);
    }
    if (json.name != null) {
      builder.withName(json.name);
    }
    if (json.owner != null) {
      builder.withOwner(json.owner);
    }
    if (json.description != null) {
      builder.withDescription(json.description);
    }
    if (json.internalSet) {
      builder.withInternal(json.internal);
    }
    if (json.familyDefaultSet) {
      builder.withFamilyDefault(json.familyDefault);
    }
    if (json.roleRelevantSet) {
      builder.withRoleRelevant(json.roleRelevant);
    }
    if (json.grantToHostSet) {
      builder.withGrantToHost(json.grantToHost);
    }
    if (json.partnerOnlySet) {
      builder.withPartnerOnly(json.partnerOnly);
    }
    if (json.action != null) {
      builder.withAction(json.action);
    }
    if (json.actionAtSet) {
      builder.withActionAt(json.actionAt);
    }
    if (json.authSource != null) {
      builder.withAuthSource(json.authSource);
    }
    if (json.idSet) {
      builder.withId(json.id);
    }
    // MissingAttributesException must be unchecked, because build() declares it and this method
    // has no throws clause. A JSON object that lacks any attribute, or gives JSON null for a
    // string or for action, fails here with that exception.
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ScopeAuditRecord2} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ScopeAudit instance
   */
  public static ScopeAudit copyOf(ScopeAuditRecord2 instance) {
    // An instance that is already a ScopeAudit is returned as is, not copied, so the caller gets
    // the same object back. Any other instance must supply all 13 attributes through the
    // interfaces from() recognises, or build() throws MissingAttributesException.
    if (instance instanceof ScopeAudit) {
      return (ScopeAudit) instance;
    }
    return ScopeAudit.builder()
        .mergeView(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ScopeAudit ScopeAudit}.
   * <pre>
   * ScopeAudit.builder()
   *    .withScopeId(int) // required {@link ScopeAuditRecord2#getScopeId() scopeId}
   *    .withName(String) // required {@link ScopeAuditRecord2#getName() name}
   *    .withOwner(String) // required {@link ScopeAuditRecord2#getOwner() owner}
   *    .withDescription(String) // required {@link ScopeAuditRecord2#getDescription() description}
   *    .withInternal(boolean) // required {@link ScopeAuditRecord2#isInternal() internal}
   *    .withFamilyDefault(boolean) // required {@link ScopeAuditRecord2#isFamilyDefault() familyDefault}
   *    .withRoleRelevant(boolean) // required {@link ScopeAuditRecord2#isRoleRelevant() roleRelevant}
   *    .withGrantToHost(boolean) // required {@link ScopeAuditRecord2#isGrantToHost() grantToHost}
   *    .withPartnerOnly(boolean) // required {@link ScopeAuditRecord2#isPartnerOnly() partnerOnly}
   *    .withAction(com.hubspot.content.AuditAction) // required {@link ScopeAuditRecord2#getAction() action}
   *    .withActionAt(long) // required {@link ScopeAuditRecord2#getActionAt() actionAt}
   *    .withAuthSource(String) // required {@link ScopeAuditRecord2#getAuthSource() authSource}
   *    .withId(int) // required {@link ScopeAuditRecord2#getId() id}
   *    .build();
   * </pre>
   * @return A new ScopeAudit builder
   */
  public static ScopeAudit.Builder builder() {
    return new ScopeAudit.Builder();
  }

  /**
   * Builds instances of type {@link ScopeAudit ScopeAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each constant is a distinct single bit, doubling from 0x1, so no two attributes share a bit
     * and clearing one never touches another.
     */
    private static final long INIT_BIT_SCOPE_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_OWNER = 0x4L;
    private static final long INIT_BIT_DESCRIPTION = 0x8L;
    private static final long INIT_BIT_INTERNAL = 0x10L;
    private static final long INIT_BIT_FAMILY_DEFAULT = 0x20L;
    private static final long INIT_BIT_ROLE_RELEVANT = 0x40L;
    private static final long INIT_BIT_GRANT_TO_HOST = 0x80L;
    private static final long INIT_BIT_PARTNER_ONLY = 0x100L;
    private static final long INIT_BIT_ACTION = 0x200L;
    private static final long INIT_BIT_ACTION_AT = 0x400L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x800L;
    private static final long INIT_BIT_ID = 0x1000L;
    /**
     * One bit per required attribute, 13 in all. scopeId is 0x1, name is 0x2, and so on doubling
     * up to id at 0x1000, so the starting mask 0x1fff has every bit set. Each with* setter clears
     * its own bit, and build() succeeds only once the mask is zero. Adding an attribute needs the
     * next bit (0x2000), this start value widened to 0x3fff, and a matching line in
     * formatRequiredAttributesMessage.
     */
    private long initBits = 0x1fffL;

    private int scopeId;
    private @Nullable String name;
    private @Nullable String owner;
    private @Nullable String description;
    private boolean internal;
    private boolean familyDefault;
    private boolean roleRelevant;
    private boolean grantToHost;
    private boolean partnerOnly;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.ScopeAudit2} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeScope(ScopeAudit2 instance) {
      // The null check must come before from(). There every instanceof test is false for null, so
      // a null would otherwise copy nothing and raise no error. The other merge* methods repeat
      // this for the same reason.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeActionDetails(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.ScopeEggAttributes} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeDescriptor(ScopeEggAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeRecordId(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.ScopeAuditRecord2} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeView(ScopeAuditRecord2 instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * The four instanceof checks are independent rather than else-if, so every group whose
     * interface the object implements is copied, in this order. Attributes from groups it does not
     * implement keep their earlier builder value or stay unset. Copied values overwrite what the
     * builder held. If a getter returns null for name, owner, description, action or authSource,
     * the matching setter throws NullPointerException, and the setters that already ran in this
     * method have still changed the builder.
     */
    private void from(Object object) {
      if (object instanceof ScopeAudit2) {
        ScopeAudit2 instance = (ScopeAudit2) object;
        withScopeId(instance.getScopeId());
      }
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        withActionAt(instance.getActionAt());
        withAction(instance.getAction());
        withAuthSource(instance.getAuthSource());
      }
      if (object instanceof ScopeEggAttributes) {
        ScopeEggAttributes instance = (ScopeEggAttributes) object;
        withOwner(instance.getOwner());
        withFamilyDefault(instance.isFamilyDefault());
        withInternal(instance.isInternal());
        withPartnerOnly(instance.isPartnerOnly());
        withName(instance.getName());
        withDescription(instance.getDescription());
        withRoleRelevant(instance.isRoleRelevant());
        withGrantToHost(instance.isGrantToHost());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        withId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link ScopeAuditRecord2#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withScopeId(int scopeId) {
      // No range check: any int, including zero or negative, is accepted and counts as set.
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeAuditRecord2#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withName(String name) {
      // requireNonNull throws before the bit is cleared, so a rejected null leaves this attribute
      // unset and the builder unchanged.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeAuditRecord2#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withOwner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~INIT_BIT_OWNER;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeAuditRecord2#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeAuditRecord2#isInternal() internal} attribute.
     * @param internal The value for internal 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withInternal(boolean internal) {
      this.internal = internal;
      initBits &= ~INIT_BIT_INTERNAL;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeAuditRecord2#isFamilyDefault() familyDefault} attribute.
     * @param familyDefault The value for familyDefault 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withFamilyDefault(boolean familyDefault) {
      this.familyDefault = familyDefault;
      initBits &= ~INIT_BIT_FAMILY_DEFAULT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeAuditRecord2#isRoleRelevant() roleRelevant} attribute.
     * @param roleRelevant The value for roleRelevant 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withRoleRelevant(boolean roleRelevant) {
      this.roleRelevant = roleRelevant;
      initBits &= ~INIT_BIT_ROLE_RELEVANT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeAuditRecord2#isGrantToHost() grantToHost} attribute.
     * @param grantToHost The value for grantToHost 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withGrantToHost(boolean grantToHost) {
      this.grantToHost = grantToHost;
      initBits &= ~INIT_BIT_GRANT_TO_HOST;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeAuditRecord2#isPartnerOnly() partnerOnly} attribute.
     * @param partnerOnly The value for partnerOnly 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withPartnerOnly(boolean partnerOnly) {
      this.partnerOnly = partnerOnly;
      initBits &= ~INIT_BIT_PARTNER_ONLY;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeAuditRecord2#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeAuditRecord2#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeAuditRecord2#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeAuditRecord2#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link ScopeAudit ScopeAudit}.
     * @return An immutable instance of ScopeAudit
     * @throws MissingAttributesException if any required attributes are missing
     */
    public ScopeAudit build() throws MissingAttributesException {
      // All 13 bits must be clear. Setting an attribute twice keeps the last value and just clears
      // the same bit again, so repeated calls do no harm.
      checkRequiredAttributes();
      return new ScopeAudit(scopeId, name, owner, description, internal, familyDefault, roleRelevant, grantToHost, partnerOnly, action, actionAt, authSource, id);
    }

    /**
     * The is*Unset helpers only feed the error message. checkRequiredAttributes tests the whole
     * mask at once.
     */
    private boolean isScopeIdUnset() {
      return (initBits & INIT_BIT_SCOPE_ID) != 0;
    }

    private boolean isNameUnset() {
      return (initBits & INIT_BIT_NAME) != 0;
    }

    private boolean isOwnerUnset() {
      return (initBits & INIT_BIT_OWNER) != 0;
    }

    private boolean isDescriptionUnset() {
      return (initBits & INIT_BIT_DESCRIPTION) != 0;
    }

    private boolean isInternalUnset() {
      return (initBits & INIT_BIT_INTERNAL) != 0;
    }

    private boolean isFamilyDefaultUnset() {
      return (initBits & INIT_BIT_FAMILY_DEFAULT) != 0;
    }

    private boolean isRoleRelevantUnset() {
      return (initBits & INIT_BIT_ROLE_RELEVANT) != 0;
    }

    private boolean isGrantToHostUnset() {
      return (initBits & INIT_BIT_GRANT_TO_HOST) != 0;
    }

    private boolean isPartnerOnlyUnset() {
      return (initBits & INIT_BIT_PARTNER_ONLY) != 0;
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
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Names are listed in declaration order. For example, with only name and id missing the
     * message ends "[name, id]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isScopeIdUnset()) attributes.add("scopeId");
      if (isNameUnset()) attributes.add("name");
      if (isOwnerUnset()) attributes.add("owner");
      if (isDescriptionUnset()) attributes.add("description");
      if (isInternalUnset()) attributes.add("internal");
      if (isFamilyDefaultUnset()) attributes.add("familyDefault");
      if (isRoleRelevantUnset()) attributes.add("roleRelevant");
      if (isGrantToHostUnset()) attributes.add("grantToHost");
      if (isPartnerOnlyUnset()) attributes.add("partnerOnly");
      if (isActionUnset()) attributes.add("action");
      if (isActionAtUnset()) attributes.add("actionAt");
      if (isAuthSourceUnset()) attributes.add("authSource");
      if (isIdUnset()) attributes.add("id");
      return "Cannot build ScopeAudit, some of required attributes are not set " + attributes;
    }
  }
}
