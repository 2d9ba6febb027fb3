/*
 * Decides which of two databases is primary for a role, optionally flipping the role first.
 */
package com.hubspot.content;

public class DatabaseRouting {
    private final boolean invertRole;

    private final DatabaseRole role;
    private final Database primary;
    private final Database secondary;

    public DatabaseRouting(boolean invertRole, Database primary, Database secondary, DatabaseRole role) {
        this.invertRole = invertRole;
        // Example: invertRole true with SLAVE stores MASTER, so the first database passed becomes
        // primary.
        this.role = !invertRole ? role : role.getOpposite();

        // When the effective role is MASTER the arguments keep their order; when it is SLAVE they
        // swap.
        this.primary = this.role == DatabaseRole.MASTER ? primary : secondary;
        this.secondary = this.role == DatabaseRole.MASTER ? secondary : primary;
    }

    public boolean isInverted() {
        return invertRole;
    }

    public DatabaseRole getRole() {
        return role;
    }

    public Database getPrimary() {
        return primary;
    }

    public Database getSecondary() {
        return secondary;
    }
}
