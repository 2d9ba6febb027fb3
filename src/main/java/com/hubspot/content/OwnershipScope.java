/*
 * Three scopes ranked by level, from ALL (2) down to OWNED_ONLY (0); min keeps the lower one, so
 * min(ALL, UNASSIGNED) gives UNASSIGNED.
 */
package com.hubspot.content;

public enum OwnershipScope {
    ALL(2),
    UNASSIGNED(1),
    OWNED_ONLY(0);

    private int level;

    OwnershipScope(int level) {
        this.level = level;
    }

    public static OwnershipScope min(OwnershipScope a, OwnershipScope b) {
        // When both levels are equal, b is returned.
        return a.getLevel() < b.getLevel() ? a : b;
    }

    public int getLevel() {
        return level;
    }
}
