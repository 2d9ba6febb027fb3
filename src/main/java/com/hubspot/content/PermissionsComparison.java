/*
 * Compares a hub's start and finish user sets and derives which users were added, removed or
 * changed. The builder collects hubId, start and finish, and build or buildCopy both run validate.
 * validate checks the inputs and then computeDiff fills the three derived sets. Those sets stay
 * null until computeDiff has run, so the derived getters and the state queries need a built
 * comparison. The state queries only read the derived sets and return new mutable sets.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

@JsonIgnoreProperties(ignoreUnknown=true)
public interface PermissionsComparison extends BuilderSource<PermissionsComparison.PermissionsComparisonBuilder>{

  public int getHubId();
  public UserSet2 getStartState();
  public UserSet2 getFinishState();

    /** derived */
  @JsonIgnore
  public Set<UserChange> getChangedUserPermissions();
  @JsonIgnore
  public Set<User3> getAddedUsers();
  @JsonIgnore
  public Set<User3> getRemovedUsers();
  @JsonIgnore
  public Set<User3> getUsersWithState(PendingState state);
  @JsonIgnore
  public Set<User3> getUsersWithPendingState(PendingState state);

  //************************************************************
  // Builder

  public static PermissionsComparisonBuilder builder() {
    return new PermissionsComparisonBuilder();
  }

  public static class PermissionsComparisonBuilder
    extends EqualityBuilderBase<PermissionsComparison, PermissionsComparisonBuilder>
      implements PermissionsComparison {
    private Integer hubId;
    private UserSet2 start;
    private UserSet2 finish;

    private Set<UserChange> changedUserPermissions;
    private Set<User3> addedUsers;
    private Set<User3> removedUsers;

    public PermissionsComparisonBuilder() {}
    @Override public int getHubId() { return this.hubId; }
    @Override public UserSet2 getStartState() { return this.start; }
    @Override public UserSet2 getFinishState() { return this.finish; }
    @Override public Set<UserChange> getChangedUserPermissions() { return this.changedUserPermissions; }
    @Override public Set<User3> getAddedUsers() { return this.addedUsers; }
    @Override public Set<User3> getRemovedUsers() { return this.removedUsers; }

    /**
     * Collects two groups of users. The first is added users holding any permission whose state
     * equals the given state. The second is the finish side of changed users whose added
     * permissions include that state. Both go into one HashSet, so a user found in both groups
     * appears once under User3 equality.
     */
    @Override
    public Set<User3> getUsersWithState(PendingState state) {
      Set<User3> add = new HashSet<>();
      add.addAll(
        getAddedUsers().stream()
          .filter(u -> u.getPermissions().stream()
            .anyMatch(p -> p.getState().equals(Optional.of(state))))
          .collect(Collectors.toList()));
      add.addAll(
        getChangedUserPermissions().stream()
          .filter(uc ->
            uc.getAddedPermissions().stream()
              .anyMatch(p -> p.getState().equals(Optional.of(state))))
          .map(uc -> uc.getFinish())
          .collect(Collectors.toList()));
      return add;
    }

    /**
     * Selects changed users where some permission change moved from the given state to no state at
     * all, and returns their finish versions. Changes in the other direction, or to a different
     * state, are not counted.
     */
    @Override
    public Set<User3> getUsersWithPendingState(PendingState state) {
      Set<User3> users = new HashSet<>();
      users.addAll(
        getChangedUserPermissions().stream()
          .filter(uc ->
            uc.getPermissionChanges().stream()
              .anyMatch(pc ->
                pc.getStart().getState().equals(Optional.of(state)) &&
                  !pc.getFinish().getState().isPresent()))
          .map(uc -> uc.getFinish())
          .collect(Collectors.toList()));
      return users;
    }

    public PermissionsComparisonBuilder setHubId(int id) { this.hubId = id; return this; }
    public PermissionsComparisonBuilder setStartState(UserSet2 users) {
      this.start = users;
      return this;
    }
    public PermissionsComparisonBuilder setFinishState(UserSet2 users) { this.finish = users; return this; }
    @Override public PermissionsComparison buildCopy() { return validate(); }

    /**
     * Start users must already carry ids, because computeDiff matches finish users to start users
     * by id. The diff is then computed on the object returned by super.buildCopy, cast back to
     * this builder type.
     */
    public PermissionsComparison validate() {
      Preconditions.checkNotNull(this.hubId, "hubId is missing");
      Preconditions.checkNotNull(this.start, "start is missing");
      Preconditions.checkNotNull(this.finish, "finish is missing");

      for (User3 u : this.start.getUsers()) {
        Preconditions.checkArgument(u.getId().isPresent(), "start user missing id " +
          " (start expected to have been persisted) " +
          " user:%s  permissions-state:%s", u, this.start);
      }

      return ((PermissionsComparisonBuilder) super.buildCopy())
        .computeDiff();
    }

    /**
     * Example: start holds ids 1 and 2, and finish holds an edited id 1 plus a user with no id.
     * That gives changed {1}, added {the new user} and removed {2}. A finish id missing from start
     * throws IllegalStateException. Equal users are matched but never listed as changed.
     */
    public PermissionsComparisonBuilder computeDiff() {
      this.changedUserPermissions = new HashSet<>();
      this.addedUsers = new HashSet<>();
      Set<Integer> startIdentified = new HashSet<>();

      for (User3 fu : this.finish.getUsers()) {
        if (fu.getId().isPresent()) {
          Optional<User3> su = fu.getId().flatMap(this.start::findUserById);
          if (su.isPresent()) {
            startIdentified.add(fu.getId().get());
            if (!fu.equals(su.get()))
              this.changedUserPermissions.add(UserChange.builder()
                .setStart(su.get())
                .setFinish(fu)
                .build());
          } else {
            throw new IllegalStateException(String.format(
              "finish user has id that doesn't match a start id!" +
                "  finish-user:%s, start-users:%s",
              fu, this.start.getUsers()));
          }
        }
        else this.addedUsers.add(fu);
      }
      // Calls get() on each start id, so this relies on validate having already rejected start
      // users without ids. This set is immutable, while the other two derived sets are HashSets.
      this.removedUsers = this.start.getUsers().stream()
        .filter(sc -> !startIdentified.contains(sc.getId().get()))
        .collect(GuavaCollectors.toImmutableSet());
      return this;
    }

    @Override public PermissionsComparison build() { return validate(); }
  }
}
