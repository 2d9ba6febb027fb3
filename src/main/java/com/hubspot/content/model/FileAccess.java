/*
 * Lists the supported pairings of a hidden flag and an anonymous-access flag for files, and maps a
 * pair of flags back to its constant.
 */
package com.hubspot.content.model;

public enum FileAccess {

    DEFAULT(false, true),
    HIDDEN(true, false),
    HIDDEN_ANONYMOUS(true, true);

    private final boolean hidden;
    private final boolean allowsAnonymousAccess;

    FileAccess(boolean hidden, boolean allowsAnonymousAccess) {
        this.hidden = hidden;
        this.allowsAnonymousAccess = allowsAnonymousAccess;
    }

    /**
     * The hidden flag is checked first. (true, true) gives HIDDEN_ANONYMOUS, (true, false) gives
     * HIDDEN and (false, true) gives DEFAULT. (false, false) throws, because no constant is both
     * visible and requires authentication.
     */
    public static FileAccess fromFlags(boolean hidden, boolean allowsAnonymousAccess) {
        if (hidden && allowsAnonymousAccess) {
            return HIDDEN_ANONYMOUS;
        }

        if (hidden) {
            return HIDDEN;
        }

        if (!allowsAnonymousAccess) {
            throw new IllegalArgumentException("Visible files that require authentication are not supported");
        }

        return DEFAULT;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isAllowsAnonymousAccess() {
        return allowsAnonymousAccess;
    }
}
