/*
 * Caches every property definition of a portal as a name-keyed map, loaded in one store call.
 * Entries expire after a period without access and are refreshed in the background after a period
 * since they were written. All four timing and size settings, plus the refresh thread count, come
 * from the config source.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.common.collect.Maps;
import com.google.seventeen.common.base.Function;
import com.google.seventeen.common.cache.CacheBuilder;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;
import com.google.seventeen.common.cache.Weigher;
import com.hubspot.content.ContactProtos.ContactProperty2;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Deprecated
public class RenderingPropertyCache {

    private final LoadingCache<Integer, Map<String, ContactProperty2>> cache;

    RenderingPropertyCache(final PropertyStore propertyStore, ConfigSource configSource) {
        final int numThreads = configSource.getInt("property.rendering.refresh.threads");
        final int maxCacheWeight = configSource.getInt("property.rendering.max.cache.weight");
        final int expireDelaySec = configSource.getInt("property.rendering.expire.delay.seconds");
        final int refreshDelaySec = configSource.getInt("property.rendering.refresh.delay.seconds");
        // The pool created here is used only for background reloads of this cache.
        final ExecutorService service = ExecutorBuilders.builder("property-refresh")
                .poolSize(numThreads)
                .buildExecutorService();

        cache = CacheBuilder.newBuilder()
                .maximumWeight(maxCacheWeight)
                .expireAfterAccess(expireDelaySec, TimeUnit.SECONDS)
                .refreshAfterWrite(refreshDelaySec, TimeUnit.SECONDS)
                .weigher(new Weigher<Integer, Map<String, ContactProperty2>>() {
                    @Override
                    public int weigh(@Nonnull Integer integer, @Nonnull Map<String, ContactProperty2> map) {
                        // Each portal weighs its property count, so the weight limit caps the
                        // total number of cached definitions across portals.
                        return map.size();
                    }
                })
                .build(CacheLoader.asyncReloading(CacheLoader.from(new Function<Integer, Map<String, ContactProperty2>>() {
                    @Nullable
                    @Override
                    public Map<String, ContactProperty2> apply(Integer portalId) {
                        try {
                            Map<String, ContactProperty2> properties = Maps.newHashMap();
                            for (ContactProperty2 property : propertyStore.getAllProperties(portalId)) {
                                // If the store returns two properties with the same name, the
                                // later one replaces the earlier.
                                properties.put(property.getName(), property);
                            }
                            return properties;
                        } catch (IOException e) {
                            throw Throwables.propagate(e);
                        }
                    }
                }), service));
    }

    public Map<String, ContactProperty2> getPropertyMap(int portalId) {
        // getUnchecked wraps a load failure in an unchecked exception; callers receive the cached
        // map instance itself.
        return cache.getUnchecked(portalId);
    }
}
