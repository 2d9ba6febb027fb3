/*
 * Password invalidation reasons, each with an explicit numeric id that getId exposes and fromId
 * maps back, so reordering the constants leaves the ids unchanged.
 */
package com.hubspot.content;

public enum PasswordInvalidationType {
    PASSWORD_LEAK(0),
    SUSPICIOUS_ACTIVITY(1);

    private final int id;

    PasswordInvalidationType(int id) {
        this.id = id;
    }

    /**
     * Enum constants are initialized before this static field, so the index can read every
     * constant's id.
     */
    private static final EnumIndex<Integer, PasswordInvalidationType> idLookup
            = new EnumIndex<>(PasswordInvalidationType.class, pit -> pit.id);

    @ApiEnumName
    public int getId() {
        return this.id;
    }

    @Bridged
    public static PasswordInvalidationType fromId(int id) {
        // An id with no constant, such as 2, throws IllegalArgumentException instead of returning
        // null.
        return idLookup.find(id)
                .orElseThrow(() -> new IllegalArgumentException(
                        String.format("Unknown id for PasswordInvalidationType: %d",  id)));
    }
}
