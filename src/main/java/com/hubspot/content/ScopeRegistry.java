/*
 * Indexes the scopes held in a FeatureFlagRef proto by name and by id, and sorts their ids into
 * flag sets, all once, in the constructor. find methods return an Optional, while get methods
 * throw RuntimeException when the scope is missing. The batch conversions silently drop names or
 * ids they cannot resolve. The flag sets are returned as live, mutable sets. Equality and hashing
 * use only the proto.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hubspot.content.ScopeProtos.FeatureFlagRecord;
import com.hubspot.content.ScopeProtos.FeatureFlagRef;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All the material necessary to resolve names and ids of scopes quickly.
 */
public class ScopeRegistry {

  /**
   * These fields are package-private, and the sets are mutable through their getters, so the
   * registry's contents can change after construction.
   */
  final FeatureFlagRef proto;
  final Map<String, ResolvedScope> scopesByName;
  final Map<Integer, ResolvedScope> scopesById;
  /**
   * Filled from records whose enabled flag is set.
   */
  final Set<Integer> flaggedIdsX;
  final Set<Integer> flaggedIdsY = Sets.newHashSet();
  final Set<Integer> flaggedIdsZ = Sets.newHashSet();
  /**
   * Filled with the ids of records whose flagged field is false, the inverse of the field's value.
   */
  final Set<Integer> unflaggedIds;

  public ScopeRegistry(final FeatureFlagRef toCache) {
    this.proto = toCache;
    this.scopesByName = Maps.newHashMapWithExpectedSize(toCache.getScopesCount());
    this.scopesById = Maps.newHashMapWithExpectedSize(toCache.getScopesCount());

    this.flaggedIdsX = Sets.newHashSet();
    this.unflaggedIds = Sets.newHashSet();

    // If the proto repeats a name or id, the later record overwrites the earlier one in the map,
    // while the flag sets just collect every id.
    for (final FeatureFlagRecord record : toCache.getScopesList()) {
      final ResolvedScope abstractScope = new ResolvedScope(record);
      scopesByName.put(record.getName(), abstractScope);
      scopesById.put(record.getId(), abstractScope);

      // Each flag is tested on its own, so one id can appear in several sets.
      if (record.getEnabled()) {
        flaggedIdsX.add(record.getId());
      }

      if (!record.getFlagged()) {
        unflaggedIds.add(record.getId());
      }

      if (record.getFlaggedY()) {
        flaggedIdsY.add(record.getId());
      }

      if (record.getFlaggedZ()) {
        flaggedIdsZ.add(record.getId());
      }
    }
  }

  public FeatureFlagRef getProto() {
    return proto;
  }

  public Optional<ResolvedScope> findByName(final String name) {
    return Optional.fromNullable(scopesByName.get(name));
  }

  public Optional<ResolvedScope> findById(final int id) {
    return Optional.fromNullable(scopesById.get(id));
  }

  /**
   * Throws RuntimeException rather than returning empty; use findByName when a missing scope is
   * expected.
   */
  public ResolvedScope getByName(final String name) {
    final Optional<ResolvedScope> maybeScope = findByName(name);
    if (!maybeScope.isPresent()) {
      throw new RuntimeException(String.format(
          "code is trying to leverage the '%s' scope, but the relevant data doesn't exist " +
          "in the db!?  or perhaps cache is holding on to an old state of scopes?",
          name
      ));
    }
    return maybeScope.get();
  }

  public ResolvedScope getById(final int id) {
    final Optional<ResolvedScope> maybeScope = findById(id);
    if (!maybeScope.isPresent()) {
      throw new RuntimeException(String.format(
          "code is trying to leverage the scope where " +
          "id=%d, but the relevant data doesn't exist in the db!?  or perhaps " +
          "cache is holding on to an old state of scopes?",
          id
      ));
    }
    return maybeScope.get();
  }

  /**
   * Unknown ids are skipped, so the result can be smaller than the input. For example, ids {1, 99}
   * with only id 1 registered give one scope.
   */
  public Set<ResolvedScope> getScopesByIds(final Set<Integer> ids) {
    final Set<ResolvedScope> scopes = Sets.newHashSet();

    for (final Integer id : ids) {
      final Optional<ResolvedScope> scope = findById(id);
      if (scope.isPresent()) {
        scopes.add(scope.get());
      }
    }

    return scopes;
  }

  public Set<String> getNamesByIds(final Set<Integer> ids) {
    final Set<String> names = Sets.newHashSet();

    for (final Integer id : ids) {
      final Optional<ResolvedScope> scope = findById(id);
      if (scope.isPresent()) {
        names.add(scope.get().getName());
      }
    }

    return names;
  }

  public Set<ResolvedScope> getScopesByNames(final Set<String> names) {
    final Set<ResolvedScope> scopes = Sets.newHashSet();

    for (final String name : names) {
      final Optional<ResolvedScope> scope = findByName(name);
      if (scope.isPresent()) {
        scopes.add(scope.get());
      }
    }

    return scopes;
  }

  public Set<Integer> getIdsByNames(final Set<String> names) {
    final Set<Integer> ids = Sets.newHashSet();

    for (final String names2 : names) {
      final Optional<ResolvedScope> scope = findByName(names2);
      if (scope.isPresent()) {
        ids.add(scope.get().getId());
      }
    }

    return ids;
  }

  /**
   * Returns the map's key view, not a copy, so removing from it removes entries from this
   * registry.
   */
  public Set<String> getNames() {
    return scopesByName.keySet();
  }

  public Set<Integer> getIds() {
    return scopesById.keySet();
  }

  /**
   * NOTE: the returned set is the actual unflagged ids.  Mutating it will actually mutate the
   * cached values of this scope registry.
   */
  public Set<Integer> getUnflaggedIds() {
    return unflaggedIds;
  }

  /**
   * NOTE: the returned set is the actual flagged ids.  Mutating it will actually mutate the
   * cached values of this scope registry.
   */
  public Set<Integer> getFlaggedIdsY() {
    return flaggedIdsY;
  }

  /**
   * NOTE: the returned set is the actual flagged ids.  Mutating it will actually mutate the
   * cached values of this scope registry.
   */
  public Set<Integer> getFlaggedIdsZ() {
    return flaggedIdsZ;
  }

  /**
   * NOTE: the returned set is the actual flagged ids.  Mutating it will actually mutate the
   * cached values of this scope registry.
   */
  public Set<Integer> getFlaggedIdsX() {
    return flaggedIdsX;
  }

  /**
   * Unlike getNamesByIds, this keeps the input set's iteration order and does not remove duplicate
   * names.
   */
  public List<String> getNamesList(final Set<Integer> ids) {
    final List<String> list = Lists.newArrayList();
    for (final Integer id : ids) {
      final Optional<ResolvedScope> maybeScope = findById(id);
      if (maybeScope.isPresent()) {
        list.add(maybeScope.get().getName());
      }
    }

    return list;
  }


  /**
   * Two registries built from equal protos are equal and hash alike, even if their flag sets were
   * later changed through the getters.
   */
  @Override
  public int hashCode() {
    return proto.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) { return false; }
    if (this == obj) { return true; }
    // The exact class comparison means a subclass instance never equals a plain ScopeRegistry.
    if (getClass() != obj.getClass()) {
      return false;
    }
    return proto.equals(((ScopeRegistry) obj).getProto());
  }
}
