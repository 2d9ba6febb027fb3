/*
 * Holds an immutable set of user profiles and answers lookups by id and by username through two
 * lazily built unique indexes. It also walks the reporting tree that each user's optional manager
 * id forms. A construction check rejects any set where an id or a username repeats across users.
 * Lookups come in pairs: find methods return Optional or skip unknown keys, and get methods throw
 * IllegalArgumentException. The with/without/replace methods build a new EmployeeInventory and
 * leave this one unchanged.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable(copy = false)
public abstract class UserSet {
    /**
     * Shared empty result for getAncestors when a user has no manager in this set; it is only
     * returned, never added to.
     */
    private static final List<UserProfile> emptyUsers = ImmutableList.<UserProfile>builder().build();

    /**
     * Shared empty result for getChildren when nobody names a user as manager.
     */
    private static final Set<UserProfile> emptyUserSet = ImmutableSet.<UserProfile>builder().build();

    @Value.Parameter
    public abstract Set<UserProfile> getUsers();

    @Value.Check
    protected void check() {
        // getIds and getUsernames build the unique indexes, and Maps.uniqueIndex throws
        // IllegalArgumentException on any repeated key, so a duplicate id or username already
        // fails while these sizes are computed. Example: two profiles with id 7 fail here.
        Preconditions.checkArgument(
                getIds().size() == getUsers().size(),
                "same id used for more than 1 username!"
        );
        Preconditions.checkArgument(
                getUsernames().size() == getUsers().size(),
                "same username used for more than 1 id!"
        );
    }

    @JsonIgnore
    @Value.Lazy
    public Map<String, UserProfile> getUsernameIndex() {
        // Built once on first use and reused by every username lookup.
        return Maps.uniqueIndex(getUsers(), UserProfile::getUsername);
    }

    @JsonIgnore
    @Value.Lazy
    public Map<Integer, UserProfile> getIdIndex() {
        return Maps.uniqueIndex(getUsers(), UserProfile::getId);
    }

    public UserProfile getUserById(int id) {
        // Throwing counterpart of findUserById; the message carries the missing key, e.g. "id:
        // 99".
        return findUserById(id).orElseThrow(() -> new IllegalArgumentException("id: " + id));
    }

    public Set<UserProfile> getUsersByIds(Iterable<Integer> ids) {
        // Fails on the first unknown id; repeated ids in the input collapse in the result set.
        return IterableStreams.fromIterable(ids)
                .map(this::getUserById)
                .collect(Collectors.toSet());
    }

    public UserProfile getUserByUsername(String username) {
        return findUserByUsername(username).orElseThrow(() -> new IllegalArgumentException("username: " + username));
    }

    public Set<UserProfile> getUsersByUsernames(Iterable<String> usernames) {
        return IterableStreams.fromIterable(usernames)
                .map(this::getUserByUsername)
                .collect(Collectors.toSet());
    }

    public Optional<UserProfile> findUserById(int id) {
        // A missing key gives null from the index, which becomes an empty Optional.
        return Optional.ofNullable(getIdIndex().get(id));
    }

    public Set<UserProfile> findUsersByIds(Iterable<Integer> ids) {
        // Unknown ids are skipped, so the result can be smaller than the input.
        return IterableStreams.fromIterable(ids)
                .map(this::findUserById)
                .flatMap(OptionalConverter::toStream)
                .collect(Collectors.toSet());
    }

    public Optional<UserProfile> findUserByUsername(String username) {
        return Optional.ofNullable(getUsernameIndex().get(username));
    }

    public Set<UserProfile> findUsersByUsernames(Iterable<String> usernames) {
        return IterableStreams.fromIterable(usernames)
                .map(this::findUserByUsername)
                .flatMap(OptionalConverter::toStream)
                .collect(Collectors.toSet());
    }

    public String getUsernameById(int id) {
        return findUsernameById(id).orElseThrow(() -> new IllegalArgumentException("id: " + id));
    }

    public Set<String> getUsernamesByIds(Iterable<Integer> ids) {
        return IterableStreams.fromIterable(ids)
                .map(this::getUsernameById)
                .collect(Collectors.toSet());
    }

    /**
     * Throws on an unknown username instead of returning a sentinel id.
     */
    public int getIdByUsername(String username) {
        return findIdByUsername(username).orElseThrow(() -> new IllegalArgumentException("username: " + username));
    }

    public Set<Integer> getIdsByUsernames(Iterable<String> usernames) {
        return IterableStreams.fromIterable(usernames)
                .map(this::getIdByUsername)
                .collect(Collectors.toSet());
    }

    public Optional<String> findUsernameById(int id) {
        return findUserById(id).map(UserProfile::getUsername);
    }

    public Set<String> findUsernamesByIds(Iterable<Integer> ids) {
        return IterableStreams.fromIterable(ids)
                .map(this::findUsernameById)
                .flatMap(OptionalConverter::toStream)
                .collect(Collectors.toSet());
    }

    public Optional<Integer> findIdByUsername(String username) {
        return findUserByUsername(username).map(UserProfile::getId);
    }

    public Set<Integer> findIdsByUsernames(Iterable<String> usernames) {
        return IterableStreams.fromIterable(usernames)
                .map(this::findIdByUsername)
                .flatMap(OptionalConverter::toStream)
                .collect(Collectors.toSet());
    }

    @JsonIgnore
    public Set<String> getUsernames() {
        // Key set of the username index, counted by check() for the uniqueness rule.
        return getUsernameIndex().keySet();
    }

    @JsonIgnore
    public Set<Integer> getIds() {
        return getIdIndex().keySet();
    }

    public EmployeeInventory withUsers(Iterable<UserProfile> users) {
        // Current users come first in the concatenation, and the given users follow them.
        return EmployeeInventory.copyOf(Iterables.concat(getUsers(), users));
    }

    public EmployeeInventory withoutIds(Set<Integer> ids) {
        // Keeps every user whose id is not in ids; ids in the argument that match nobody have no
        // effect.
        return EmployeeInventory.of(
                getUsers().stream()
                        .filter(user -> !ids.contains(user.getId()))
                        .collect(Collectors.toSet())
        );
    }

    public EmployeeInventory replaceUsers(Iterable<UserProfile> users) {
        // Removing the incoming ids first lets a changed profile with an existing id replace the
        // old one instead of sitting beside it. An incoming username held by a different existing
        // id is not removed.
        return withoutIds(IterableStreams.fromIterable(users).map(UserProfile::getId).collect(Collectors.toSet()))
                .withUsers(users);
    }

    @JsonIgnore
    @Value.Lazy
    public Set<UserProfile> getMarkedUsers() {
        return getUsers().stream()
                .filter(UserProfile::getManagement)
                .collect(Collectors.toSet());
    }

    @JsonIgnore
    @Value.Lazy
    public Set<UserProfile> getParentUsers() {
        // Resolves each distinct manager id with getUserById, so a manager id that points outside
        // this set throws IllegalArgumentException on first access.
        return getUsers().stream()
                .flatMap(user -> OptionalConverter.toStream(user.getManagerId()))
                .distinct()
                .map(this::getUserById)
                .collect(Collectors.toSet());
    }

    public List<UserProfile> getAncestors(UserProfile user) {
        // Recursive: the direct manager first, then that manager's ancestors, from nearest to
        // farthest. Example: A reports to B, B to C, and C has no manager, so A gives [B, C]. A
        // manager id not in the set ends the chain there. The manager links must not form a cycle,
        // since each step recurses once.
        return user.getManagerId()
                .flatMap(this::findUserById)
                .map(manager -> {
                    // A new mutable list at each level, so the shared empty constant is only read,
                    // never modified.
                    List<UserProfile> ancestors = Lists.newArrayList(manager);

                    ancestors.addAll(getAncestors(manager));

                    return ancestors;
                })
                .orElse(emptyUsers);
    }

    public List<UserProfile> getAncestorsById(int id) {
        return getAncestors(getUserById(id));
    }

    public List<UserProfile> getAncestorsByUsername(String username) {
        return getAncestors(getUserByUsername(username));
    }

    public List<String> getAncestorUsernames(String username) {
        return getAncestorsByUsername(username).stream().map(UserProfile::getUsername).collect(Collectors.toList());
    }

    /**
     * Inverts the manager links: each manager id maps to the users who name it, including manager
     * ids that have no profile in this set.
     */
    @Value.Lazy
    public Map<Integer, Set<UserProfile>> getChildrenIndex() {
        Map<Integer, Set<UserProfile>> childrenIndex = new HashMap<>();

        for (UserProfile user : getUsers()) {
            user.getManagerId().ifPresent(managerId -> {
                Set<UserProfile> children = childrenIndex.computeIfAbsent(managerId, key -> new HashSet<>());

                children.add(user);
            });
        }

        return childrenIndex;
    }

    public Set<UserProfile> getChildren(UserProfile user) {
        // Users that nobody names as manager get the shared empty set.
        return getChildrenIndex().getOrDefault(user.getId(), emptyUserSet);
    }

    public Set<UserProfile> getChildrenById(int id) {
        return getChildren(getUserById(id));
    }

    public Set<UserProfile> getChildrenByUsername(String username) {
        return getChildren(getUserByUsername(username));
    }

    // Walks down the reporting tree; only a management user starts the walk.
    public Set<UserProfile> getDescendantsById(int id) {
        // Breadth-first: each pass adds the current level, then moves to its direct reports. A
        // management user is included with every user below it at any depth, and a non-management
        // user gives an empty set, without itself. Example: management user M manages A, and A
        // manages B, so M gives {M, A, B}.
        Set<UserProfile> descendants = new HashSet<>();
        Set<UserProfile> frontier = new HashSet<>();

        UserProfile user = getUserById(id);

        if (user.getManagement()) {
            frontier.add(user);
        }

        while (!frontier.isEmpty()) {
            descendants.addAll(frontier);
            frontier = frontier.stream()
                    .flatMap(child -> getChildren(child).stream())
                    .collect(Collectors.toSet());
        }

        return descendants;
    }
    
    @JsonIgnore
    @Value.Lazy
    public Set<Integer> getLocationIds() {
        // Each of these lazy getters collects the distinct values of one profile field across all
        // users.
        return getUsers().stream().map(UserProfile::getLocationId).collect(Collectors.toSet());
    }
    
    @JsonIgnore
    @Value.Lazy
    public Set<Integer> getCountryIds() {
        // Values come from getDepartmentId.
        return getUsers().stream().map(UserProfile::getDepartmentId).collect(Collectors.toSet());
    }
    
    @JsonIgnore
    @Value.Lazy
    public Set<Integer> getRegionIds() {
        // Values come from getCostCenterId.
        return getUsers().stream().map(UserProfile::getCostCenterId).collect(Collectors.toSet());
    }

    @JsonIgnore
    @Value.Lazy
    public Set<Integer> getRoleIds() {
        // Employee type ids; a user without one adds nothing.
        return getUsers().stream().flatMap(user -> OptionalConverter.toStream(user.getEmployeeTypeId())).collect(Collectors.toSet());
    }

    @JsonIgnore
    @Value.Lazy
    public Set<Integer> getSpecificIds() {
        // Job family ids; a user without one adds nothing.
        return getUsers().stream().flatMap(user -> OptionalConverter.toStream(user.getJobFamilyId())).collect(Collectors.toSet());
    }

    @JsonIgnore
    @Value.Lazy
    public Set<Integer> getActivityIds() {
        // Job profile ids, which every user has.
        return getUsers().stream().map(UserProfile::getJobProfileId).collect(Collectors.toSet());
    }
}
