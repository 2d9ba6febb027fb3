package com.hubspot.content;

import com.google.inject.Provider;

/**
 * enum of known limits; the name must match a limit name in the limit set, and the ids are looked
 * up there on each call.
 */
public enum LimitType {
    USERS("users"),
    KEYWORDS("keywords"),
    COMPETITORS("competitors"),
    PAGES("pages"),
    CONTACTS("contacts"),
    EMAIL_SENDS("email_sends"),
    BASE("base"),
    SITES("sites");

    private final String name;
    /**
     * Null until initProviders runs; any id lookup before that throws NullPointerException.
     */
    private Provider<LimitSet> limitSetProvider;

    LimitType(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public int getId() {
        return limitSetProvider.get().getByName(name).getId();
    }

    /**
     * The level of a limit is its id in the limit set.
     */
    public int getLevel() {
        return getId();
    }

    public LimitType bindProvider(Provider<LimitSet> provider) {
        this.limitSetProvider = provider;
        return this;
    }

    /**
     * Binds the same provider to every constant. ProductCacheModule.configure calls this.
     */
    public static void initProviders(Provider<LimitSet> provider) {
        for (LimitType type : values()) {
            type.bindProvider(provider);
        }
    }
}
