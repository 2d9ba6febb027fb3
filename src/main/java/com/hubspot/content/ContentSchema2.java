/*
 * Holds an immutable access schema made of attributes, sections, groups and roles, plus three link
 * sets: group-to-attribute bindings, group-to-section permissions and role-to-attribute grants.
 * Lazily built indexes map each entity by name and by id, and group each link set by either end.
 * The lookup methods chain through these indexes: a name resolves to an entity, its id selects a
 * link set, and the ids on the other end resolve back to entities, with unknown names or ids
 * yielding empty results. On build, the check drops links whose ends are not in the schema, so
 * later lookups see only links that resolve.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Maps;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ContentSchema2 {
  public abstract Set<Scope2> attributes();
  public abstract Set<Limit> sections();
  public abstract Set<Parcel2> groups();
  /**
   * Each binding links a group id to an attribute id; grouped below by either end.
   */
  public abstract Set<ParcelScope> bindings();
  /**
   * Each permission links a group id to a section id, not an attribute id.
   */
  public abstract Set<ParcelLimit> permissions();
  public abstract Set<Role> getRoles();
  /**
   * Each grant links a role id to an attribute id.
   */
  public abstract Set<RoleScope> grants();

  /**
   * Lazy values are computed once on first use and cached; JsonIgnore keeps these derived maps out
   * of serialized output.
   */
  @JsonIgnore
  @Value.Lazy
  public Map<String, Scope2> attributesByName() {
    // uniqueIndex throws IllegalArgumentException if two attributes share a name, so names must be
    // unique, and the same holds for ids in the next index.
    return Maps.uniqueIndex(attributes(), Scope2::getName);
  }

  @JsonIgnore
  @Value.Lazy
  public Map<Integer, Scope2> attributesById() {
    return Maps.uniqueIndex(attributes(), Scope2::getId);
  }

  @JsonIgnore
  @Value.Lazy
  public Map<String, Limit> sectionsByName() {
    return Maps.uniqueIndex(sections(), Limit::getName);
  }

  @JsonIgnore
  @Value.Lazy
  public Map<Integer, Limit> sectionsById() {
    return Maps.uniqueIndex(sections(), Limit::getId);
  }

  @JsonIgnore
  @Value.Lazy
  public Map<String, Parcel2> groupsByName() {
    return Maps.uniqueIndex(groups(), Parcel2::getName);
  }

  @JsonIgnore
  @Value.Lazy
  public Map<Integer, Parcel2> groupsById() {
    return Maps.uniqueIndex(groups(), Parcel2::getId);
  }

  @JsonIgnore
  @Value.Lazy
  public Map<String, Role> rolesByName() {
    return Maps.uniqueIndex(getRoles(), Role::getName);
  }

  @JsonIgnore
  @Value.Lazy
  public Map<Integer, Role> rolesById() {
    return Maps.uniqueIndex(getRoles(), Role::getId);
  }

  @JsonIgnore
  @Value.Lazy
  public Map<Integer, Set<ParcelScope>> bindingsByScope() {
    // groupingBy only creates keys for ids that have at least one link, so callers must handle a
    // missing key; the lookups below fall back to an empty set.
    return bindings().stream()
        .collect(Collectors.groupingBy(ParcelScope::getScopeId, Collectors.toSet()));
  }

  @JsonIgnore
  @Value.Lazy
  public Map<Integer, Set<ParcelScope>> bindingsByTarget() {
    return bindings().stream()
        .collect(Collectors.groupingBy(ParcelScope::getParcelId, Collectors.toSet()));
  }

  @JsonIgnore
  @Value.Lazy
  public Map<Integer, Set<ParcelLimit>> permissionsByScope() {
    // Keyed by section id, so targetIdsForPermissionScopeId expects a section id.
    return permissions().stream()
        .collect(Collectors.groupingBy(ParcelLimit::getLimitId, Collectors.toSet()));
  }

  @JsonIgnore
  @Value.Lazy
  public Map<Integer, Set<ParcelLimit>> permissionsByTarget() {
    return permissions().stream()
        .collect(Collectors.groupingBy(ParcelLimit::getParcelId, Collectors.toSet()));
  }

  @JsonIgnore
  @Value.Lazy
  public Map<Integer, Set<RoleScope>> grantsByScope() {
    return grants().stream()
        .collect(Collectors.groupingBy(RoleScope::getScopeId, Collectors.toSet()));
  }

  @JsonIgnore
  @Value.Lazy
  public Map<Integer, Set<RoleScope>> grantsByTarget() {
    return grants().stream()
        .collect(Collectors.groupingBy(RoleScope::getRoleId, Collectors.toSet()));
  }

  @JsonIgnore
  @Value.Lazy
  public Set<Integer> visibleAttributeIds() {
    // Keeps only attributes whose isRoleRelevant flag is false and returns their ids as an
    // immutable set.
    return attributes().stream()
        .filter(s -> !s.isRoleRelevant())
        .map(Scope2::getId)
        .collect(GuavaCollectors.toImmutableSet());
  }

  // Drops bindings, permissions and grants that point at ids not present in this schema
  @Value.Check
  public ContentSchema2 validated() {
    // Each link survives only if both of its ids resolve, for example a binding from group 4 to
    // attribute 9 is dropped when no attribute has id 9.
    final Set<ParcelScope> validated = bindings().stream()
        .filter(b -> groupById(b.getParcelId()).isPresent() && attributeById(b.getScopeId()).isPresent())
        .collect(Collectors.toSet());
    final Set<ParcelLimit> validatedParcelSections = permissions().stream()
        .filter(b -> groupById(b.getParcelId()).isPresent() && sectionById(b.getLimitId()).isPresent())
        .collect(Collectors.toSet());
    final Set<RoleScope> validatedRoleScopes = grants().stream()
        .filter(b -> roleById(b.getRoleId()).isPresent() && attributeById(b.getScopeId()).isPresent())
        .collect(Collectors.toSet());

    // When nothing was dropped the instance is returned unchanged, which lets the check end; a
    // rebuilt copy is checked again and, with every link now resolving, returns itself.
    if (validated.equals(bindings()) && validatedParcelSections.equals(permissions())
        && validatedRoleScopes.equals(grants()))
      return this;

    // Copies every other field from this instance and replaces only the three filtered link sets.
    return ImmutableInventory.builder().merge(this).replaceParcelScopes(validated).replaceParcelLimits(validatedParcelSections).replaceRoleScopes(validatedRoleScopes).build();
  }

  public Optional<Scope2> attributeById(int id) {
    // Unknown ids give an empty Optional instead of null.
    return Optional.ofNullable(attributesById().get(id));
  }
  public Set<Scope2> attributesByIds(Iterable<Integer> ids) {
    // Ids with no attribute are skipped rather than failing, and repeated ids collapse into one
    // entry, so the result can be smaller than the input.
    return IterableStreams.fromIterable(ids)
        .map(this::attributeById)
        .flatMap(OptionalConverter::toStream)
        .collect(Collectors.toSet());
  }

  public Optional<String> attributeNameById(int id) {
    return attributeById(id).map(Scope2::getName);
  }
  /**
   * Resolves through attributesByIds, so unknown ids are dropped and equal names from different
   * ids would merge.
   */
  public Set<String> attributeNamesByIds(Iterable<Integer> ids) {
    return attributesByIds(ids).stream()
        .map(Scope2::getName)
        .collect(Collectors.toSet());
  }

  public Optional<Scope2> attributeByName(String name) {
    return Optional.ofNullable(attributesByName().get(name));
  }
  public Set<Scope2> attributesByNames(Iterable<String> names) {
    return IterableStreams.fromIterable(names)
        .map(this::attributeByName)
        .flatMap(OptionalConverter::toStream)
        .collect(Collectors.toSet());
  }

  /**
   * Empty when no attribute has this name.
   */
  public Optional<Integer> attributeIdByName(String name) {
    return attributeByName(name).map(Scope2::getId);
  }
  public Set<Integer> attributeIdsByNames(Iterable<String> names) {
    return attributesByNames(names).stream()
        .map(Scope2::getId)
        .collect(Collectors.toSet());
  }

  public Optional<Limit> sectionById(int id) {
    return Optional.ofNullable(sectionsById().get(id));
  }
  public Set<Limit> sectionsByIds(Iterable<Integer> ids) {
    return IterableStreams.fromIterable(ids)
        .map(this::sectionById)
        .flatMap(OptionalConverter::toStream)
        .collect(Collectors.toSet());
  }

  public Optional<Limit> sectionByName(String name) {
    return Optional.ofNullable(sectionsByName().get(name));
  }
  public Set<Limit> sectionsByNames(Iterable<String> names) {
    return IterableStreams.fromIterable(names)
        .map(this::sectionByName)
        .flatMap(OptionalConverter::toStream)
        .collect(Collectors.toSet());
  }

  public Optional<Parcel2> groupById(int id) {
    return Optional.ofNullable(groupsById().get(id));
  }
  public Set<Parcel2> groupsByIds(Iterable<Integer> ids) {
    return IterableStreams.fromIterable(ids)
        .map(this::groupById)
        .flatMap(OptionalConverter::toStream)
        .collect(Collectors.toSet());
  }

  public Optional<Parcel2> groupByName(String name) {
    return Optional.ofNullable(groupsByName().get(name));
  }
  public Set<Parcel2> groupsByNames(Iterable<String> names) {
    return IterableStreams.fromIterable(names)
        .map(this::groupByName)
        .flatMap(OptionalConverter::toStream)
        .collect(Collectors.toSet());
  }

  /**
   * Matches a product to a group only by equal names; no id is compared.
   */
  public Optional<Parcel2> groupForProduct(Product2 product) {
    return groupByName(product.getName());
  }

  public Optional<Role> roleById(int id) {
    return Optional.ofNullable(rolesById().get(id));
  }
  public Set<Role> rolesByIds(Iterable<Integer> ids) {
    return IterableStreams.fromIterable(ids)
        .map(this::roleById)
        .flatMap(OptionalConverter::toStream)
        .collect(Collectors.toSet());
  }

  public Optional<Role> roleByName(String name) {
    return Optional.ofNullable(rolesByName().get(name));
  }
  public Set<Role> rolesByNames(Iterable<String> names) {
    return IterableStreams.fromIterable(names)
        .map(this::roleByName)
        .flatMap(OptionalConverter::toStream)
        .collect(Collectors.toSet());
  }

  /**
   * Matches by name, like groupForProduct.
   */
  public Optional<Role> roleForHubRole(HubRole role) {
    return roleByName(role.getName());
  }

  public Set<Integer> scopeIdsByTargetId(int roleId) {
    // Reads the grants of one role and returns their attribute ids; a role without grants, or an
    // unknown id, gives a fresh empty set.
    return Optional.ofNullable(grantsByTarget().get(roleId)).orElse(new HashSet<>())
      .stream()
      .map(RoleScope::getScopeId)
      .collect(Collectors.toSet());
  }
  public Set<Integer> scopeIdsByRoleName(String roleName) {
    // Two steps: the name resolves to a role, then its id selects grants; an unknown name returns
    // an empty set.
    return roleByName(roleName).map(x -> scopeIdsByTargetId(x.getId())).orElse(new HashSet<>());
  }
  public Set<Integer> scopeIdsByHubRole(HubRole role) {
    return scopeIdsByRoleName(role.getName());
  }

  /**
   * Ids from grants are resolved back to attributes; after the check every granted id resolves, so
   * nothing is skipped here in practice.
   */
  public Set<Scope2> attributesForRoleId(int roleId) {
    return attributesByIds(scopeIdsByTargetId(roleId));
  }
  public Set<Scope2> attributesForRoleName(String roleName) {
    return attributesByIds(scopeIdsByRoleName(roleName));
  }
  public Set<Scope2> attributesForHubRole(HubRole role) {
    return attributesForRoleName(role.getName());
  }

  public Set<String> attributeNamesForRoleId(int roleId) {
    return attributesForRoleId(roleId).stream()
        .map(Scope2::getName)
        .collect(Collectors.toSet());
  }
  public Set<String> attributeNamesForRoleName(String roleName) {
    return attributesForRoleName(roleName).stream()
        .map(Scope2::getName)
        .collect(Collectors.toSet());
  }
  public Set<String> attributeNamesForHubRole(HubRole role) {
    return attributeNamesForRoleName(role.getName());
  }

  public Set<Integer> targetIdsForAttributeId(int attributeId) {
    // Reverse of scopeIdsByTargetId: for attribute id 3 with grants (role 1, attr 3) and (role 2,
    // attr 3) this returns {1, 2}.
    return Optional.ofNullable(grantsByScope().get(attributeId)).orElse(new HashSet<>())
        .stream()
        .map(RoleScope::getRoleId)
        .collect(Collectors.toSet());
  }
  public Set<Integer> targetIdsForAttributeName(String attributeName) {
    // An unknown attribute name yields an empty set instead of an error.
    return attributeByName(attributeName).map(s -> targetIdsForAttributeId(s.getId())).orElse(new HashSet<>());
  }
  /**
   * Matches an access level to an attribute only by name.
   */
  public Set<Integer> targetIdsForAccessLevel(AccessLevel level) {
    return targetIdsForAttributeName(level.getName());
  }

  /**
   * Resolves the role ids from grants back to Role objects.
   */
  public Set<Role> rolesForAttributeId(int attributeId) {
    return rolesByIds(targetIdsForAttributeId(attributeId));
  }
  public Set<Role> rolesForAttributeName(String attributeName) {
    return rolesByIds(targetIdsForAttributeName(attributeName));
  }
  public Set<Role> rolesForAccessLevel(AccessLevel level) {
    return rolesForAttributeName(level.getName());
  }

  public Set<Integer> scopeIdsForGroupId(int parcelId) {
    // Uses bindings grouped by group id and returns the attribute ids bound to that group.
    return Optional.ofNullable(bindingsByTarget().get(parcelId)).orElse(new HashSet<>())
      .stream()
      .map(ParcelScope::getScopeId)
      .collect(Collectors.toSet());
  }
  public Set<Integer> scopeIdsForGroupName(String parcelName) {
    // An unknown group name yields an empty set.
    return groupByName(parcelName).map(s -> scopeIdsForGroupId(s.getId())).orElse(new HashSet<>());
  }
  public Set<Integer> scopeIdsByProduct(Product2 product) {
    return scopeIdsForGroupName(product.getName());
  }

  public Set<Integer> targetIdsForScopeId(int scopeId) {
    // Reverse of scopeIdsForGroupId: returns the ids of groups bound to the given attribute id.
    return Optional.ofNullable(bindingsByScope().get(scopeId)).orElse(new HashSet<>())
        .stream()
        .map(ParcelScope::getParcelId)
        .collect(Collectors.toSet());
  }

  public Set<ParcelLimit> permissionsForTargetId(int targetId) {
    // Returns the grouped permission set itself rather than a projection, with a new empty set
    // when the group has no permissions.
    return Optional.ofNullable(permissionsByTarget().get(targetId)).orElse(new HashSet<>());
  }
  public Set<Integer> targetIdsForPermissionScopeId(int scopeId) {
    // The argument is a section id; for section 5 with permissions (group 2, section 5) and (group
    // 7, section 5) this returns {2, 7}.
    return Optional.ofNullable(permissionsByScope().get(scopeId)).orElse(new HashSet<>())
        .stream()
        .map(ParcelLimit::getParcelId)
        .collect(Collectors.toSet());
  }

  // Names of the attributes with the given ids; unknown ids are skipped
  @Deprecated
  public Set<String> attributeNamesOf(Iterable<Integer> ids) {
    // Same result as attributeNamesByIds, done in one pass by mapping each id to an optional name.
    return IterableStreams.fromIterable(ids)
        .flatMap(id -> OptionalConverter.toStream(attributeById(id).map(Scope2::getName)))
        .collect(Collectors.toSet());
  }
}
