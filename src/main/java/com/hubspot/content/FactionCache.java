package com.hubspot.content;

/**
 * One faction list.
 */
public class FactionCache {

    private final FactionMessages.FactionList factions;

    public FactionCache(FactionMessages.FactionList factions) {
        this.factions = factions;
    }

    /**
     * The faction list that this cache was built from.
     */
    public FactionMessages.FactionList getFactions() {
        return factions;
    }

    /**
     * Throws when no faction in the list has this name.
     */
    public FactionMessages.Faction getByName(String name) {
        for (FactionMessages.Faction faction : factions.getFactionsList()) {
            if (faction.getName().equals(name)) {
                return faction;
            }
        }
        throw new RuntimeException(String.format("no faction named '%s' in the cache", name));
    }
}
