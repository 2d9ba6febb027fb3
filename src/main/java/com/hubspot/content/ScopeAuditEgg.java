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
 * Immutable value holding a scope's attributes together with one audit entry. Every instance made
 * through the builder or a with-method has non-null name, owner, description, action and
 * authSource. equals, hashCode and toString rely on that and do no null checks.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ScopeAuditEgg implements ScopeAuditEggValue {
  private final int scopeId;
  private final String name;
  private final String owner;
  private final String description;
  private final boolean internal;
  private final boolean familyDefault;
  private final boolean roleRelevant;
  private final boolean grantToHost;
  private final boolean partnerOnly;
  /**
   * Non-null in every instance. Its with-method compares by reference, not by equals.
   */
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  /**
   * Does no checks of its own, so callers must pass non-null references. Only the builder and the
   * with-methods call it, and both reject null first.
   */
  private ScopeAuditEgg(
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
      String authSource) {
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
  }

  /**
   * @return The value of the {@code scopeId} attribute
   */
  @JsonProperty()
  @Override
  public int getScopeId() {
    return scopeId;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty()
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code owner} attribute
   */
  @JsonProperty()
  @Override
  public String getOwner() {
    return owner;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @JsonProperty()
  @Override
  public String getDescription() {
    return description;
  }

  /**
   * @return The value of the {@code internal} attribute
   */
  @JsonProperty()
  @Override
  public boolean isInternal() {
    return internal;
  }

  /**
   * @return The value of the {@code familyDefault} attribute
   */
  @JsonProperty()
  @Override
  public boolean isFamilyDefault() {
    return familyDefault;
  }

  /**
   * @return The value of the {@code roleRelevant} attribute
   */
  @JsonProperty()
  @Override
  public boolean isRoleRelevant() {
    return roleRelevant;
  }

  /**
   * @return The value of the {@code grantToHost} attribute
   */
  @JsonProperty()
  @Override
  public boolean isGrantToHost() {
    return grantToHost;
  }

  /**
   * @return The value of the {@code partnerOnly} attribute
   */
  @JsonProperty()
  @Override
  public boolean isPartnerOnly() {
    return partnerOnly;
  }

  /**
   * @return The value of the {@code action} attribute
   */
  @JsonProperty()
  @Override
  public AuditAction getAction() {
    return action;
  }

  /**
   * @return The value of the {@code actionAt} attribute
   */
  @JsonProperty()
  @Override
  public long getActionAt() {
    return actionAt;
  }

  /**
   * @return The value of the {@code authSource} attribute
   */
  @JsonProperty()
  @Override
  public String getAuthSource() {
    return authSource;
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * @param value A new value for scopeId
   * @return A modified copy of {@code this} object
   */
  public final ScopeAuditEgg withScopeId(int value) {
    // Returning this when nothing changes avoids an allocation, so callers may get back the very
    // instance they called on.
    if (this.scopeId == value) return this;
    return new ScopeAuditEgg(value, this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * @param value A new value for name
   * @return A modified copy of {@code this} object
   */
  public final ScopeAuditEgg withName(String value) {
    // The comparison runs before the null check. A null argument makes equals false, then fails
    // requireNonNull with a NullPointerException named "name", so a null field is never stored.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new ScopeAuditEgg(this.scopeId, newValue, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * @param value A new value for owner
   * @return A modified copy of {@code this} object
   */
  public final ScopeAuditEgg withOwner(String value) {
    // Same order as withName: a null owner is rejected after the comparison.
    if (this.owner.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "owner");
    return new ScopeAuditEgg(this.scopeId, this.name, newValue, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * @param value A new value for description
   * @return A modified copy of {@code this} object
   */
  public final ScopeAuditEgg withDescription(String value) {
    if (this.description.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "description");
    return new ScopeAuditEgg(this.scopeId, this.name, this.owner, newValue, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * @param value A new value for internal
   * @return A modified copy of {@code this} object
   */
  public final ScopeAuditEgg withInternal(boolean value) {
    if (this.internal == value) return this;
    return new ScopeAuditEgg(this.scopeId, this.name, this.owner, this.description, value, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * @param value A new value for familyDefault
   * @return A modified copy of {@code this} object
   */
  public final ScopeAuditEgg withFamilyDefault(boolean value) {
    if (this.familyDefault == value) return this;
    return new ScopeAuditEgg(this.scopeId, this.name, this.owner, this.description, this.internal, value, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * @param value A new value for roleRelevant
   * @return A modified copy of {@code this} object
   */
  public final ScopeAuditEgg withRoleRelevant(boolean value) {
    if (this.roleRelevant == value) return this;
    return new ScopeAuditEgg(this.scopeId, this.name, this.owner, this.description, this.internal, this.familyDefault, value, this.grantToHost, this.partnerOnly, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * @param value A new value for grantToHost
   * @return A modified copy of {@code this} object
   */
  public final ScopeAuditEgg withGrantToHost(boolean value) {
    if (this.grantToHost == value) return this;
    return new ScopeAuditEgg(this.scopeId, this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, value, this.partnerOnly, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * @param value A new value for partnerOnly
   * @return A modified copy of {@code this} object
   */
  public final ScopeAuditEgg withPartnerOnly(boolean value) {
    if (this.partnerOnly == value) return this;
    return new ScopeAuditEgg(this.scopeId, this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, value, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * @param value A new value for action
   * @return A modified copy of {@code this} object
   */
  public final ScopeAuditEgg withAction(AuditAction value) {
    // Compared with ==, unlike the strings, so an equal but distinct AuditAction instance still
    // produces a new copy. A null argument is not equal here and is rejected on the next line.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new ScopeAuditEgg(this.scopeId, this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, newValue, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * @param value A new value for actionAt
   * @return A modified copy of {@code this} object
   */
  public final ScopeAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new ScopeAuditEgg(this.scopeId, this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, value, this.authSource);
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * @param value A new value for authSource
   * @return A modified copy of {@code this} object
   */
  public final ScopeAuditEgg withAuthSource(String value) {
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new ScopeAuditEgg(this.scopeId, this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.action, this.actionAt, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ScopeAuditEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The identity check is only a shortcut. The instanceof test below also makes equals(null)
    // false.
    if (this == another) return true;
    // The class is final, so no subclass can break symmetry. Other ScopeAuditEggValue
    // implementations, such as the JSON holder, are never equal to this.
    return another instanceof ScopeAuditEgg
        && equalTo((ScopeAuditEgg) another);
  }

  private boolean equalTo(ScopeAuditEgg another) {
    // Compares all twelve attributes. A new attribute must be added here and in hashCode together,
    // or equal objects could hash differently.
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
        && authSource.equals(another.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code scopeId}, {@code name}, {@code owner}, {@code description}, {@code internal}, {@code familyDefault}, {@code roleRelevant}, {@code grantToHost}, {@code partnerOnly}, {@code action}, {@code actionAt}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, then each attribute is folded in as h * 17 + value, in declaration order. With
    // scopeId 5 the first step gives 31 * 17 + 5 = 532. Overflow wraps around silently, which is
    // harmless for a hash.
    int h = 31;
    h = h * 17 + scopeId;
    h = h * 17 + name.hashCode();
    h = h * 17 + owner.hashCode();
    h = h * 17 + description.hashCode();
    // Boolean.hashCode gives 1231 for true and 1237 for false, so each flag shifts the hash.
    h = h * 17 + Boolean.hashCode(internal);
    h = h * 17 + Boolean.hashCode(familyDefault);
    h = h * 17 + Boolean.hashCode(roleRelevant);
    h = h * 17 + Boolean.hashCode(grantToHost);
    h = h * 17 + Boolean.hashCode(partnerOnly);
    h = h * 17 + action.hashCode();
    // Long.hashCode XORs the high and low 32 bits, so the high bits of actionAt still affect the
    // result.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ScopeAuditEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Lists all twelve attributes in declaration order.
    return "ScopeAuditEgg{"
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
        + "}";
  }

  /** @deprecated Do not use this type directly, it exists only for the Jackson binding; use {@link ScopeAuditEgg#builder()} instead. */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ScopeAuditEggJson implements ScopeAuditEggValue {
    /**
     * Mutable holder that Jackson fills through setters before fromJson converts it. A primitive's
     * default 0 or false cannot tell an absent property from an explicit one, so primitive
     * attributes need a matching Set flag. Reference attributes use null for absent instead.
     */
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
    /**
     * Records that scopeId was present, even when the value is 0.
     */
    @JsonProperty
    public void setScopeId(int scopeId) {
      this.scopeId = scopeId;
      this.scopeIdSet = true;
    }
    /**
     * No null check here: a JSON null leaves name null, and fromJson treats that the same as a
     * missing property.
     */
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
    /**
     * The read accessors are not meant for this holder, which only collects input. Any call throws
     * UnsupportedOperationException.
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
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ScopeAuditEgg fromJson(ScopeAuditEggJson json) {
    // Copies only the properties Jackson actually set. A missing one leaves its builder bit set,
    // so build throws BuildException naming it. An explicit 0 or false counts as set and passes.
    ScopeAuditEgg.Builder builder = builder();
    if (json.scopeIdSet) {
      builder.setScopeId(json.scopeId);
    }
    // A JSON null and an absent name both skip the setter and end in the same BuildException.
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.owner != null) {
      builder.setOwner(json.owner);
    }
    if (json.description != null) {
      builder.setDescription(json.description);
    }
    if (json.internalSet) {
      builder.setInternal(json.internal);
    }
    if (json.familyDefaultSet) {
      builder.setFamilyDefault(json.familyDefault);
    }
    if (json.roleRelevantSet) {
      builder.setRoleRelevant(json.roleRelevant);
    }
    if (json.grantToHostSet) {
      builder.setGrantToHost(json.grantToHost);
    }
    if (json.partnerOnlySet) {
      builder.setPartnerOnly(json.partnerOnly);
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
   * Creates an immutable copy of a {@link ScopeAuditEggValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ScopeAuditEgg instance
   */
  public static ScopeAuditEgg copyOf(ScopeAuditEggValue instance) {
    // Already immutable, so the instance itself is returned, not a copy.
    if (instance instanceof ScopeAuditEgg) {
      return (ScopeAuditEgg) instance;
    }
    // Any other implementation is read through its getters. A getter returning null for a
    // reference attribute fails with NullPointerException, and an exception from a getter, like
    // the JSON holder's, propagates.
    return builder()
        .fromValue(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ScopeAuditEgg ScopeAuditEgg}.
   * <pre>
   * ScopeAuditEgg.builder()
   *    .setScopeId(int) // required {@link ScopeAudit2#getScopeId() scopeId}
   *    .setName(String) // required {@link ScopeEggAttributes#getName() name}
   *    .setOwner(String) // required {@link ScopeEggAttributes#getOwner() owner}
   *    .setDescription(String) // required {@link ScopeEggAttributes#getDescription() description}
   *    .setInternal(boolean) // required {@link ScopeEggAttributes#isInternal() internal}
   *    .setFamilyDefault(boolean) // required {@link ScopeEggAttributes#isFamilyDefault() familyDefault}
   *    .setRoleRelevant(boolean) // required {@link ScopeEggAttributes#isRoleRelevant() roleRelevant}
   *    .setGrantToHost(boolean) // required {@link ScopeEggAttributes#isGrantToHost() grantToHost}
   *    .setPartnerOnly(boolean) // required {@link ScopeEggAttributes#isPartnerOnly() partnerOnly}
   *    .setAction(AuditAction) // required {@link AuditRecord#getAction() action}
   *    .setActionAt(long) // required {@link AuditRecord#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link AuditRecord#getAuthSource() authSource}
   *    .build();
   * </pre>
   * @return A new ScopeAuditEgg builder
   */
  public static ScopeAuditEgg.Builder builder() {
    // Each call gives a fresh builder with all twelve attributes unset.
    return new ScopeAuditEgg.Builder();
  }

  /**
   * Builds instances of type {@link ScopeAuditEgg ScopeAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute, twelve in all. Each must stay a distinct single bit so that
     * initBits can track every attribute separately.
     */
    private static final long SCOPE_ID_BIT = 0x1L;
    private static final long NAME_BIT = 0x2L;
    private static final long OWNER_BIT = 0x4L;
    private static final long DESCRIPTION_BIT = 0x8L;
    private static final long INTERNAL_BIT = 0x10L;
    private static final long FAMILY_DEFAULT_BIT = 0x20L;
    private static final long ROLE_RELEVANT_BIT = 0x40L;
    private static final long GRANT_TO_HOST_BIT = 0x80L;
    private static final long PARTNER_ONLY_BIT = 0x100L;
    private static final long ACTION_BIT = 0x200L;
    private static final long ACTION_AT_BIT = 0x400L;
    private static final long AUTH_SOURCE_BIT = 0x800L;

    /**
     * Starts with all twelve bits set (0xfff). Each setter clears its own bit, and build demands
     * zero. Setting only scopeId and name leaves 0xfff & ~0x3 = 0xffc, so ten attributes are
     * reported missing. A new attribute needs a new bit and must be included in this starting
     * mask.
     */
    private long initBits = 0xfffL;

    /**
     * These fields mean nothing until their bit in initBits is cleared. The primitives default to
     * 0 or false.
     */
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

    /**
     * Private, so builders come only from builder().
     */
    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@link ScopeAudit2} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromScopeAudit(ScopeAudit2 instance) {
      // Rejects null up front, before any field is touched.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@link AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromAuditRecord(AuditRecord instance) {
      // Only the AuditRecord attributes are guaranteed. An instance that also implements the other
      // interfaces fills those too, since from checks each interface.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@link ScopeEggAttributes} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromAuditable(ScopeEggAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@link ScopeAuditEggValue} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromValue(ScopeAuditEggValue instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Each instanceof check runs independently, so an object implementing several of the
     * interfaces fills every matching group. A ScopeAudit2 or ScopeAuditEggValue covers all twelve
     * attributes, and values already set are overwritten. If a getter returns null for a reference
     * attribute, the setter throws midway and the builder keeps only the attributes set before it.
     */
    private void from(Object object) {
      if (object instanceof ScopeAudit2) {
        ScopeAudit2 instance = (ScopeAudit2) object;
        setScopeId(instance.getScopeId());
      }
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof ScopeEggAttributes) {
        ScopeEggAttributes instance = (ScopeEggAttributes) object;
        setOwner(instance.getOwner());
        setFamilyDefault(instance.isFamilyDefault());
        setInternal(instance.isInternal());
        setPartnerOnly(instance.isPartnerOnly());
        setName(instance.getName());
        setDescription(instance.getDescription());
        setRoleRelevant(instance.isRoleRelevant());
        setGrantToHost(instance.isGrantToHost());
      }
    }

    /**
     * Initializes the value for the {@link ScopeAudit2#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setScopeId(int scopeId) {
      // Calling a setter again replaces the value. The bit just stays cleared.
      this.scopeId = scopeId;
      initBits &= ~SCOPE_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggAttributes#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setName(String name) {
      // Null is rejected here, so the bit is cleared only for a non-null name.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggAttributes#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOwner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~OWNER_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggAttributes#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~DESCRIPTION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggAttributes#isInternal() internal} attribute.
     * @param internal The value for internal 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setInternal(boolean internal) {
      this.internal = internal;
      initBits &= ~INTERNAL_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggAttributes#isFamilyDefault() familyDefault} attribute.
     * @param familyDefault The value for familyDefault 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setFamilyDefault(boolean familyDefault) {
      this.familyDefault = familyDefault;
      initBits &= ~FAMILY_DEFAULT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggAttributes#isRoleRelevant() roleRelevant} attribute.
     * @param roleRelevant The value for roleRelevant 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRoleRelevant(boolean roleRelevant) {
      this.roleRelevant = roleRelevant;
      initBits &= ~ROLE_RELEVANT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggAttributes#isGrantToHost() grantToHost} attribute.
     * @param grantToHost The value for grantToHost 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setGrantToHost(boolean grantToHost) {
      this.grantToHost = grantToHost;
      initBits &= ~GRANT_TO_HOST_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggAttributes#isPartnerOnly() partnerOnly} attribute.
     * @param partnerOnly The value for partnerOnly 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPartnerOnly(boolean partnerOnly) {
      this.partnerOnly = partnerOnly;
      initBits &= ~PARTNER_ONLY_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~ACTION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~ACTION_AT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~AUTH_SOURCE_BIT;
      return this;
    }

    /**
     * Builds a new {@link ScopeAuditEgg ScopeAuditEgg}.
     * @return An immutable instance of ScopeAuditEgg
     * @throws BuildException if a required attribute was not provided
     */
    public ScopeAuditEgg build() throws BuildException {
      // Checks before constructing, so an incomplete builder never yields an instance with null
      // fields. The builder stays usable afterwards, and a second build makes an equal but
      // separate instance.
      checkRequiredAttributes();
      return new ScopeAuditEgg(scopeId, name, owner, description, internal, familyDefault, roleRelevant, grantToHost, partnerOnly, action, actionAt, authSource);
    }

    /**
     * The Unset helpers only feed the error message. build itself checks initBits as a whole.
     */
    private boolean scopeIdUnset() {
      return (initBits & SCOPE_ID_BIT) != 0;
    }

    private boolean nameUnset() {
      return (initBits & NAME_BIT) != 0;
    }

    private boolean ownerUnset() {
      return (initBits & OWNER_BIT) != 0;
    }

    private boolean descriptionUnset() {
      return (initBits & DESCRIPTION_BIT) != 0;
    }

    private boolean internalUnset() {
      return (initBits & INTERNAL_BIT) != 0;
    }

    private boolean familyDefaultUnset() {
      return (initBits & FAMILY_DEFAULT_BIT) != 0;
    }

    private boolean roleRelevantUnset() {
      return (initBits & ROLE_RELEVANT_BIT) != 0;
    }

    private boolean grantToHostUnset() {
      return (initBits & GRANT_TO_HOST_BIT) != 0;
    }

    private boolean partnerOnlyUnset() {
      return (initBits & PARTNER_ONLY_BIT) != 0;
    }

    private boolean actionUnset() {
      return (initBits & ACTION_BIT) != 0;
    }

    private boolean actionAtUnset() {
      return (initBits & ACTION_AT_BIT) != 0;
    }

    private boolean authSourceUnset() {
      return (initBits & AUTH_SOURCE_BIT) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Even one remaining bit fails the build.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Names come out in declaration order. With name and action missing, the message ends "are not
     * set [name, action]".
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (scopeIdUnset()) attributes.add("scopeId");
      if (nameUnset()) attributes.add("name");
      if (ownerUnset()) attributes.add("owner");
      if (descriptionUnset()) attributes.add("description");
      if (internalUnset()) attributes.add("internal");
      if (familyDefaultUnset()) attributes.add("familyDefault");
      if (roleRelevantUnset()) attributes.add("roleRelevant");
      if (grantToHostUnset()) attributes.add("grantToHost");
      if (partnerOnlyUnset()) attributes.add("partnerOnly");
      if (actionUnset()) attributes.add("action");
      if (actionAtUnset()) attributes.add("actionAt");
      if (authSourceUnset()) attributes.add("authSource");
      return "Cannot build ScopeAuditEgg, some of required attributes are not set " + attributes;
    }
  }
}
