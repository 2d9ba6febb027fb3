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
}
