package com.hubspot.content;

/**
 * Holds the current product families and the {@link FamilyCache} derived from them, rebuilt only
 * when the source hands out a new family list.
 */
public class FamilyCacheLoader extends MemoizedDerivation<FamilyMessages.FamilyList, FamilyCache> {

    private final FlagCacheFactory flagCacheFactory;
    private final LimitSetProvider limitSetProvider;

    public FamilyCacheLoader(ValueSource<FamilyMessages.FamilyList> source, FlagCacheFactory flagCacheFactory, LimitSetProvider limitSetProvider) {
        super(source);
        this.flagCacheFactory = flagCacheFactory;
        this.limitSetProvider = limitSetProvider;
    }

    /**
     * The current family list, as the source gives it.
     */
    public FamilyMessages.FamilyList get() {
        return getValue();
    }

    @Override
    protected FamilyCache derive(FamilyMessages.FamilyList families) {
        return new FamilyCache(families, flagCacheFactory, limitSetProvider);
    }
}
