/*
 * Caches property definitions per portal id and name, loading them from one PropertyStore. Single
 * lookups go to the store one name at a time. Batch lookups fetch only the names not already
 * cached, in one store call for one portal. Missing properties are cached as empty Optionals.
 */
package com.hubspot.content;

import static com.hubspot.content.GuavaCollectors.toImmutableMap;
import static com.hubspot.content.GuavaCollectors.toImmutableSet;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;
import com.google.seventeen.common.collect.ImmutableSet;
import com.hubspot.content.ContactProtos.ContactProperty2;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class PropertyClientCache {

    /**
     * Empty Optionals are stored like any other value, so a property the store lacks is not
     * fetched again until the entry expires.
     */
    private final LoadingCache<PortalIdName, Optional<ContactProperty2>> cache;
    private final PropertyStore client;

    PropertyClientCache(PropertyStore client,
                        GuavaCacheFactory cacheFactory,
                        int expireDelaySec,
                        int maxCacheWeight) {
        this.client = client;
        this.cache = cacheFactory.newBuilder("Properties Client Cache")
                .maximumWeight(maxCacheWeight)
                .expireAfterWrite(expireDelaySec, TimeUnit.SECONDS)
                .build(new PropertyLoader());
    }

    public Optional<ContactProperty2> getProperty(int portalId, String propertyName) {
        try {
            // Loader failures surface as ExecutionException and are rethrown unchecked.
            return cache.get(PortalIdName.of(portalId, propertyName));
        } catch (ExecutionException e) {
            throw Throwables.propagate(e);
        }
    }

    /**
     * Every key shares portalId, so the names alone are unique keys in the result map.
     */
    public Map<String, Optional<ContactProperty2>> getProperties(int portalId, Set<String> propertyNames) {
        Set<PortalIdName> properties = propertyNames.stream()
                .map(name -> PortalIdName.of(portalId, name))
                .collect(toImmutableSet());

        try {
            // getAll hands only the uncached keys to loadAll in one batch; for an empty name set,
            // no load happens.
            return cache.getAll(properties).entrySet().stream()
                    .collect(toImmutableMap(
                            entry -> entry.getKey().getName(),
                            Map.Entry::getValue
                    ));
        } catch(ExecutionException e) {
            throw Throwables.propagate(e);
        }
    }

    class PropertyLoader extends CacheLoader<PortalIdName, Optional<ContactProperty2>> {

        private PropertyLoader() {}

        /**
         * Converts the store's Guava Optional into a java.util Optional; an IOException is
         * rethrown unchecked.
         */
        public Optional<ContactProperty2> loadProperty(PortalIdName portalIdName) throws Exception {
            try {
                return OptionalConverter.toJavaOptional(client.getProperty(portalIdName.getPortalId(),
                        portalIdName.getName()));
            } catch (IOException e) {
                throw Throwables.propagate(e);
            }
        }

        @Override
        public Map<PortalIdName, Optional<ContactProperty2>> loadAll(Iterable<? extends PortalIdName> names)
                throws Exception {
            Set<PortalIdName> propertySet = ImmutableSet.copyOf(names);

            // findAny().get() needs a non-empty batch; getAll calls loadAll only when some keys
            // are missing.
            int portalId = propertySet.stream()
                    .findAny()
                    .get()
                    .getPortalId();

            // A batch that mixes portals throws IllegalArgumentException, since the store call
            // takes a single portal id; getProperties only builds single-portal batches.
            Preconditions.checkArgument(
                    propertySet.stream().allMatch(n -> n.getPortalId() == portalId),
                    "All portal Ids must be the same when looking up properties"
            );

            Set<String> propertyNames = propertySet.stream()
                    .map(PortalIdName::getName)
                    .collect(toImmutableSet());

            try {
                // The builder is seeded with every requested key before any results are added.
                HitMissMap.Builder<PortalIdName, ContactProperty2> results = HitMissMap.builder(propertySet);
                // Absent store results are dropped; each found property is keyed by rebuilding
                // PortalIdName from its own portal id and name, so it lands on a requested key
                // only when both fields match.
                client.getProperties(portalId, propertyNames).values().stream()
                        .filter(com.google.common.base.Optional::isPresent)
                        .map(com.google.common.base.Optional::get)
                        .forEach(property -> results.put(PortalIdName.fromProperty(property), property));

                return results.build().asMap();
            } catch (IOException e) {
                throw Throwables.propagate(e);
            }
        }

        @Override
        public Optional<ContactProperty2> load(PortalIdName portalIdName) throws Exception {
            // Single-key misses from getProperty use the one-name store call.
            return loadProperty(portalIdName);
        }
    }
}
