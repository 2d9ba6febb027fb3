package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link ContentSchema2}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableInventory.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ImmutableInventory extends ContentSchema2 {
  /**
   * Each set is produced by toImmutableSet, so it holds no nulls and no duplicates, it iterates in
   * first-insertion order, and it cannot be modified through its getter.
   */
  private final Set<Scope2> scopes;
  private final Set<Limit> limits;
  private final Set<Parcel2> parcels;
  private final Set<ParcelScope> parcelScopes;
  private final Set<ParcelLimit> parcelLimits;
  private final Set<Role> roles;
  private final Set<RoleScope> roleScopes;

  /**
   * Private; it is reached only from the with* methods and Builder.build, and each of them passes
   * sets already built by toImmutableSet and then calls freeze.
   */
  private ImmutableInventory(
      Set<Scope2> scopes,
      Set<Limit> limits,
      Set<Parcel2> parcels,
      Set<ParcelScope> parcelScopes,
      Set<ParcelLimit> parcelLimits,
      Set<Role> roles,
      Set<RoleScope> roleScopes) {
    // The sets are stored as given, not copied again. Callers own the copying step.
    this.scopes = scopes;
    this.limits = limits;
    this.parcels = parcels;
    this.parcelScopes = parcelScopes;
    this.parcelLimits = parcelLimits;
    this.roles = roles;
    this.roleScopes = roleScopes;
  }

  /**
   * @return The value of the {@code scopes} attribute
   */
  @JsonProperty
  @Override
  public Set<Scope2> attributes() {
    return scopes;
  }

  /**
   * @return The value of the {@code limits} attribute
   */
  @JsonProperty
  @Override
  public Set<Limit> sections() {
    return limits;
  }

  /**
   * @return The value of the {@code parcels} attribute
   */
  @JsonProperty
  @Override
  public Set<Parcel2> groups() {
    return parcels;
  }

  /**
   * @return The value of the {@code parcelScopes} attribute
   */
  @JsonProperty
  @Override
  public Set<ParcelScope> bindings() {
    return parcelScopes;
  }

  /**
   * @return The value of the {@code parcelLimits} attribute
   */
  @JsonProperty
  @Override
  public Set<ParcelLimit> permissions() {
    return parcelLimits;
  }

  /**
   * @return The value of the {@code roles} attribute
   */
  @JsonProperty
  @Override
  public Set<Role> getRoles() {
    return roles;
  }

  /**
   * @return The value of the {@code roleScopes} attribute
   */
  @JsonProperty
  @Override
  public Set<RoleScope> grants() {
    return roleScopes;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentSchema2#attributes() scopes} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInventory withScopes(Scope2... elements) {
    // The varargs variants have no identity shortcut, so they always build a new instance. A null
    // element throws NullPointerException before anything is created, and duplicates collapse to
    // their first occurrence.
    Set<Scope2> newValue = toImmutableSet(toFilteredList(Arrays.asList(elements), true, false));
    return freeze(new ImmutableInventory(newValue, limits, parcels, parcelScopes, parcelLimits, roles, roleScopes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentSchema2#attributes() scopes} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of scopes elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInventory withScopes(Iterable<? extends Scope2> elements) {
    // Only the identical set object returns this. An equal but distinct collection still produces
    // a new instance, which starts with no lazy values cached.
    if (this.scopes == elements) return this;
    Set<Scope2> newValue = toImmutableSet(toFilteredList(elements, true, false));
    return freeze(new ImmutableInventory(newValue, limits, parcels, parcelScopes, parcelLimits, roles, roleScopes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentSchema2#sections() limits} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInventory withLimits(Limit... elements) {
    Set<Limit> newValue = toImmutableSet(toFilteredList(Arrays.asList(elements), true, false));
    return freeze(new ImmutableInventory(scopes, newValue, parcels, parcelScopes, parcelLimits, roles, roleScopes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentSchema2#sections() limits} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of limits elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInventory withLimits(Iterable<? extends Limit> elements) {
    if (this.limits == elements) return this;
    Set<Limit> newValue = toImmutableSet(toFilteredList(elements, true, false));
    return freeze(new ImmutableInventory(scopes, newValue, parcels, parcelScopes, parcelLimits, roles, roleScopes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentSchema2#groups() parcels} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInventory withParcels(Parcel2... elements) {
    Set<Parcel2> newValue = toImmutableSet(toFilteredList(Arrays.asList(elements), true, false));
    return freeze(new ImmutableInventory(scopes, limits, newValue, parcelScopes, parcelLimits, roles, roleScopes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentSchema2#groups() parcels} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of parcels elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInventory withParcels(Iterable<? extends Parcel2> elements) {
    if (this.parcels == elements) return this;
    Set<Parcel2> newValue = toImmutableSet(toFilteredList(elements, true, false));
    return freeze(new ImmutableInventory(scopes, limits, newValue, parcelScopes, parcelLimits, roles, roleScopes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentSchema2#bindings() parcelScopes} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInventory withParcelScopes(ParcelScope... elements) {
    Set<ParcelScope> newValue = toImmutableSet(toFilteredList(Arrays.asList(elements), true, false));
    return freeze(new ImmutableInventory(scopes, limits, parcels, newValue, parcelLimits, roles, roleScopes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentSchema2#bindings() parcelScopes} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of parcelScopes elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInventory withParcelScopes(Iterable<? extends ParcelScope> elements) {
    if (this.parcelScopes == elements) return this;
    Set<ParcelScope> newValue = toImmutableSet(toFilteredList(elements, true, false));
    return freeze(new ImmutableInventory(scopes, limits, parcels, newValue, parcelLimits, roles, roleScopes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentSchema2#permissions() parcelLimits} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInventory withParcelLimits(ParcelLimit... elements) {
    Set<ParcelLimit> newValue = toImmutableSet(toFilteredList(Arrays.asList(elements), true, false));
    return freeze(new ImmutableInventory(scopes, limits, parcels, parcelScopes, newValue, roles, roleScopes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentSchema2#permissions() parcelLimits} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of parcelLimits elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInventory withParcelLimits(Iterable<? extends ParcelLimit> elements) {
    if (this.parcelLimits == elements) return this;
    Set<ParcelLimit> newValue = toImmutableSet(toFilteredList(elements, true, false));
    return freeze(new ImmutableInventory(scopes, limits, parcels, parcelScopes, newValue, roles, roleScopes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentSchema2#getRoles() roles} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInventory withRoles(Role... elements) {
    Set<Role> newValue = toImmutableSet(toFilteredList(Arrays.asList(elements), true, false));
    return freeze(new ImmutableInventory(scopes, limits, parcels, parcelScopes, parcelLimits, newValue, roleScopes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentSchema2#getRoles() roles} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of roles elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInventory withRoles(Iterable<? extends Role> elements) {
    if (this.roles == elements) return this;
    Set<Role> newValue = toImmutableSet(toFilteredList(elements, true, false));
    return freeze(new ImmutableInventory(scopes, limits, parcels, parcelScopes, parcelLimits, newValue, roleScopes));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentSchema2#grants() roleScopes} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInventory withRoleScopes(RoleScope... elements) {
    Set<RoleScope> newValue = toImmutableSet(toFilteredList(Arrays.asList(elements), true, false));
    return freeze(new ImmutableInventory(scopes, limits, parcels, parcelScopes, parcelLimits, roles, newValue));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentSchema2#grants() roleScopes} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of roleScopes elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableInventory withRoleScopes(Iterable<? extends RoleScope> elements) {
    if (this.roleScopes == elements) return this;
    Set<RoleScope> newValue = toImmutableSet(toFilteredList(elements, true, false));
    return freeze(new ImmutableInventory(scopes, limits, parcels, parcelScopes, parcelLimits, roles, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableInventory} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // A subclass of ContentSchema2 that is not an ImmutableInventory is never equal, even with the
    // same contents; use copyOf first to compare such values.
    if (this == another) return true;
    return another instanceof ImmutableInventory
        && equalTo((ImmutableInventory) another);
  }

  private boolean equalTo(ImmutableInventory another) {
    // Compares only the seven stored sets with Set.equals, which ignores order. Two inventories
    // built from the same elements in different orders are equal. The lazily cached maps take no
    // part in equals or hashCode.
    return scopes.equals(another.scopes)
        && limits.equals(another.limits)
        && parcels.equals(another.parcels)
        && parcelScopes.equals(another.parcelScopes)
        && parcelLimits.equals(another.parcelLimits)
        && roles.equals(another.roles)
        && roleScopes.equals(another.roleScopes);
  }

  /**
   * Computes a hash code from attributes: {@code scopes}, {@code limits}, {@code parcels}, {@code parcelScopes}, {@code parcelLimits}, {@code roles}, {@code roleScopes}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step multiplies by 17 before adding the next set's hash, so field order matters and
    // swapping two sets' contents changes the result. Set hash codes ignore iteration order, so
    // insertion order never affects the hash.
    int h = 31;
    h = h * 17 + scopes.hashCode();
    h = h * 17 + limits.hashCode();
    h = h * 17 + parcels.hashCode();
    h = h * 17 + parcelScopes.hashCode();
    h = h * 17 + parcelLimits.hashCode();
    h = h * 17 + roles.hashCode();
    h = h * 17 + roleScopes.hashCode();
    // Worked value with all seven sets empty: each empty set hashes to 0, so h = 31 * 17^7 =
    // 12720498863. That wraps in int arithmetic to -164403025; the overflow is expected and
    // harmless for hashing.
    return h;
  }

  /**
   * Prints the immutable value {@code Inventory} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Inventory{"
        + "scopes=" + scopes
        + ", limits=" + limits
        + ", parcels=" + parcels
        + ", parcelScopes=" + parcelScopes
        + ", parcelLimits=" + parcelLimits
        + ", roles=" + roles
        + ", roleScopes=" + roleScopes
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonFields extends ContentSchema2 {
    /**
     * Defaults are empty sets, so a property that is missing from the JSON becomes an empty set
     * instead of null.
     */
    Set<Scope2> scopes = Collections.emptySet();
    Set<Limit> limits = Collections.emptySet();
    Set<Parcel2> parcels = Collections.emptySet();
    Set<ParcelScope> parcelScopes = Collections.emptySet();
    Set<ParcelLimit> parcelLimits = Collections.emptySet();
    Set<Role> roles = Collections.emptySet();
    Set<RoleScope> roleScopes = Collections.emptySet();
    /**
     * Field auto-detection is off, so Jackson fills this holder only through these annotated
     * setters, and the property names come from the setter names: scopes, limits, parcels,
     * parcelScopes, parcelLimits, roles, roleScopes.
     */
    @JsonProperty
    public void setScopes(Set<Scope2> scopes) {
      this.scopes = scopes;
    }
    @JsonProperty
    public void setLimits(Set<Limit> limits) {
      this.limits = limits;
    }
    @JsonProperty
    public void setParcels(Set<Parcel2> parcels) {
      this.parcels = parcels;
    }
    @JsonProperty
    public void setParcelScopes(Set<ParcelScope> parcelScopes) {
      this.parcelScopes = parcelScopes;
    }
    @JsonProperty
    public void setParcelLimits(Set<ParcelLimit> parcelLimits) {
      this.parcelLimits = parcelLimits;
    }
    @JsonProperty
    public void setRoles(Set<Role> roles) {
      this.roles = roles;
    }
    @JsonProperty
    public void setRoleScopes(Set<RoleScope> roleScopes) {
      this.roleScopes = roleScopes;
    }
    @Override
    public Set<Scope2> attributes() { throw new UnsupportedOperationException(); }
    @Override
    public Set<Limit> sections() { throw new UnsupportedOperationException(); }
    @Override
    public Set<Parcel2> groups() { throw new UnsupportedOperationException(); }
    @Override
    public Set<ParcelScope> bindings() { throw new UnsupportedOperationException(); }
    @Override
    public Set<ParcelLimit> permissions() { throw new UnsupportedOperationException(); }
    @Override
    public Set<Role> getRoles() { throw new UnsupportedOperationException(); }
    @Override
    public Set<RoleScope> grants() { throw new UnsupportedOperationException(); }
    @Override
    public Map<String, Scope2> attributesByName() { throw new UnsupportedOperationException(); }
    @Override
    public Map<Integer, Scope2> attributesById() { throw new UnsupportedOperationException(); }
    @Override
    public Map<String, Limit> sectionsByName() { throw new UnsupportedOperationException(); }
    @Override
    public Map<Integer, Limit> sectionsById() { throw new UnsupportedOperationException(); }
    @Override
    public Map<String, Parcel2> groupsByName() { throw new UnsupportedOperationException(); }
    @Override
    public Map<Integer, Parcel2> groupsById() { throw new UnsupportedOperationException(); }
    @Override
    public Map<String, Role> rolesByName() { throw new UnsupportedOperationException(); }
    @Override
    public Map<Integer, Role> rolesById() { throw new UnsupportedOperationException(); }
    @Override
    public Map<Integer, Set<ParcelScope>> bindingsByScope() { throw new UnsupportedOperationException(); }
    @Override
    public Map<Integer, Set<ParcelScope>> bindingsByTarget() { throw new UnsupportedOperationException(); }
    @Override
    public Map<Integer, Set<ParcelLimit>> permissionsByScope() { throw new UnsupportedOperationException(); }
    @Override
    public Map<Integer, Set<ParcelLimit>> permissionsByTarget() { throw new UnsupportedOperationException(); }
    @Override
    public Map<Integer, Set<RoleScope>> grantsByScope() { throw new UnsupportedOperationException(); }
    @Override
    public Map<Integer, Set<RoleScope>> grantsByTarget() { throw new UnsupportedOperationException(); }
    @Override
    public Set<Integer> visibleAttributeIds() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ImmutableInventory fromJson(JsonFields json) {
    // The builder path applies the same rules as normal construction: a null element inside a set
    // throws NullPointerException, and duplicates collapse.
    ImmutableInventory.Builder builder = ImmutableInventory.builder();
    // A setter can store null when the JSON value is null; skipping it leaves that set empty, the
    // same as a missing property.
    if (json.scopes != null) {
      builder.addAllScopes(json.scopes);
    }
    if (json.limits != null) {
      builder.addAllLimits(json.limits);
    }
    if (json.parcels != null) {
      builder.addAllParcels(json.parcels);
    }
    if (json.parcelScopes != null) {
      builder.addAllParcelScopes(json.parcelScopes);
    }
    if (json.parcelLimits != null) {
      builder.addAllParcelLimits(json.parcelLimits);
    }
    if (json.roles != null) {
      builder.addAllRoles(json.roles);
    }
    if (json.roleScopes != null) {
      builder.addAllRoleScopes(json.roleScopes);
    }
    return builder.build();
  }

  // Bit set marking which lazily computed values below have been initialized.
  private volatile long initFlags;
  private static final long scopesByNameFlag = 0x1L;
  private Map<String, Scope2> scopesByName;
  private static final long scopesByIdFlag = 0x2L;
  private Map<Integer, Scope2> scopesById;
  private static final long limitsByNameFlag = 0x4L;
  private Map<String, Limit> limitsByName;
  private static final long limitsByIdFlag = 0x8L;
  private Map<Integer, Limit> limitsById;
  private static final long parcelsByNameFlag = 0x10L;
  private Map<String, Parcel2> parcelsByName;
  private static final long parcelsByIdFlag = 0x20L;
  private Map<Integer, Parcel2> parcelsById;
  private static final long rolesByNameFlag = 0x40L;
  private Map<String, Role> rolesByName;
  private static final long rolesByIdFlag = 0x80L;
  private Map<Integer, Role> rolesById;
  private static final long parcelScopesByScopeFlag = 0x100L;
  private Map<Integer, Set<ParcelScope>> parcelScopesByScope;
  private static final long parcelScopesByParcelFlag = 0x200L;
  private Map<Integer, Set<ParcelScope>> parcelScopesByParcel;
  private static final long parcelLimitsByLimitFlag = 0x400L;
  private Map<Integer, Set<ParcelLimit>> parcelLimitsByLimit;
  private static final long parcelLimitsByParcelFlag = 0x800L;
  private Map<Integer, Set<ParcelLimit>> parcelLimitsByParcel;
  private static final long roleScopesByScopeFlag = 0x1000L;
  private Map<Integer, Set<RoleScope>> roleScopesByScope;
  /**
   * Flags are single bits 0x1 through 0x4000, so 15 of the 64 bits in the long are in use; a new
   * lazily computed value needs its own unused bit, or two values would share an initialized
   * state.
   */
  private static final long roleScopesByRoleFlag = 0x2000L;
  private Map<Integer, Set<RoleScope>> roleScopesByRole;
  private static final long roleIrrelevantScopeIdsFlag = 0x4000L;
  private Set<Integer> roleIrrelevantScopeIds;

  @Override
  public Map<String, Scope2> attributesByName() {
    // Double-checked initialization: the unlocked read of the volatile initFlags skips the lock
    // once the bit is set, and the second check inside the lock stops two threads that both saw 0
    // from both running the inherited computation.
    if ((initFlags & scopesByNameFlag) == 0) {
      synchronized (this) {
        if ((initFlags & scopesByNameFlag) == 0) {
          // The map must be assigned before the flag bit is set. The volatile write of initFlags
          // then publishes it, so a thread that sees the bit without locking also sees the map. If
          // super returns null, requireNonNull throws before the bit is set, and the next call
          // tries again.
          this.scopesByName = Objects.requireNonNull(super.attributesByName(), "scopesByName");
          // The read-modify-write of initFlags is only done while holding the lock on this, so
          // setting one flag never loses a bit set concurrently for another value.
          initFlags |= scopesByNameFlag;
        }
      }
    }
    return scopesByName;
  }

  @Override
  public Map<Integer, Scope2> attributesById() {
    if ((initFlags & scopesByIdFlag) == 0) {
      synchronized (this) {
        if ((initFlags & scopesByIdFlag) == 0) {
          this.scopesById = Objects.requireNonNull(super.attributesById(), "scopesById");
          initFlags |= scopesByIdFlag;
        }
      }
    }
    return scopesById;
  }

  @Override
  public Map<String, Limit> sectionsByName() {
    if ((initFlags & limitsByNameFlag) == 0) {
      synchronized (this) {
        if ((initFlags & limitsByNameFlag) == 0) {
          this.limitsByName = Objects.requireNonNull(super.sectionsByName(), "limitsByName");
          initFlags |= limitsByNameFlag;
        }
      }
    }
    return limitsByName;
  }

  @Override
  public Map<Integer, Limit> sectionsById() {
    if ((initFlags & limitsByIdFlag) == 0) {
      synchronized (this) {
        if ((initFlags & limitsByIdFlag) == 0) {
          this.limitsById = Objects.requireNonNull(super.sectionsById(), "limitsById");
          initFlags |= limitsByIdFlag;
        }
      }
    }
    return limitsById;
  }

  @Override
  public Map<String, Parcel2> groupsByName() {
    if ((initFlags & parcelsByNameFlag) == 0) {
      synchronized (this) {
        if ((initFlags & parcelsByNameFlag) == 0) {
          this.parcelsByName = Objects.requireNonNull(super.groupsByName(), "parcelsByName");
          initFlags |= parcelsByNameFlag;
        }
      }
    }
    return parcelsByName;
  }

  @Override
  public Map<Integer, Parcel2> groupsById() {
    if ((initFlags & parcelsByIdFlag) == 0) {
      synchronized (this) {
        if ((initFlags & parcelsByIdFlag) == 0) {
          this.parcelsById = Objects.requireNonNull(super.groupsById(), "parcelsById");
          initFlags |= parcelsByIdFlag;
        }
      }
    }
    return parcelsById;
  }

  @Override
  public Map<String, Role> rolesByName() {
    if ((initFlags & rolesByNameFlag) == 0) {
      synchronized (this) {
        if ((initFlags & rolesByNameFlag) == 0) {
          this.rolesByName = Objects.requireNonNull(super.rolesByName(), "rolesByName");
          initFlags |= rolesByNameFlag;
        }
      }
    }
    return rolesByName;
  }

  @Override
  public Map<Integer, Role> rolesById() {
    if ((initFlags & rolesByIdFlag) == 0) {
      synchronized (this) {
        if ((initFlags & rolesByIdFlag) == 0) {
          this.rolesById = Objects.requireNonNull(super.rolesById(), "rolesById");
          initFlags |= rolesByIdFlag;
        }
      }
    }
    return rolesById;
  }

  @Override
  public Map<Integer, Set<ParcelScope>> bindingsByScope() {
    if ((initFlags & parcelScopesByScopeFlag) == 0) {
      synchronized (this) {
        if ((initFlags & parcelScopesByScopeFlag) == 0) {
          this.parcelScopesByScope = Objects.requireNonNull(super.bindingsByScope(), "parcelScopesByScope");
          initFlags |= parcelScopesByScopeFlag;
        }
      }
    }
    return parcelScopesByScope;
  }

  @Override
  public Map<Integer, Set<ParcelScope>> bindingsByTarget() {
    if ((initFlags & parcelScopesByParcelFlag) == 0) {
      synchronized (this) {
        if ((initFlags & parcelScopesByParcelFlag) == 0) {
          this.parcelScopesByParcel = Objects.requireNonNull(super.bindingsByTarget(), "parcelScopesByParcel");
          initFlags |= parcelScopesByParcelFlag;
        }
      }
    }
    return parcelScopesByParcel;
  }

  @Override
  public Map<Integer, Set<ParcelLimit>> permissionsByScope() {
    if ((initFlags & parcelLimitsByLimitFlag) == 0) {
      synchronized (this) {
        if ((initFlags & parcelLimitsByLimitFlag) == 0) {
          this.parcelLimitsByLimit = Objects.requireNonNull(super.permissionsByScope(), "parcelLimitsByLimit");
          initFlags |= parcelLimitsByLimitFlag;
        }
      }
    }
    return parcelLimitsByLimit;
  }

  @Override
  public Map<Integer, Set<ParcelLimit>> permissionsByTarget() {
    if ((initFlags & parcelLimitsByParcelFlag) == 0) {
      synchronized (this) {
        if ((initFlags & parcelLimitsByParcelFlag) == 0) {
          this.parcelLimitsByParcel = Objects.requireNonNull(super.permissionsByTarget(), "parcelLimitsByParcel");
          initFlags |= parcelLimitsByParcelFlag;
        }
      }
    }
    return parcelLimitsByParcel;
  }

  @Override
  public Map<Integer, Set<RoleScope>> grantsByScope() {
    if ((initFlags & roleScopesByScopeFlag) == 0) {
      synchronized (this) {
        if ((initFlags & roleScopesByScopeFlag) == 0) {
          this.roleScopesByScope = Objects.requireNonNull(super.grantsByScope(), "roleScopesByScope");
          initFlags |= roleScopesByScopeFlag;
        }
      }
    }
    return roleScopesByScope;
  }

  @Override
  public Map<Integer, Set<RoleScope>> grantsByTarget() {
    if ((initFlags & roleScopesByRoleFlag) == 0) {
      synchronized (this) {
        if ((initFlags & roleScopesByRoleFlag) == 0) {
          this.roleScopesByRole = Objects.requireNonNull(super.grantsByTarget(), "roleScopesByRole");
          initFlags |= roleScopesByRoleFlag;
        }
      }
    }
    return roleScopesByRole;
  }

  @Override
  public Set<Integer> visibleAttributeIds() {
    // Same pattern as the other lazy accessors. The inherited visibleAttributeIds() result is
    // cached in roleIrrelevantScopeIds under the highest flag in use, 0x4000.
    if ((initFlags & roleIrrelevantScopeIdsFlag) == 0) {
      synchronized (this) {
        if ((initFlags & roleIrrelevantScopeIdsFlag) == 0) {
          this.roleIrrelevantScopeIds = Objects.requireNonNull(super.visibleAttributeIds(), "roleIrrelevantScopeIds");
          initFlags |= roleIrrelevantScopeIdsFlag;
        }
      }
    }
    return roleIrrelevantScopeIds;
  }

  /**
   * Every instance made by a with* method or by Builder.build passes through here. The inherited
   * validated() runs on the fresh instance, and its result is cast back, so that call must return an
   * ImmutableInventory or a ClassCastException follows.
   */
  private static ImmutableInventory freeze(ImmutableInventory instance) {
    return (ImmutableInventory) instance.validated();
  }

  /**
   * Creates an immutable copy of a {@link ContentSchema2} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ContentSchema2 instance
   */
  public static ImmutableInventory copyOf(ContentSchema2 instance) {
    // An existing ImmutableInventory is returned as the same object, not copied. A null argument
    // fails the instanceof test and then throws NullPointerException with the message "instance"
    // in merge.
    if (instance instanceof ImmutableInventory) {
      return (ImmutableInventory) instance;
    }
    // The merge goes through the public accessors of instance, so each of them must return a
    // non-null iterable with no null elements.
    return ImmutableInventory.builder()
        .merge(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableInventory ImmutableInventory}.
   * @return A new ImmutableInventory builder
   */
  public static ImmutableInventory.Builder builder() {
    return new ImmutableInventory.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableInventory ImmutableInventory}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * The builder keeps Lists, so duplicates and insertion order are held until build. Only
     * toImmutableSet turns them into sets.
     */
    private List<Scope2> scopes = new ArrayList<Scope2>();
    private List<Limit> limits = new ArrayList<Limit>();
    private List<Parcel2> parcels = new ArrayList<Parcel2>();
    private List<ParcelScope> parcelScopes = new ArrayList<ParcelScope>();
    private List<ParcelLimit> parcelLimits = new ArrayList<ParcelLimit>();
    private List<Role> roles = new ArrayList<Role>();
    private List<RoleScope> roleScopes = new ArrayList<RoleScope>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ContentSchema2} instance.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder merge(ContentSchema2 instance) {
      // Elements are added to what the builder already holds, not replaced. Merging the same
      // instance twice adds each element twice, but the duplicates collapse at build.
      Objects.requireNonNull(instance, "instance");
      addAllScopes(instance.attributes());
      addAllLimits(instance.sections());
      addAllParcels(instance.groups());
      addAllParcelScopes(instance.bindings());
      addAllParcelLimits(instance.permissions());
      addAllRoles(instance.getRoles());
      addAllRoleScopes(instance.grants());
      return this;
    }

    /**
     * Adds one element to {@link ContentSchema2#attributes() scopes} set.
     * @param element A scopes element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addScope(Scope2 element) {
      // A null element throws NullPointerException here, with the attribute name in the message,
      // instead of failing later at build.
      this.scopes.add(Objects.requireNonNull(element, "scopes element"));
      return this;
    }

    /**
     * Adds elements to {@link ContentSchema2#attributes() scopes} set.
     * @param elements An array of scopes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addScopes(Scope2... elements) {
      for (Scope2 element : elements) {
        this.scopes.add(Objects.requireNonNull(element, "scopes element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ContentSchema2#attributes() scopes} set.
     * @param elements An iterable of scopes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder replaceScopes(Iterable<? extends Scope2> elements) {
      // The list is cleared before adding, so a null element partway through leaves only the
      // elements that came before it.
      this.scopes.clear();
      return addAllScopes(elements);
    }

    /**
     * Adds elements to {@link ContentSchema2#attributes() scopes} set.
     * @param elements An iterable of scopes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllScopes(Iterable<? extends Scope2> elements) {
      // If a null element appears partway through, the elements before it stay added and the rest
      // are not.
      for (Scope2 element : elements) {
        this.scopes.add(Objects.requireNonNull(element, "scopes element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link ContentSchema2#sections() limits} set.
     * @param element A limits element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addLimit(Limit element) {
      this.limits.add(Objects.requireNonNull(element, "limits element"));
      return this;
    }

    /**
     * Adds elements to {@link ContentSchema2#sections() limits} set.
     * @param elements An array of limits elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addLimits(Limit... elements) {
      for (Limit element : elements) {
        this.limits.add(Objects.requireNonNull(element, "limits element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ContentSchema2#sections() limits} set.
     * @param elements An iterable of limits elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder replaceLimits(Iterable<? extends Limit> elements) {
      this.limits.clear();
      return addAllLimits(elements);
    }

    /**
     * Adds elements to {@link ContentSchema2#sections() limits} set.
     * @param elements An iterable of limits elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllLimits(Iterable<? extends Limit> elements) {
      for (Limit element : elements) {
        this.limits.add(Objects.requireNonNull(element, "limits element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link ContentSchema2#groups() parcels} set.
     * @param element A parcels element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addParcel(Parcel2 element) {
      this.parcels.add(Objects.requireNonNull(element, "parcels element"));
      return this;
    }

    /**
     * Adds elements to {@link ContentSchema2#groups() parcels} set.
     * @param elements An array of parcels elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addParcels(Parcel2... elements) {
      for (Parcel2 element : elements) {
        this.parcels.add(Objects.requireNonNull(element, "parcels element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ContentSchema2#groups() parcels} set.
     * @param elements An iterable of parcels elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder replaceParcels(Iterable<? extends Parcel2> elements) {
      this.parcels.clear();
      return addAllParcels(elements);
    }

    /**
     * Adds elements to {@link ContentSchema2#groups() parcels} set.
     * @param elements An iterable of parcels elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllParcels(Iterable<? extends Parcel2> elements) {
      for (Parcel2 element : elements) {
        this.parcels.add(Objects.requireNonNull(element, "parcels element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link ContentSchema2#bindings() parcelScopes} set.
     * @param element A parcelScopes element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addParcelScope(ParcelScope element) {
      this.parcelScopes.add(Objects.requireNonNull(element, "parcelScopes element"));
      return this;
    }

    /**
     * Adds elements to {@link ContentSchema2#bindings() parcelScopes} set.
     * @param elements An array of parcelScopes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addParcelScopes(ParcelScope... elements) {
      for (ParcelScope element : elements) {
        this.parcelScopes.add(Objects.requireNonNull(element, "parcelScopes element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ContentSchema2#bindings() parcelScopes} set.
     * @param elements An iterable of parcelScopes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder replaceParcelScopes(Iterable<? extends ParcelScope> elements) {
      this.parcelScopes.clear();
      return addAllParcelScopes(elements);
    }

    /**
     * Adds elements to {@link ContentSchema2#bindings() parcelScopes} set.
     * @param elements An iterable of parcelScopes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllParcelScopes(Iterable<? extends ParcelScope> elements) {
      for (ParcelScope element : elements) {
        this.parcelScopes.add(Objects.requireNonNull(element, "parcelScopes element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link ContentSchema2#permissions() parcelLimits} set.
     * @param element A parcelLimits element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addParcelLimit(ParcelLimit element) {
      this.parcelLimits.add(Objects.requireNonNull(element, "parcelLimits element"));
      return this;
    }

    /**
     * Adds elements to {@link ContentSchema2#permissions() parcelLimits} set.
     * @param elements An array of parcelLimits elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addParcelLimits(ParcelLimit... elements) {
      for (ParcelLimit element : elements) {
        this.parcelLimits.add(Objects.requireNonNull(element, "parcelLimits element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ContentSchema2#permissions() parcelLimits} set.
     * @param elements An iterable of parcelLimits elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder replaceParcelLimits(Iterable<? extends ParcelLimit> elements) {
      this.parcelLimits.clear();
      return addAllParcelLimits(elements);
    }

    /**
     * Adds elements to {@link ContentSchema2#permissions() parcelLimits} set.
     * @param elements An iterable of parcelLimits elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllParcelLimits(Iterable<? extends ParcelLimit> elements) {
      for (ParcelLimit element : elements) {
        this.parcelLimits.add(Objects.requireNonNull(element, "parcelLimits element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link ContentSchema2#getRoles() roles} set.
     * @param element A roles element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addRole(Role element) {
      this.roles.add(Objects.requireNonNull(element, "roles element"));
      return this;
    }

    /**
     * Adds elements to {@link ContentSchema2#getRoles() roles} set.
     * @param elements An array of roles elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addRoles(Role... elements) {
      for (Role element : elements) {
        this.roles.add(Objects.requireNonNull(element, "roles element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ContentSchema2#getRoles() roles} set.
     * @param elements An iterable of roles elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder replaceRoles(Iterable<? extends Role> elements) {
      this.roles.clear();
      return addAllRoles(elements);
    }

    /**
     * Adds elements to {@link ContentSchema2#getRoles() roles} set.
     * @param elements An iterable of roles elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllRoles(Iterable<? extends Role> elements) {
      for (Role element : elements) {
        this.roles.add(Objects.requireNonNull(element, "roles element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link ContentSchema2#grants() roleScopes} set.
     * @param element A roleScopes element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addRoleScope(RoleScope element) {
      this.roleScopes.add(Objects.requireNonNull(element, "roleScopes element"));
      return this;
    }

    /**
     * Adds elements to {@link ContentSchema2#grants() roleScopes} set.
     * @param elements An array of roleScopes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addRoleScopes(RoleScope... elements) {
      for (RoleScope element : elements) {
        this.roleScopes.add(Objects.requireNonNull(element, "roleScopes element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ContentSchema2#grants() roleScopes} set.
     * @param elements An iterable of roleScopes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder replaceRoleScopes(Iterable<? extends RoleScope> elements) {
      this.roleScopes.clear();
      return addAllRoleScopes(elements);
    }

    /**
     * Adds elements to {@link ContentSchema2#grants() roleScopes} set.
     * @param elements An iterable of roleScopes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllRoleScopes(Iterable<? extends RoleScope> elements) {
      for (RoleScope element : elements) {
        this.roleScopes.add(Objects.requireNonNull(element, "roleScopes element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableInventory ImmutableInventory}.
     * @return An immutable instance of ContentSchema2
     */
    public ImmutableInventory build() throws ValidationException {
      // Each call copies the current lists into new sets, so build can be called again after
      // further changes without affecting instances already built.
      return ImmutableInventory.freeze(new ImmutableInventory(
          toImmutableSet(scopes),
          toImmutableSet(limits),
          toImmutableSet(parcels),
          toImmutableSet(parcelScopes),
          toImmutableSet(parcelLimits),
          toImmutableSet(roles),
          toImmutableSet(roleScopes)));
    }
  }

  /**
   * Both callers pass disallowNulls=true and skipNulls=false, so any null element throws
   * NullPointerException with the message "element". With skipNulls=true, nulls would be dropped
   * before the null check ran.
   */
  private static <T> List<T> toFilteredList(Iterable<? extends T> iterable, boolean disallowNulls, boolean skipNulls) {
    ArrayList<T> result;
    if (iterable instanceof Collection<?>) {
      // An empty Collection returns the shared empty list without iterating. Other Iterables are
      // always walked in full, even if they turn out to be empty.
      if (((Collection<?>) iterable).size() == 0) return Collections.emptyList();
      result = new ArrayList<T>();
    } else {
      result = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (disallowNulls) Objects.requireNonNull(element, "element");
      result.add(element);
    }
    return result;
  }

  /**
   * The list is copied, so later changes to the source list (such as further builder calls) never
   * reach the returned set. Order of first occurrence is kept: [a, b, a] becomes {a, b}.
   */
  private static <T> Set<T> toImmutableSet(List<T> list) {
    switch (list.size()) {
    case 0: return Collections.emptySet();
    // Only a list of exactly one element takes this branch. A list such as [a, a] goes to the
    // default branch and still yields the one-element set {a}.
    case 1: return Collections.singleton(list.get(0));
    default:
      // LinkedHashSet keeps insertion order, so iteration and toString follow the order in which
      // elements were added. The wrapper makes the stored set reject modification.
      Set<T> set = new LinkedHashSet<T>(list.size());
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
  }
}
