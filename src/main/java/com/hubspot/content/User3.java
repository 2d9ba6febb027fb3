/*
 * Models a user with an optional id, an email and a set of permissions, where the nested Builder
 * both collects that state and serves as the User3 implementation. Each permission passes through
 * addPermission, which fills the set, indexes it by permission id or pending id for the lookup
 * methods, and allows at most one permission that carries a state. Building always goes through
 * buildUser, and filterPermissions builds a reduced copy through the same path.
 */
package com.hubspot.content;

import static java.util.Optional.empty;
import static java.util.Optional.of;
import static java.util.Optional.ofNullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonIgnoreProperties(ignoreUnknown = true)
public interface User3 extends BuilderSource<User3.Builder> {
    Optional<Integer> getId();

    String getEmail();

    Set<PendingPermission> getPermissions();
    @JsonIgnore
    Optional<PendingPermission> findPermissionById(int id);

    @JsonIgnore
    Optional<PendingPermission> findPendingPermissionById(int id);

    @JsonIgnore
    Optional<User3> filterPermissions(Set<Integer> userEligibleRoleIds);

    static Builder builder() {
        return new Builder();
    }

    /**
     * Because Builder itself implements User3, its getters and lookups read the state being built,
     * and a copy made with toBuilder can be edited and rebuilt.
     */
    class Builder extends EqualityBuilderBase<User3, Builder> implements User3 {
        private static final Logger LOG = LoggerFactory.getLogger(Builder.class);
        private Optional<Integer> id = empty();
        private String email;
        /**
         * The set holds every permission, while the two maps index only those with a permission id
         * or, failing that, a pending id; pendingCount counts added permissions that have a state.
         */
        private Set<PendingPermission> permissions = new HashSet<>();
       private int pendingCount = 0;
        private Map<Integer, PendingPermission> permissionsById = new HashMap<>();
        private Map<Integer, PendingPermission> pendingPermissionsById = new HashMap<>();

        @Override
        public Optional<Integer> getId() {
            return id;
        }

        @JsonSetter("id")
        public Builder setId(Optional<Integer> id) {
            this.id = id;
            return this;
        }
        @JsonIgnore
        public Builder setIdValue(Integer id) {
            return setId(of(id));
        }

        @Override
        public String getEmail() {
            return email;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        @Override
        public Set<PendingPermission> getPermissions() {
            return permissions;
        }

        /**
         * Replaces rather than merges, and sends each new permission through addPermission so the
         * duplicate and pending checks apply to all of them.
         */
        public Builder setPermissions(Set<PendingPermission> permissionsNew) {
            clearPermissions();
            permissionsNew.forEach(this::addPermission);
            return this;
        }

        public Builder addPermission(PendingPermission p) {
            permissions.add(p);

            // A permission with both ids is indexed only by permission id; one with neither stays
            // in the set but cannot be found by either lookup.
            if (p.getPermissionId().isPresent()) {
                final PendingPermission permissionIdPut = permissionsById.put(p.getPermissionId().get(), p);
                // Map.put returns the earlier mapping, so a non-null result means the id was
                // already used; the new permission has already entered the set and replaced the
                // old entry in the index when this check runs.
                Preconditions2.checkArgument(permissionIdPut == null, "attempting to add two non-pending permissions with same id: %s & %s (user:%s)", permissionIdPut, p, this);
            } else if (p.getPendingId().isPresent()) {
                final PendingPermission pendingIdPut = pendingPermissionsById.put(p.getPendingId().get(), p);
                Preconditions2.checkArgument(pendingIdPut == null, "attempting to add two pending permissions with same id: %s & %s (user:%s)", pendingIdPut, p, this);
            }

            if (p.getState().isPresent()) {
                // The counter is bumped before the check, so the first stated permission gives n =
                // 1 and passes, and a second gives n = 2 and fails.
                final int n = ++pendingCount;
                Preconditions2.checkArgument(n <= 1, "attempting to add more than one pending permission against user: %s", this);
            }

            return this;
        }

        /**
         * A fresh set is assigned rather than cleared, so a set handed out earlier by
         * getPermissions keeps its contents, while both maps are emptied in place.
         */
        public Builder clearPermissions() {
            permissions = new HashSet<>();
            pendingCount = 0;
            pendingPermissionsById.clear();
            permissionsById.clear();
            return this;
        }

        @Override
        public Optional<PendingPermission> findPermissionById(int id) {
            return ofNullable(permissionsById.get(id));
        }

        @Override
        public Optional<PendingPermission> findPendingPermissionById(int id) {
            return ofNullable(pendingPermissionsById.get(id));
        }

        public User3 buildUser() {
            Preconditions.checkNotNull(email, "Email for user (%s) must not be null.", id);
            // An empty permission set is rejected here as well as a null email.
            Preconditions.checkArgument(!permissions.isEmpty(), "Permissions for user (%s) must not be null.", id);
            return super.buildCopy();
        }

        @Override
        public Optional<User3> filterPermissions(Set<Integer> eligibleRoleIds) {
            // Keeps permissions whose role id is eligible; with role ids {3, 7} and eligible {7}
            // the copy keeps only the role-7 permission, and with eligible {9} nothing is left and
            // empty is returned.
            final Set<PendingPermission> permissionsFiltered = permissions
                    .stream()
                    .filter(p -> eligibleRoleIds.contains(p.getRoleId()))
                    .collect(Collectors.toSet());
            if (permissionsFiltered.isEmpty()) {
                return empty();
            }
            // setPermissions on the copy re-runs the duplicate and pending checks, and buildUser
            // re-checks the email.
            return of(toBuilder().setPermissions(permissionsFiltered).buildUser());
        }

        /**
         * Both build entry points route through buildUser so its checks always run.
         */
        @Override
        public User3 buildCopy() {
            return buildUser();
        }

        @Override
        public User3 build() {
            return buildUser();
        }
    }
}
