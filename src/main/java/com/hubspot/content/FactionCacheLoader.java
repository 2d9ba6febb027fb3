package com.hubspot.content;

/**
 * Holds the current factions and the {@link FactionCache} derived from them, rebuilt only when the
 * source hands out a new faction list.
 */
public class FactionCacheLoader extends MemoizedDerivation<FactionMessages.FactionList, FactionCache> {

    public FactionCacheLoader(ValueSource<FactionMessages.FactionList> source) {
        super(source);
    }

    /**
     * The current faction list, as the source gives it.
     */
    public FactionMessages.FactionList get() {
        return getValue();
    }

    @Override
    protected FactionCache derive(FactionMessages.FactionList factions) {
        return new FactionCache(factions);
    }
}
