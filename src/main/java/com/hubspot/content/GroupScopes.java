/*
 * Two-way mapping between groups and the scopes they grant, built from a GroupScopesProto. The
 * Builder records each membership in both a scope-to-groups HashMap and a group-to-scopes TreeMap
 * with TreeSet values, so groups and their scopes iterate sorted. build5 writes the group side
 * into a proto. The constructor replays any proto through a fresh Builder to rebuild both maps.
 * Equality and hash use only the proto.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Throwables;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

public class GroupScopes {

    public static class Builder {

        private Map<String, Set<String>> groupsByScope;

        private Map<String, Set<String>> scopesByGroup;

        public Builder() {
            this.groupsByScope = Maps.newHashMap();
            this.scopesByGroup = Maps.newTreeMap();
        }

        /**
         * Only memberships are replayed, so a group listed in the proto with no scopes is never
         * added and does not appear in getGroups.
         */
        public Builder(GroupScopesProtos.GroupScopesProto proto) {
            this();

            for (GroupScopesProtos.GroupProto group : proto.getGroupsList()) {
                for (String scope : group.getScopesList()) {
                    addMembership(group.getName(), scope);
                }
            }
        }

        public Builder addGroup(String group) {
            // Idempotent: adding an existing group keeps its scopes.
            if (!scopesByGroup.containsKey(group)) {
                this.scopesByGroup.put(group, Sets.newTreeSet());
            }
            return this;
        }

        public Builder addScope(String scope) {
            if (!groupsByScope.containsKey(scope)) {
                this.groupsByScope.put(scope, Sets.newHashSet());
            }
            return this;
        }

        public Builder addMembership(String group, String scope) {
            // Both keys are ensured first so the two get calls below never return null;
            // addMembership("BU-IT", "hubs-read") gives BU-IT -> {hubs-read} and hubs-read ->
            // {BU-IT}.
            this.addGroup(group);
            this.addScope(scope);
            this.scopesByGroup.get(group).add(scope);
            this.groupsByScope.get(scope).add(group);
            return this;
        }

        public GroupScopes build5() {

            GroupScopesProtos.GroupScopesProto.Builder builder = GroupScopesProtos.GroupScopesProto.newBuilder();

            // Only the group side is written out. A scope added alone is not kept, and a group
            // added with no scopes becomes a GroupProto with no scopes, which the constructor then
            // drops.
            for (Map.Entry<String, Set<String>> entry : this.scopesByGroup.entrySet()) {
                builder.addGroups(GroupScopesProtos.GroupProto.newBuilder().setName(entry.getKey()).addAllScopes(entry.getValue()).build());
            }

            return new GroupScopes(builder.build());
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Guava Function that reads a whole GroupScopes proto from the stream; an IOException is
     * rethrown unchecked through Throwables.propagate.
     */
    public static Function<InputStream, GroupScopesProtos.GroupScopesProto> PROTO_PARSER = new Function<InputStream, GroupScopesProtos.GroupScopesProto>() {

        public GroupScopesProtos.GroupScopesProto parse(InputStream inputStream) {
            try {
                GroupScopesProtos.GroupScopesProto groupScopes = GroupScopesProtos.GroupScopesProto.parseFrom(inputStream);

                return groupScopes;
            } catch (IOException ex) {
                throw Throwables.propagate(ex);
            }
        }

        @Override
        public GroupScopesProtos.GroupScopesProto apply(InputStream inputStream) {
            return parse(inputStream);
        }
    };

    private final GroupScopesProtos.GroupScopesProto proto;

    private final Map<String, Set<String>> groupsByScope;

    private final Map<String, Set<String>> scopesByGroup;

    public GroupScopes(GroupScopesProtos.GroupScopesProto proto) {
        this.proto = proto;

        // The Builder's maps become this object's state directly; nothing is copied.
        Builder builder = new Builder(proto);
        this.groupsByScope = builder.groupsByScope;
        this.scopesByGroup = builder.scopesByGroup;
    }

    public GroupScopesProtos.GroupScopesProto getProto() {
        return proto;
    }

    public Map<String, Set<String>> getGroupsByScope() {
        // Returns the internal map itself, not a copy.
        return groupsByScope;
    }

    public Set<String> getScopes() {
        return groupsByScope.keySet();
    }

    public Set<String> getScopesForGroup(String group) {
        // An unknown group gets a new empty HashSet; a known group gets its stored TreeSet itself.
        if (!scopesByGroup.containsKey(group)) {
            return Sets.newHashSet();
        }
        return scopesByGroup.get(group);
    }

    public Set<String> getScopesForGroups(Iterable<String> groups) {
        // Union over the groups; with the static data, BU-GnA plus BU-Marketing gives {hubs-read,
        // product-read, roles-read, users-read}.
        Set<String> scopes = Sets.newHashSet();
        for (String group : groups) {
            scopes.addAll(getScopesForGroup(group));
        }
        return scopes;
    }

    public Map<String, Set<String>> getScopesByGroup() {
        return scopesByGroup;
    }

    public Set<String> getGroups() {
        return scopesByGroup.keySet();
    }

    public Set<String> getGroupsForScope(String scope) {
        if (!groupsByScope.containsKey(scope)) {
            return Sets.newHashSet();
        }
        return groupsByScope.get(scope);
    }

    public Set<String> getGroupsForScopes(Iterable<String> scopes) {
        Set<String> groups = Sets.newHashSet();
        for (String scope : scopes) {
            groups.addAll(getGroupsForScope(scope));
        }
        return groups;
    }

    @Override
    public boolean equals(Object otherObject) {
        if (this == otherObject) {
            return true;
        }
        if ((otherObject == null) || (getClass() != otherObject.getClass())) {
            return false;
        }

        final GroupScopes groupScopes = (GroupScopes) otherObject;

        // Compares protos, so group order in the proto matters; builder output is sorted, so two
        // builders with the same memberships produce equal objects.
        return proto.equals(groupScopes.getProto());
    }

    @Override
    public int hashCode() {
        return proto.hashCode();
    }

    @Override
    public String toString() {
        Objects.ToStringHelper toStringHelper = Objects.toStringHelper(this);

        toStringHelper.add("scopes", groupsByScope.keySet());
        toStringHelper.add("groups", scopesByGroup.keySet());

        // Adds one entry per group and one per scope after the two key lists.
        for (String group : scopesByGroup.keySet()) {
            toStringHelper.add(String.format("scopes-for-%s", group), scopesByGroup.get(group));
        }

        for (String scope : groupsByScope.keySet()) {
            toStringHelper.add(String.format("groups-for-%s", scope), groupsByScope.get(scope));
        }

        return toStringHelper.toString();
    }

}
