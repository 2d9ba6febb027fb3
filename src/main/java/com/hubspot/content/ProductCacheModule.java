/*
 * Guice module that builds the memcached-backed caches for scopes, limits, families, products,
 * factions and addons, wraps each in a local cache layer, and builds the loaders that derive
 * indexes from them. configure installs the memcached and provider-binding modules, then hands
 * Guice providers to the static holders on AccessLevel, LimitType, PlanTier, ProductEdition,
 * FactionType and MarketingProduct. Guice resolves the dependency chain among the loaders: the
 * family loader needs the flag and limit factories, the product loader needs the family loader,
 * and the addon loader needs the faction loader. The devMode flag shortens in-memory expiry
 * through system properties and is passed negated to every local-cache wrapper.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;

import net.spy.memcached.MemcachedClientIF;

/**
 * Module that deploys cached-based providers of necessary products, editions, scopes, families, limits, scopes etc.
 */
public class ProductCacheModule extends ClassEqualityModule {

    /**
     * Passed unchanged to every CacheFactory3 built here.
     */
    private final boolean cacheEnabled;
    /**
     * Negated into each wrapWithLocalCache call below.
     */
    protected final boolean devMode;

    public ProductCacheModule(boolean cacheEnabled, boolean devMode) {
        this.cacheEnabled = cacheEnabled;
        this.devMode = devMode;
        if (devMode) {
            // set the in-memory expiry of every cache to zero
            final ArrayList<String> caches = Lists.newArrayList("scopesx", "limits", "families", "productsx", "factions", "addons");
            for (final String targetCache : caches) {
                // Setting the properties in the constructor puts them in place before Guice calls
                // any provider method that builds a cache.
                System.setProperty(String.format("%s.memory.expiry.millis", targetCache), "0");
            }
        }
    }

    @Override
    protected void configure() {
        install(new MemcachedModule());
        install(new ProviderBindingsModule());
        // Providers obtained with getProvider cannot be used until the injector is built, so the
        // static lookups on these types work only after injector creation; each one resolves
        // through a binding in ProviderBindingsModule.
        AccessLevel.setInventoryForAll(getProvider(ScopeRegistry.class));
        LimitType.initProviders(getProvider(LimitSet.class));
        PlanTier.initProviders(getProvider(FamilyCache.class));
        ProductEdition.bindAllProviders(getProvider(ProductCatalog.class));
        FactionType.initProviders(getProvider(FactionCache.class), getProvider(MarketingCatalog.class));
        MarketingProduct.installProvider(getProvider(MarketingCatalog.class));
    }

    @Provides
    @Singleton
    public CacheFactory3<ScopeProtos.FeatureFlagRef> providesScopesCache (ConfigSource configSource, MemcachedClientIF memcachedClient) {
        // The anonymous parser turns cached bytes into a FeatureFlagRef; parseFrom has to return
        // Object, so it forwards to the typed method. Each cache provider below repeats this
        // pattern with its own message type.
        return new CacheFactory3<ScopeProtos.FeatureFlagRef>("scopesx",configSource, memcachedClient, new ProtoParser() {
            public ScopeProtos.FeatureFlagRef parseFeatureFlagRef (byte[] bytes) throws InvalidProtocolBufferException {
                return ScopeProtos.FeatureFlagRef.parseFrom(bytes);
            }

            @Override
            public Object parseFrom (byte[] bytes) throws InvalidProtocolBufferException {
                return parseFeatureFlagRef(bytes);
            }
        }, cacheEnabled);
    }

    @Provides
    @Singleton
    public CacheFactory3<FeatureSchema.LimitList> providesLimitsCache (ConfigSource configSource, MemcachedClientIF memcachedClient) {
        return new CacheFactory3<FeatureSchema.LimitList>("limits",configSource, memcachedClient, new ProtoParser() {
            public FeatureSchema.LimitList parseLimitList (byte[] bytes) throws InvalidProtocolBufferException {
                return FeatureSchema.LimitList.parseFrom(bytes);
            }

            @Override
            public Object parseFrom (byte[] bytes) throws InvalidProtocolBufferException {
                return parseLimitList(bytes);
            }
        }, cacheEnabled);
    }

    @Provides
    @Singleton
    public CacheFactory3<FamilyMessages.FamilyList> providesFamiliesCache (ConfigSource configSource, MemcachedClientIF memcachedClient) {
        return new CacheFactory3<FamilyMessages.FamilyList>("families",configSource, memcachedClient, new ProtoParser() {
            public FamilyMessages.FamilyList parseFamilyList (byte[] bytes) throws InvalidProtocolBufferException {
                return FamilyMessages.FamilyList.parseFrom(bytes);
            }

            @Override
            public Object parseFrom (byte[] bytes) throws InvalidProtocolBufferException {
                return parseFamilyList(bytes);
            }
        }, cacheEnabled);
    }


    @Provides
    @Singleton
    public CacheFactory3<ProductProtos.ProductList> providesProductsCache (ConfigSource configSource, MemcachedClientIF memcachedClient) {
        return new CacheFactory3<ProductProtos.ProductList>("productsx",configSource, memcachedClient, new ProtoParser() {
            public ProductProtos.ProductList parseProductList (byte[] bytes) throws InvalidProtocolBufferException {
                return ProductProtos.ProductList.parseFrom(bytes);
            }

            @Override
            public Object parseFrom (byte[] bytes) throws InvalidProtocolBufferException {
                return parseProductList(bytes);
            }
        }, cacheEnabled);
    }

    @Provides
    @Singleton
    public CacheFactory3<FactionMessages.FactionList> providesFactionsCache (ConfigSource configSource, MemcachedClientIF memcachedClient) {
        return new CacheFactory3<FactionMessages.FactionList>("factions",configSource, memcachedClient, new ProtoParser() {
            public FactionMessages.FactionList parseFactionList (byte[] bytes) throws InvalidProtocolBufferException {
                return FactionMessages.FactionList.parseFrom(bytes);
            }

            @Override
            public Object parseFrom (byte[] bytes) throws InvalidProtocolBufferException {
                return parseFactionList(bytes);
            }
        }, cacheEnabled);
    }

    @Provides
    @Singleton
    public CacheFactory3<AddonProtos.AddonList> providesAddonsCache (ConfigSource configSource, MemcachedClientIF memcachedClient) {
        return new CacheFactory3<AddonProtos.AddonList>("addons",configSource, memcachedClient, new ProtoParser() {
            public AddonProtos.AddonList parseAddonList (byte[] bytes) throws InvalidProtocolBufferException {
                return AddonProtos.AddonList.parseFrom(bytes);
            }

            @Override
            public Object parseFrom (byte[] bytes) throws InvalidProtocolBufferException {
                return parseAddonList(bytes);
            }
        }, cacheEnabled);
    }


    @Provides
    @Singleton
    @ProductStoreBinding
    public FlagCacheFactory providesScopeIndex(CacheFactory3<ScopeProtos.FeatureFlagRef> scopeFactory, @ProductCacheBinding ValueSource<ScopeProtos.FeatureFlagRef> scopesSource) {
        // Passes !devMode as the wrapper's flag, so it is false in dev mode; every
        // @ProductStoreBinding loader below does the same.
        return new FlagCacheFactory(scopeFactory.wrapWithLocalCache(scopesSource, !devMode));
    }

    @Provides
    @Singleton
    @ProductStoreBinding
    public LimitSetProvider providesLimitIndex(CacheFactory3<FeatureSchema.LimitList> limitFactory, @ProductCacheBinding  ValueSource<FeatureSchema.LimitList> limitsSource) {
        return new LimitSetProvider(limitFactory.wrapWithLocalCache(limitsSource, !devMode));
    }


    @Provides
    @Singleton
    @ProductStoreBinding
    public FamilyCacheLoader providesFamilyIndex(CacheFactory3<FamilyMessages.FamilyList> familyFactory, @ProductCacheBinding ValueSource<FamilyMessages.FamilyList> familiesSource,
                                                 @ProductStoreBinding FlagCacheFactory flagCacheFactory, @ProductStoreBinding LimitSetProvider limitCacheFactory) {
        // Built from the family cache plus the flag and limit factories above, so Guice creates
        // those first.
        return new FamilyCacheLoader(familyFactory.wrapWithLocalCache(familiesSource, !devMode), flagCacheFactory, limitCacheFactory);
    }

    @Provides
    @Singleton
    @ProductStoreBinding
    public ProductCatalogLoader providesProductIndex(CacheFactory3<ProductProtos.ProductList> productFactory, @ProductCacheBinding ValueSource<ProductProtos.ProductList> productsSource, @ProductStoreBinding FamilyCacheLoader familyIndex) {
        // Takes the family loader so every ProductCatalog it derives can resolve each product's
        // family.
        return new ProductCatalogLoader(productFactory.wrapWithLocalCache(productsSource, !devMode), familyIndex);
    }

    @Provides
    @Singleton
    @ProductStoreBinding
    public FactionCacheLoader providesFactionIndex(CacheFactory3<FactionMessages.FactionList> factionFactory, @ProductCacheBinding ValueSource<FactionMessages.FactionList> factionsSource) {
        return new FactionCacheLoader(factionFactory.wrapWithLocalCache(factionsSource, !devMode));
    }

    @Provides
    @Singleton
    @ProductStoreBinding
    public ScopedFactionCacheLoader providesAddonIndex(CacheFactory3<AddonProtos.AddonList> addonFactory, @ProductCacheBinding ValueSource<AddonProtos.AddonList> addonsSource, @ProductStoreBinding FactionCacheLoader factionCacheLoader) {
        // Depends on the faction loader, so Guice constructs that one first.
        return new ScopedFactionCacheLoader(addonFactory.wrapWithLocalCache(addonsSource, !devMode), factionCacheLoader);
    }

    @Provides
    @Singleton
    @ProductCacheBinding
    public FlagCacheFactory providesScopeIndexUnqualified(@ProductCacheBinding ValueSource<ScopeProtos.FeatureFlagRef> scopesSource) {
        // Unlike the @ProductStoreBinding version, this uses the source directly with no local
        // cache wrapper.
        return new FlagCacheFactory(scopesSource);
    }
}
