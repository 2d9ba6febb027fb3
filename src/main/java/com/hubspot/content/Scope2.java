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
 * Immutable value with nine attributes, all required and none defaulted, so every boolean must be
 * set explicitly. The constructor is private, so instances come only from the builder, the with
 * methods, fromJson or copyOf.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Scope2 implements ScopeEggReference {

  private final String name;
  private final String owner;
  private final String description;
  private final boolean internal;
  private final boolean familyDefault;
  private final boolean roleRelevant;
  private final boolean grantToHost;
  private final boolean partnerOnly;
  private final int id;

  /**
   * Takes values as given. Build has already checked every bit and the with methods reject null
   * strings, so no field is ever null.
   */
  private Scope2(
      String name,
      String owner,
      String description,
      boolean internal,
      boolean familyDefault,
      boolean roleRelevant,
      boolean grantToHost,
      boolean partnerOnly,
      int id) {
    this.name = name;
    this.owner = owner;
    this.description = description;
    this.internal = internal;
    this.familyDefault = familyDefault;
    this.roleRelevant = roleRelevant;
    this.grantToHost = grantToHost;
    this.partnerOnly = partnerOnly;
    this.id = id;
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
   * @return The value of the {@code owner} attribute
   */
  @JsonProperty
  @Override
  public String getOwner() {
    return owner;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @JsonProperty
  @Override
  public String getDescription() {
    return description;
  }

  /**
   * @return The value of the {@code internal} attribute
   */
  @JsonProperty
  @Override
  public boolean isInternal() {
    return internal;
  }

  /**
   * @return The value of the {@code familyDefault} attribute
   */
  @JsonProperty
  @Override
  public boolean isFamilyDefault() {
    return familyDefault;
  }

  /**
   * @return The value of the {@code roleRelevant} attribute
   */
  @JsonProperty
  @Override
  public boolean isRoleRelevant() {
    return roleRelevant;
  }

  /**
   * @return The value of the {@code grantToHost} attribute
   */
  @JsonProperty
  @Override
  public boolean isGrantToHost() {
    return grantToHost;
  }

  /**
   * @return The value of the {@code partnerOnly} attribute
   */
  @JsonProperty
  @Override
  public boolean isPartnerOnly() {
    return partnerOnly;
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
   * Copy the current immutable object by setting a value for the {@link ScopeEggReference#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final Scope2 withName(String value) {
    // equals(null) is false, so a null argument falls through to requireNonNull and throws
    // NullPointerException naming name.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new Scope2(newValue, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeEggReference#getOwner() owner} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for owner
   * @return A modified copy of the {@code this} object
   */
  public final Scope2 withOwner(String value) {
    // A null argument is handled as in withName: it falls through the equals check and
    // requireNonNull throws naming owner.
    if (this.owner.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "owner");
    return new Scope2(this.name, newValue, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeEggReference#getDescription() description} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final Scope2 withDescription(String value) {
    // A null argument falls through the equals check and requireNonNull throws naming description.
    if (this.description.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "description");
    return new Scope2(this.name, this.owner, newValue, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeEggReference#isInternal() internal} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for internal
   * @return A modified copy of the {@code this} object
   */
  public final Scope2 withInternal(boolean value) {
    // Returning this when the value is unchanged keeps identity and avoids an allocation. Every
    // boolean and int with method here does the same.
    if (this.internal == value) return this;
    return new Scope2(this.name, this.owner, this.description, value, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeEggReference#isFamilyDefault() familyDefault} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for familyDefault
   * @return A modified copy of the {@code this} object
   */
  public final Scope2 withFamilyDefault(boolean value) {
    if (this.familyDefault == value) return this;
    return new Scope2(this.name, this.owner, this.description, this.internal, value, this.roleRelevant, this.grantToHost, this.partnerOnly, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeEggReference#isRoleRelevant() roleRelevant} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for roleRelevant
   * @return A modified copy of the {@code this} object
   */
  public final Scope2 withRoleRelevant(boolean value) {
    if (this.roleRelevant == value) return this;
    return new Scope2(this.name, this.owner, this.description, this.internal, this.familyDefault, value, this.grantToHost, this.partnerOnly, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeEggReference#isGrantToHost() grantToHost} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for grantToHost
   * @return A modified copy of the {@code this} object
   */
  public final Scope2 withGrantToHost(boolean value) {
    if (this.grantToHost == value) return this;
    return new Scope2(this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, value, this.partnerOnly, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeEggReference#isPartnerOnly() partnerOnly} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for partnerOnly
   * @return A modified copy of the {@code this} object
   */
  public final Scope2 withPartnerOnly(boolean value) {
    if (this.partnerOnly == value) return this;
    return new Scope2(this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, value, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeEggReference#getId() id} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final Scope2 withId(int value) {
    if (this.id == value) return this;
    return new Scope2(this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly, value);
  }

  /**
   * This instance is equal to all instances of {@code Scope} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Scope2
        && equalsFields((Scope2) another);
  }

  /**
   * Strings are dereferenced directly because no construction path stores null in them.
   */
  private boolean equalsFields(Scope2 other) {
    return this.name.equals(other.name)
        && this.owner.equals(other.owner)
        && this.description.equals(other.description)
        && this.internal == other.internal
        && this.familyDefault == other.familyDefault
        && this.roleRelevant == other.roleRelevant
        && this.grantToHost == other.grantToHost
        && this.partnerOnly == other.partnerOnly
        && this.id == other.id;
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code owner}, {@code description}, {@code internal}, {@code familyDefault}, {@code roleRelevant}, {@code grantToHost}, {@code partnerOnly}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Fields are folded in the order equalsFields compares them, and int overflow wraps silently.
    // Example: name "a" has hash 97, giving 31 * 17 + 97 = 624 before owner is added. Keep this
    // list in step with equalsFields.
    int h = 31;
    h = h * 17 + name.hashCode();
    h = h * 17 + owner.hashCode();
    h = h * 17 + description.hashCode();
    h = h * 17 + Boolean.hashCode(internal);
    h = h * 17 + Boolean.hashCode(familyDefault);
    h = h * 17 + Boolean.hashCode(roleRelevant);
    h = h * 17 + Boolean.hashCode(grantToHost);
    h = h * 17 + Boolean.hashCode(partnerOnly);
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code Scope} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The label is Scope, not the class name, and owner and description are printed as is.
    return "Scope{"
        + "name=" + name
        + ", owner=" + owner
        + ", description=" + description
        + ", internal=" + internal
        + ", familyDefault=" + familyDefault
        + ", roleRelevant=" + roleRelevant
        + ", grantToHost=" + grantToHost
        + ", partnerOnly=" + partnerOnly
        + ", id=" + id
        + "}";
  }

  // Special adapter for creating instances of {@link Scope2} from JSON object
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ScopeJson implements ScopeEggReference {
    /**
     * Strings use null to mean absent. Booleans and id carry a Set flag because an absent property
     * and an explicit false or 0 would otherwise look alike.
     */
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
    int id;
    boolean idSet;

    @JsonProperty
    public void setName(String value) {
      this.name = value;
    }
    @JsonProperty
    public void setOwner(String value) {
      this.owner = value;
    }
    @JsonProperty
    public void setDescription(String value) {
      this.description = value;
    }
    @JsonProperty
    public void setInternal(boolean value) {
      this.internal = value;
      this.internalSet = true;
    }
    @JsonProperty
    public void setFamilyDefault(boolean value) {
      this.familyDefault = value;
      this.familyDefaultSet = true;
    }
    @JsonProperty
    public void setRoleRelevant(boolean value) {
      this.roleRelevant = value;
      this.roleRelevantSet = true;
    }
    @JsonProperty
    public void setGrantToHost(boolean value) {
      this.grantToHost = value;
      this.grantToHostSet = true;
    }
    @JsonProperty
    public void setPartnerOnly(boolean value) {
      this.partnerOnly = value;
      this.partnerOnlySet = true;
    }
    @JsonProperty
    public void setId(int value) {
      this.id = value;
      this.idSet = true;
    }

    /**
     * These getters always throw. fromJson reads the adapter's fields directly instead.
     */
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
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This creator is only for Jackson instantiation, use {@link #builder()}
   */
  @Deprecated
  @JsonCreator
  static Scope2 fromJson(ScopeJson json) {
    // Every attribute is required, so any property absent from the JSON, or a string given as JSON
    // null, ends in a BuildException from build(). False and 0 count as set once their property
    // appears.
    ScopeBuilder builder = Scope2.builder();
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
    if (json.idSet) {
      builder.withId(json.id);
    }
    return builder.build();
  }

  /**
   * @return A new immutable Scope instance
   */
  public static Scope2 copyOf(ScopeEggReference instance) {
    // An existing Scope2 is returned as is. Any other implementation goes through the builder and
    // must supply all nine attributes.
    if (instance instanceof Scope2) {
      return (Scope2) instance;
    }
    return Scope2.builder()
        .fromScopeBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link Scope2 Scope}.
   * <pre>
   * Scope2.builder()
   *    .withName(String) // required {@link ScopeEggReference#getName() name}
   *    .withOwner(String) // required {@link ScopeEggReference#getOwner() owner}
   *    .withDescription(String) // required {@link ScopeEggReference#getDescription() description}
   *    .withInternal(boolean) // required {@link ScopeEggReference#isInternal() internal}
   *    .withFamilyDefault(boolean) // required {@link ScopeEggReference#isFamilyDefault() familyDefault}
   *    .withRoleRelevant(boolean) // required {@link ScopeEggReference#isRoleRelevant() roleRelevant}
   *    .withGrantToHost(boolean) // required {@link ScopeEggReference#isGrantToHost() grantToHost}
   *    .withPartnerOnly(boolean) // required {@link ScopeEggReference#isPartnerOnly() partnerOnly}
   *    .withId(int) // required {@link ScopeEggReference#getId() id}
   *    .build();
   * </pre>
   * @return A new Scope builder
   */
  public static ScopeBuilder builder() {
    return new ScopeBuilder();
  }

  /**
   * Builds instances of type {@link Scope2 Scope}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ScopeBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ScopeBuilder {

    /**
     * Each attribute owns one distinct bit; two attributes sharing a bit would let one setter mark
     * the other as set.
     */
    private static final long NAME_BIT = 0x1L;
    private static final long OWNER_BIT = 0x2L;
    private static final long DESCRIPTION_BIT = 0x4L;
    private static final long INTERNAL_BIT = 0x8L;
    private static final long FAMILY_DEFAULT_BIT = 0x10L;
    private static final long ROLE_RELEVANT_BIT = 0x20L;
    private static final long GRANT_TO_HOST_BIT = 0x40L;
    private static final long PARTNER_ONLY_BIT = 0x80L;
    private static final long ID_BIT = 0x100L;

    /**
     * One bit per attribute, 0x1 through 0x100, so nine bits give 0x1ff. Each setter clears its
     * bit and build accepts only zero. Adding an attribute needs a new bit and a wider mask.
     */
    private long initBits = 0x1ffL;

    private @Nullable String name;
    private @Nullable String owner;
    private @Nullable String description;
    private boolean internal;
    private boolean familyDefault;
    private boolean roleRelevant;
    private boolean grantToHost;
    private boolean partnerOnly;
    private int id;

    private ScopeBuilder() {
    }

    /**
     * Copy abstract value type ScopeEggAttributes attributes into builder.
     * @see #fromScopeBase(ScopeEggReference)
     */
    public final ScopeBuilder fromScopeSource(ScopeEggAttributes instance) {
      // Copies only the eight ScopeEggAttributes values unless the object is also Identifiable;
      // otherwise id must be set before build.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Copy abstract value type Identifiable attributes into builder.
     * @see #fromScopeBase(ScopeEggReference)
     */
    public final ScopeBuilder fromIdentified(Identifiable instance) {
      // Copies only id unless the object also implements ScopeEggAttributes.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Scope} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeBuilder fromScopeBase(ScopeEggReference instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * ScopeEggAttributes supplies eight attributes and Identifiable supplies id. An object
     * implementing only one of them leaves the other's bits set, so build fails until those values
     * are given. A null string from the source throws NullPointerException partway, leaving
     * earlier attributes set.
     */
    private void from(Object object) {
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
     * Initializes the value for the {@link ScopeEggReference#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeBuilder withName(String name) {
      // requireNonNull runs before the bit is cleared, so a rejected null leaves name counted as
      // missing.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggReference#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeBuilder withOwner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~OWNER_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggReference#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeBuilder withDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~DESCRIPTION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggReference#isInternal() internal} attribute.
     * @param internal The value for internal 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeBuilder withInternal(boolean internal) {
      // Clearing the bit counts false as a real value. Leaving the call out makes build fail
      // rather than default to false.
      this.internal = internal;
      initBits &= ~INTERNAL_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggReference#isFamilyDefault() familyDefault} attribute.
     * @param familyDefault The value for familyDefault 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeBuilder withFamilyDefault(boolean familyDefault) {
      this.familyDefault = familyDefault;
      initBits &= ~FAMILY_DEFAULT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggReference#isRoleRelevant() roleRelevant} attribute.
     * @param roleRelevant The value for roleRelevant 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeBuilder withRoleRelevant(boolean roleRelevant) {
      this.roleRelevant = roleRelevant;
      initBits &= ~ROLE_RELEVANT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggReference#isGrantToHost() grantToHost} attribute.
     * @param grantToHost The value for grantToHost 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeBuilder withGrantToHost(boolean grantToHost) {
      this.grantToHost = grantToHost;
      initBits &= ~GRANT_TO_HOST_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggReference#isPartnerOnly() partnerOnly} attribute.
     * @param partnerOnly The value for partnerOnly 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeBuilder withPartnerOnly(boolean partnerOnly) {
      this.partnerOnly = partnerOnly;
      initBits &= ~PARTNER_ONLY_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeEggReference#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeBuilder withId(int id) {
      this.id = id;
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Builds a new {@link Scope2 Scope}.
     * @return An immutable instance of Scope
     * @throws BuildException if any required attributes are missing
     */
    public Scope2 build() throws BuildException {
      // The check runs first, so no instance is built with a null string or an unset flag. A
      // failed build leaves the builder unchanged, and it can be reused.
      checkRequiredAttributes();
      return new Scope2(name, owner, description, internal, familyDefault, roleRelevant, grantToHost, partnerOnly, id);
    }

    private boolean isNameUnset() {
      return (initBits & NAME_BIT) != 0;
    }

    private boolean isOwnerUnset() {
      return (initBits & OWNER_BIT) != 0;
    }

    private boolean isDescriptionUnset() {
      return (initBits & DESCRIPTION_BIT) != 0;
    }

    private boolean isInternalUnset() {
      return (initBits & INTERNAL_BIT) != 0;
    }

    private boolean isFamilyDefaultUnset() {
      return (initBits & FAMILY_DEFAULT_BIT) != 0;
    }

    private boolean isRoleRelevantUnset() {
      return (initBits & ROLE_RELEVANT_BIT) != 0;
    }

    private boolean isGrantToHostUnset() {
      return (initBits & GRANT_TO_HOST_BIT) != 0;
    }

    private boolean isPartnerOnlyUnset() {
      return (initBits & PARTNER_ONLY_BIT) != 0;
    }

    private boolean isIdUnset() {
      return (initBits & ID_BIT) != 0;
    }

    /**
     * Any remaining bit means some attribute was never set.
     */
    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Missing names are listed in declaration order. Example: with only name and id set, initBits
     * is 0x1ff & ~0x1 & ~0x100 = 0xfe, so the message lists the other seven attributes.
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isNameUnset()) attributes.add("name");
      if (isOwnerUnset()) attributes.add("owner");
      if (isDescriptionUnset()) attributes.add("description");
      if (isInternalUnset()) attributes.add("internal");
      if (isFamilyDefaultUnset()) attributes.add("familyDefault");
      if (isRoleRelevantUnset()) attributes.add("roleRelevant");
      if (isGrantToHostUnset()) attributes.add("grantToHost");
      if (isPartnerOnlyUnset()) attributes.add("partnerOnly");
      if (isIdUnset()) attributes.add("id");
      return "Cannot build Scope, some of required attributes are not set " + attributes;
    }
  }
}
