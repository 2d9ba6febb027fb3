/*
 * Holds a set of users and indexes those with an id by id and by email, rejecting a second user
 * with the same id or the same email. The Builder collects users and also serves as the UserSet2
 * implementation, so lookups read its indexes directly. restrictToPermissions and withUser start
 * new builders and return newly built sets; findUserByPermissionId scans every user's permissions.
 */
package com.hubspot.content;

import static java.util.Optional.empty;
import static java.util.Optional.of;
import static java.util.Optional.ofNullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public interface UserSet2 extends BuilderSource<UserSet2.Builder> {
    Set<User3> getUsers();

    @JsonIgnore
    Optional<User3> findUserById(int id);

    @JsonIgnore
    Optional<User3> findUserByEmail(String email);

    @JsonIgnore
    UserSet2 restrictToPermissions(Set<Integer> userEligibleRoleIds);

    @JsonIgnore
    Optional<User3> findUserByPermissionId(int id);

    @JsonIgnore
    UserSet2 withUser(User3 user);

    static Builder builder() {
        return new Builder();
    }

    class Builder extends EqualityBuilderBase<UserSet2, Builder> implements UserSet2 {
        /**
         * A user without an id is kept in the set but never indexed, so neither findUserById nor
         * findUserByEmail can return it.
         */
        private Set<User3> users = new HashSet<>();
        private Map<Integer, User3> usersById = new HashMap<>();
        private Map<String, User3> usersByEmail = new HashMap<>();

        @Override
        public Set<User3> getUsers() {
            return users;
        }

        /**
         * The user set and both indexes are reset here. Each user then goes through addUser, so the
         * id and email checks apply to every entry.
         */
        public Builder setUsers(Set<User3> usersNew) {
            users = new HashSet<>();
            usersById = new HashMap<>();
            usersByEmail = new HashMap<>();
            usersNew.forEach(this::addUser);
            return this;
        }

        public Builder addUser(User3 user) {
            users.add(user);

            // only users with an id get indexed
            if (!user.getId().isPresent()) return this;

            final User3 idPut = usersById.put(user.getId().get(), user);
            Preconditions2.checkArgument(idPut == null, "attempting to add two users with same id! %s & %s (state:%s)", idPut, user, this);

            final User3 emailPut = usersByEmail.put(user.getEmail(), user);
            Preconditions2.checkArgument(emailPut == null, "attempting to add two users with same email! %s & %s (state:%s)", emailPut, user, this);

            return this;
        }

        /**
         * Fresh collections are assigned, so a set handed out earlier by getUsers is left intact.
         */
        public Builder clear() {
            users = new HashSet<>();
            usersById = new HashMap<>();
            usersByEmail = new HashMap<>();
            return this;
        }

        @Override
        public Optional<User3> findUserById(int id) {
            return ofNullable(usersById.get(id));
        }

        @Override
        public Optional<User3> findUserByEmail(String email) {
            return ofNullable(usersByEmail.get(email));
        }

        public UserSet2 buildUserSet() {
            return super.buildCopy();
        }

        @Override
        public UserSet2 restrictToPermissions(Set<Integer> userEligibleRoleIds) {
            // Users left with no eligible permission are dropped; the survivors go through addUser
            // again, so the id and email checks rerun.
            final UserSet2.Builder set = UserSet2.builder();
            for (User3 user : getUsers()) {
                final Optional<User3> userFiltered = user.filterPermissions(userEligibleRoleIds);
                if (userFiltered.isPresent()) {
                    set.addUser(userFiltered.get());
                }
            }
            return set.buildUserSet();
        }

        @Override
        public Optional<User3> findUserByPermissionId(int id) {
            for (User3 user : getUsers()) {
                for (PendingPermission permission : user.getPermissions()) {
                    // Compares the id with each permission's role id and skips permissions that
                    // have a state; when several users qualify, the first in HashSet iteration
                    // order wins.
                    if (permission.getRoleId() == id && !permission.hasState()) return of(user);
                }
            }
            return empty();
        }

        @Override
        public UserSet2 withUser(User3 value) {
            // The cleared copy is refilled from this set's users, and a user whose email equals
            // value's exactly gets value's permissions merged through addPermission, so a repeated
            // permission id or a second stated permission fails there.
            final UserSet2.Builder set = toBuilder().clear();
            boolean found = false;
            for (User3 user : getUsers()) {
                if (!user.getEmail().equals(value.getEmail())) {
                    set.addUser(user);
                } else {
                    found = true;
                    final User3.Builder upd = user.toBuilder();
                    value.getPermissions().forEach(upd::addPermission);
                    set.addUser(upd.buildUser());
                }
            }
            // With no email match the user is appended as given, subject to addUser's id and email
            // checks.
            if (!found) set.addUser(value);
            return set.buildUserSet();
        }

        @Override
        public UserSet2 buildCopy() {
            return buildUserSet();
        }

        @Override
        public UserSet2 build() {
            return buildUserSet();
        }
    }
}
