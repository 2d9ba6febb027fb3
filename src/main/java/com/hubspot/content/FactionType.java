package com.hubspot.content;

import com.google.inject.Provider;

/**
 * enum of known faction types; the name of each constant is the name of its faction in the faction
 * cache. No caller names a constant yet.
 */
public enum FactionType {
    ;

    private final String name;
    /**
     * Null until initProviders runs; the binding is global, like that of the other catalog enums.
     */
    private Provider<FactionCache> factionProvider;
    private Provider<MarketingCatalog> catalogProvider;

    FactionType(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public FactionType bindProviders(Provider<FactionCache> factions, Provider<MarketingCatalog> catalog) {
        this.factionProvider = factions;
        this.catalogProvider = catalog;
        return this;
    }

    /**
     * Binds the same providers to every constant. ProductCacheModule.configure calls this.
     */
    public static void initProviders(Provider<FactionCache> factions, Provider<MarketingCatalog> catalog) {
        for (FactionType type : values()) {
            type.bindProviders(factions, catalog);
        }
    }
}
