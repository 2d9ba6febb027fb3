package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * Scope levels ordered by breadth: a level with a higher value covers a wider scope.
 */
public enum ScopeLevel {
    /**
     * Only the relative order of these values matters. For example, APP.min(EXTERNAL) is APP.
     */
    INTERNAL(1000),
    APP(2000),
    EXTERNAL(3000);

    private final int level;

    ScopeLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the narrower of this level and the given one, or this level if none is given.
     */
    public ScopeLevel min(Optional<ScopeLevel> other) {
        return other.isPresent() ? min(other.get()) : this;
    }

    public ScopeLevel min(ScopeLevel other) {
        // isAtLeast is true on equal levels, so a tie returns other here and this in max. Both are
        // the same constant.
        return isAtLeast(other) ? other : this;
    }

    public ScopeLevel max(Optional<ScopeLevel> other) {
        return other.isPresent() ? max(other.get()) : this;
    }

    public ScopeLevel max(ScopeLevel other) {
        return isAtLeast(other) ? this : other;
    }

    public boolean isAtLeast(ScopeLevel other) {
        return level >= other.level;
    }

    public static ScopeLevel min(ScopeLevel first, ScopeLevel second) {
        return first.min(second);
    }

    /**
     * If first is absent, second is returned unchanged. If both are absent, the result is absent.
     */
    public static Optional<ScopeLevel> minOptional(Optional<ScopeLevel> first, Optional<ScopeLevel> second) {
        return first.isPresent() ?
                Optional.of(first.get().min(second)) :
                second;
    }

    public static ScopeLevel max(ScopeLevel first, ScopeLevel second) {
        return first.max(second);
    }

    public static Optional<ScopeLevel> maxOptional(Optional<ScopeLevel> first, Optional<ScopeLevel> second) {
        return first.isPresent() ?
                Optional.of(first.get().max(second)) :
                second;
    }
}
