package com.hubspot.content;

/**
 * Holds the current add-ons and the {@link MarketingCatalog} derived from them (each add-on linked
 * to its faction through the faction loader), rebuilt only when the source hands out a new add-on
 * list.
 */
public class ScopedFactionCacheLoader extends MemoizedDerivation<AddonProtos.AddonList, MarketingCatalog> {

    private final FactionCacheLoader factionCacheLoader;

    public ScopedFactionCacheLoader(ValueSource<AddonProtos.AddonList> source, FactionCacheLoader factionCacheLoader) {
        super(source);
        this.factionCacheLoader = factionCacheLoader;
    }

    /**
     * The current add-on list, as the source gives it.
     */
    public AddonProtos.AddonList get() {
        return getValue();
    }

    @Override
    protected MarketingCatalog derive(AddonProtos.AddonList addons) {
        return new MarketingCatalog(addons, factionCacheLoader);
    }
}
