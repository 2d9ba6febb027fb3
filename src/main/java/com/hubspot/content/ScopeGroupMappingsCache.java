/*
 * Supplies ScopeGroupMappings as a Guice singleton provider. The mappings are derived from a scope
 * group inventory that the parent class obtains through an AsyncRefreshingFetcher, built from the
 * injected source and the configured expiry.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

@Singleton
public class ScopeGroupMappingsCache extends MemoizedDerivation<ScopeGroupsInventory, ScopeGroupMappings>
        implements Provider<ScopeGroupMappings> {

    private final ScopeStore3 scopesProvider;

    @Inject
    public ScopeGroupMappingsCache(
            ValueSource<ScopeGroupsInventory> source,
            ScopeStore3 scopesProvider,
            @Named("oauth.scopegroups.memory.expiry.millis") LongDuration expiry) {
        super(new AsyncRefreshingFetcher<>(source, expiry));
        this.scopesProvider = scopesProvider;
    }

    /**
     * Scopes are read from the store on every derivation, while the inventory comes from the
     * refreshing source.
     */
    protected ScopeGroupMappings buildMappings(ScopeGroupsInventory scopeGroupsInventory) {
        return ScopeGroupMappings.builder()
                .setScopeGroupsInventory(scopeGroupsInventory)
                .setScopesInventoryWrap(scopesProvider.getScopes())
                .build();
    }

    /**
     * Both get and getCachedMappings return the superclass's getDerived result, so either entry
     * point yields the same mappings.
     */
    public ScopeGroupMappings getCachedMappings() {
        return getDerived();
    }

    @Override
    protected ScopeGroupMappings derive(ScopeGroupsInventory scopeGroupsInventory) {
        return buildMappings(scopeGroupsInventory);
    }

    @Override
    public ScopeGroupMappings get() {
        return getCachedMappings();
    }
}
