package com.hubspot.content;

/**
 * One family list, with the scope registry and the limit sets that resolve the scopes and limits
 * its families name.
 */
public class FamilyCache {

    private final FamilyMessages.FamilyList families;
    private final FlagCacheFactory flagCacheFactory;
    private final LimitSetProvider limitSetProvider;

    public FamilyCache(FamilyMessages.FamilyList families, FlagCacheFactory flagCacheFactory, LimitSetProvider limitSetProvider) {
        this.families = families;
        this.flagCacheFactory = flagCacheFactory;
        this.limitSetProvider = limitSetProvider;
    }

    /**
     * The family list that this cache was built from.
     */
    public FamilyMessages.FamilyList getFamily() {
        return families;
    }

    /**
     * The family with this id, resolved against the current scope registry and limit set. Throws
     * IllegalArgumentException for an unknown id.
     */
    public TierLimits getFamilyById(int id) {
        for (FamilyMessages.Family family : families.getFamiliesList()) {
            if (family.getId() == id) {
                return new TierLimits(family, (ScopeRegistry) flagCacheFactory.getDerived(), limitSetProvider.getDerived());
            }
        }
        throw new IllegalArgumentException("Unknown product family: " + id);
    }

    /**
     * The family with this name, resolved like getFamilyById. Throws IllegalArgumentException for
     * an unknown name.
     */
    public TierLimits getFamilyByName(String name) {
        for (FamilyMessages.Family family : families.getFamiliesList()) {
            if (family.getName().equals(name)) {
                return new TierLimits(family, (ScopeRegistry) flagCacheFactory.getDerived(), limitSetProvider.getDerived());
            }
        }
        throw new IllegalArgumentException("Unknown product family: " + name);
    }
}
