/*
 * Wraps one addon list proto and, at construction, builds two lookup maps over it, one by addon
 * name and one by id, each pointing at the same CachedMarketingProduct for an addon. The find
 * methods return an absent Optional on a miss, while the get methods build on them and throw a
 * RuntimeException.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Set;

/**
 * The marketing catalog: one addon list, indexed by addon name and id.
 */
public class MarketingCatalog {

    private final AddonProtos.AddonList proto;
    private final Map<String, CachedMarketingProduct> byName;
    private final Map<Integer, CachedMarketingProduct> byId;

    public MarketingCatalog(AddonProtos.AddonList proto, FactionCacheLoader factionIndex) {
        this.proto = proto;
        // Both maps are sized from the addon count so they need not grow while filling; when names
        // or ids repeat they end up with fewer entries than the proto has addons.
        this.byName = Maps.newHashMapWithExpectedSize(proto.getAddonsCount());
        this.byId = Maps.newHashMapWithExpectedSize(proto.getAddonsCount());
        // A duplicate name or id replaces the earlier addon in the maps.
        for (AddonProtos.Addon addon : proto.getAddonsList()) {
            CachedMarketingProduct product = new CachedMarketingProduct(addon);
            byName.put(addon.getName(), product);
            byId.put(addon.getId(), product);
        }
    }

    public AddonProtos.AddonList getProto() {
        return proto;
    }

    public Optional<CachedMarketingProduct> findByName(String name) {
        return Optional.fromNullable(byName.get(name));
    }

    public Optional<CachedMarketingProduct> findById(int id) {
        return Optional.fromNullable(byId.get(id));
    }

    /**
     * Throws when the addon is absent. Use findByName to get an Optional instead.
     */
    public CachedMarketingProduct getByName(String name) {
        Optional<CachedMarketingProduct> result = findByName(name);
        if (!result.isPresent()) {
            throw new RuntimeException(String.format("no marketing product named '%s' in the catalog", name));
        }
        return result.get();
    }

    public CachedMarketingProduct getById(int id) {
        Optional<CachedMarketingProduct> result = findById(id);
        if (!result.isPresent()) {
            throw new RuntimeException(String.format("no marketing product with id=%d in the catalog", id));
        }
        return result.get();
    }

    /**
     * These are the maps' own key sets, backed by the maps rather than copied, and the maps are
     * not changed after construction; a repeated name appears once, so this set can be smaller
     * than the proto's addon count.
     */
    public Set<String> getNames() {
        return byName.keySet();
    }

    public Set<Integer> getIds() {
        return byId.keySet();
    }
}
