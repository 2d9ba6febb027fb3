package com.hubspot.content;

import com.google.inject.Provider;

/**
 * enum of known plan tiers (product families). The name of each constant is the name of its family
 * in the family cache; the id and the value range are looked up there on each call.
 */
public enum PlanTier {
    NONE("NONE"),
    SMALL("SMALL"),
    MEDIUM("MEDIUM"),
    LARGE("LARGE");

    private final String name;
    /**
     * Null until initProviders runs. Enum constants exist once per JVM, so the binding is global
     * and any getter called earlier throws NullPointerException.
     */
    private Provider<FamilyCache> familyProvider;

    PlanTier(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public int getId() {
        return lookup().getId();
    }

    public int getMinValue() {
        return lookup().getMinValue();
    }

    public int getMaxValue() {
        return lookup().getMaxValue();
    }

    private TierLimits lookup() {
        return familyProvider.get().getFamilyByName(name);
    }

    public PlanTier bindProvider(Provider<FamilyCache> provider) {
        this.familyProvider = provider;
        return this;
    }

    /**
     * Binds the same provider to every constant. ProductCacheModule.configure calls this.
     */
    public static void initProviders(Provider<FamilyCache> provider) {
        for (PlanTier tier : values()) {
            tier.bindProvider(provider);
        }
    }
}
