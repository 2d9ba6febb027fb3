/*
 * Describes the change of one user from a start state to a finish state and sorts finish
 * permissions into added ones, state changes and, by elimination, removed ones. validateAndBuild
 * checks that both users exist, have ids, share an email ignoring case, and that every start
 * permission has some id; it then calls computeChanges on the built object. The three change sets
 * stay null until computeChanges has run, so the getters and the derived-user methods need a built
 * instance. Each derived user copies the finish user and swaps in one subset of permissions.
 */
package com.hubspot.content;

import static java.util.Optional.empty;
import static java.util.Optional.of;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

@JsonIgnoreProperties(ignoreUnknown = true)
public interface UserChange extends BuilderSource<UserChange.Builder> {
    User3 getStart();

    User3 getFinish();

    @JsonIgnore
    Set<PendingPermissionRange> getPermissionChanges();

    @JsonIgnore
    Set<PendingPermission> getAddedPermissions();

    @JsonIgnore
    Set<PendingPermission> getRemovedPermissions();

    @JsonIgnore
    Optional<User3> getAddedPermissionsUser();

    @JsonIgnore
    Optional<User3> getRemovedPermissionsUser();

    @JsonIgnore
    Optional<User3> getChangedPermissionsUser();

    static Builder builder() {
        return new Builder();
    }

    class Builder extends EqualityBuilderBase<UserChange, Builder> implements UserChange {
        private User3 start;
        private User3 finish;
        /**
         * Filled only by computeChanges; before that these fields are null, so isEmpty in the
         * methods below would throw.
         */
        private Set<PendingPermissionRange> permissionChanges;
        private Set<PendingPermission> addedPermissions;
        private Set<PendingPermission> removedPermissions;

        @Override
        public User3 getStart() {
            return start;
        }

        public Builder setStart(User3 start) {
            this.start = start;
            return this;
        }

        @Override
        public User3 getFinish() {
            return finish;
        }

        public Builder setFinish(User3 finish) {
            this.finish = finish;
            return this;
        }

        @Override
        public Set<PendingPermissionRange> getPermissionChanges() {
            return permissionChanges;
        }

        @Override
        public Set<PendingPermission> getAddedPermissions() {
            return addedPermissions;
        }

        @Override
        public Set<PendingPermission> getRemovedPermissions() {
            return removedPermissions;
        }

        @Override
        public Optional<User3> getAddedPermissionsUser() {
            if (addedPermissions.isEmpty()) return empty();
            // The early return ensures the set is non-empty, which buildUser requires; the copy
            // keeps the finish user's id and email.
            return of(finish.toBuilder().setPermissions(addedPermissions).buildUser());
        }

        @Override
        public Optional<User3> getRemovedPermissionsUser() {
            if (removedPermissions.isEmpty()) return empty();
            // Uses the finish user's id and email but holds start permissions, since removed ones
            // exist only in start.
            return of(finish.toBuilder().setPermissions(removedPermissions).buildUser());
        }

        @Override
        public Optional<User3> getChangedPermissionsUser() {
            if (permissionChanges.isEmpty()) return empty();
            // Each range contributes its finish permission; the Builder is returned as a User3
            // without calling buildUser, so its email and non-empty checks are not run here.
            final Set<PendingPermission> changed = permissionChanges.stream().map(PendingPermissionRange::getFinish).collect(Collectors.toSet());
            return of(finish.toBuilder().setPermissions(changed));
        }

        public UserChange validateAndBuild() {
            Preconditions.checkNotNull(start, "start is missing");
            Preconditions.checkNotNull(finish, "finish is missing");
            Preconditions.checkArgument(start.getId().isPresent(), "start id is missing  start:%s");
            Preconditions.checkArgument(finish.getId().isPresent(), "finish id is missing  finish:%s");
            Preconditions.checkArgument(start.getEmail().equalsIgnoreCase(finish.getEmail()),
                    "looks like you're attempting to change email (to:%s) for user:%s", start.getEmail(), finish.getEmail(), start);
            // Every start permission needs a permission id or pending id, because computeChanges
            // finds start permissions only through those two indexes.
            for (PendingPermission permission : start.getPermissions()) {
                Preconditions.checkArgument(permission.getPermissionId().isPresent() || permission.getPendingId().isPresent(),
                        "start permission missing p/id  (start expected to have been persisted)  permission:%s  user:%s", permission, start);
            }
            // computeChanges runs on the object returned by buildCopy, cast to Builder, and its
            // result is what the caller receives.
            return ((Builder) super.buildCopy()).computeChanges();
        }

        private Builder computeChanges() {
            permissionChanges = new HashSet<>();
            addedPermissions = new HashSet<>();
            final Set<PendingPermission> matchedPermissions = new HashSet<>();

            for (PendingPermission finishPermission : finish.getPermissions()) {
                // permissions without any id are new
                if (!finishPermission.getPermissionId().isPresent() && !finishPermission.getPendingId().isPresent()) {
                    addedPermissions.add(finishPermission);
                    continue;
                }

                // look up the matching start permission to check for a state change
                final Optional<PendingPermission> startPermission = OptionalUtils.firstPresent(
                        finishPermission.getPermissionId().flatMap(start::findPermissionById),
                        finishPermission.getPendingId().flatMap(start::findPendingPermissionById));

                if (startPermission.isPresent()) {
                    // Marking the start permission as matched keeps it out of the removed set; an
                    // equal finish permission means nothing changed.
                    matchedPermissions.add(startPermission.get());
                    if (finishPermission.equals(startPermission.get())) continue;
                    // Only a start permission known by pending id alone whose finish has a state
                    // becomes a range; for example a start with permission id 5 and role A against
                    // a finish with permission id 5 and role B takes the other branch.
                    if (!startPermission.get().getPermissionId().isPresent() && finishPermission.getState().isPresent()) {
                        permissionChanges.add(PendingPermissionRange.newBuilder().setStart(startPermission.get()).setFinish(finishPermission).build());
                    } else {
                        // treat as removal of old, add of new
                        addedPermissions.add(finishPermission.toBuilder().clearState().clearPendingId().build());
                        matchedPermissions.remove(startPermission.get());
                    }
                    continue;
                }

                // sanity check - a non-null id didn't successfully lookup in the start set..
                throw new IllegalStateException(String.format("finish permission has id that doesn't match a start id!  " +
                        "finish-permission:%s, start-permissions:%s", finishPermission, start.getPermissions()));
            }

            // Removed permissions are the start permissions never matched above, collected into an
            // immutable set.
            removedPermissions = start.getPermissions().stream().filter(p -> !matchedPermissions.contains(p)).collect(GuavaCollectors.toImmutableSet());

            return this;
        }

        @Override
        public UserChange buildCopy() {
            return validateAndBuild();
        }

        @Override
        public UserChange build() {
            return validateAndBuild();
        }
    }
}
