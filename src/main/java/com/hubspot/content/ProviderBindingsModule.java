/*
 * Binds each catalog-related lookup type to the value a service or repository currently holds. The
 * methods are unscoped, so every injection or Provider.get call asks the service again; the static
 * providers handed out in ProductCacheModule resolve through these methods.
 */
package com.hubspot.content;

import com.google.inject.Provides;

/**
 * Module that configures the ProductCatalog and supported access to the elements within it
 */
public class ProviderBindingsModule extends ClassEqualityModule {

    @Override
    protected void configure() {
    }

    @Provides
    public ScopeRegistry provideEditionLookup(ScopeStore3 scopeStore) {
        return scopeStore.getScopes();
    }

    @Provides
    public LimitSet provideFeatureLookup(LimitService limitService) {
        return limitService.getLimitSet();
    }

    @Provides
    public FamilyCache provideFactionLookup(FamilyService familyService) {
        return familyService.getFamilyCache();
    }

    @Provides
    public ProductCatalog provideProductCatalog(ProductCatalogDao catalogDao) {
        return catalogDao.getCatalogIndex();
    }

    @Provides
    public FactionCache provideLimitLookup(FactionService factionService) {
        return factionService.getFactionCache();
    }

    @Provides
    public MarketingCatalog provideAddonLookup(AddonRepository addonRepository) { return addonRepository.getRegistry(); }
}
