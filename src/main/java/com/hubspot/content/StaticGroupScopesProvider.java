/*
 * GroupScopesProvider that returns one hardcoded GroupScopes built when the class loads. Each
 * addGroupScopes call records one group's memberships through the builder. build5 then produces
 * the sorted proto, and the constructor rebuilds both lookup maps from it. Every caller gets the
 * same instance.
 */
package com.hubspot.content;

public class StaticGroupScopesProvider implements GroupScopesProvider {

    private final static GroupScopes GROUP_SCOPES;

    static {
        GroupScopes.Builder builder = GroupScopes.builder();

        addGroupScopes(builder, "BU-Engineering", "corp-read", "hubs-read", "hubs-write", "keys-read", "keys-write",
                "meta-read", "meta-write", "product-read", "roles-read", "users-read", "users-write");
        addGroupScopes(builder, "BU-GnA", "hubs-read", "product-read");
        addGroupScopes(builder, "BU-IT", "hubs-read", "hubs-write", "keys-read", "product-read", "roles-read",
                "users-read", "users-write");
        addGroupScopes(builder, "BU-Marketing", "hubs-read", "product-read", "roles-read", "users-read");
        addGroupScopes(builder, "BU-None", "hubs-read", "product-read");
        addGroupScopes(builder, "BU-Occupancy", "hubs-read", "product-read");
        addGroupScopes(builder, "BU-Operations", "hubs-read", "product-read");
        addGroupScopes(builder, "BU-Other", "hubs-read", "product-read");
        addGroupScopes(builder, "BU-Sales", "hubs-read", "product-read", "roles-read", "users-read");
        addGroupScopes(builder, "BU-Services", "hubs-read", "product-read", "roles-read", "users-read");
        addGroupScopes(builder, "BU-Support", "hubs-read", "legacy-cms-super", "meta-read", "product-read",
                "roles-read", "users-read", "users-write");
        // With these lines, getGroupsForScope("legacy-cms-super") yields {BU-Support,
        // Team-AppSystems, Team-Legacy-CMS}.
        addGroupScopes(builder, "Team-AppSystems", "legacy-cms-super", "roles-write");
        addGroupScopes(builder, "Team-Legacy-CMS", "legacy-cms-super");
        addGroupScopes(builder, "impersonate-users", "impersonate");
        addGroupScopes(builder, "jita-users", "jita-access");

        // This must run after all memberships are added, because build5 takes a snapshot of the
        // builder's group side at that moment.
        GROUP_SCOPES = builder.build5();
    }

    private static void addGroupScopes(GroupScopes.Builder builder, String group, String... scopes) {
        // A repeated scope is harmless because the builder stores sets; a group passed with no
        // scopes is never recorded.
        for (String scope : scopes) {
            builder.addMembership(group, scope);
        }
    }

    @Override
    public GroupScopes getGroupScopes() {
        // Returns the shared instance, whose getters expose its internal maps.
        return GROUP_SCOPES;
    }
}
