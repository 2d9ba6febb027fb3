/*
 * Creates one PropertyClientCache for each bound client type at injection time, all sharing the
 * cache factory and the named expiry and weight settings, and returns them by client type.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.ContactProtos.ClientType;

import java.util.Map;

@Singleton
public class PropertyClientCaches {

    private final Map<ClientType, PropertyClientCache> caches;

    @Inject
    public PropertyClientCaches(Map<ClientType, PropertyStore> clients,
                                      GuavaCacheFactory cacheFactory,
                                      @Named("property.rendering.expire.delay.seconds") int expireDelaySec,
                                      @Named("property.rendering.max.cache.weight") int maxCacheWeight) {
        // The map is immutable once built, so the set of client types is fixed for the life of
        // this singleton.
        ImmutableMap.Builder<ClientType, PropertyClientCache> caches = ImmutableMap.builder();
        for (Map.Entry<ClientType, PropertyStore> clientEntry : clients.entrySet()) {
            caches.put(clientEntry.getKey(),
                    new PropertyClientCache(clientEntry.getValue(), cacheFactory, expireDelaySec, maxCacheWeight));
        }

        this.caches = caches.build();
    }

    /**
     * A client type with no bound store throws IllegalStateException instead of returning null.
     */
    public PropertyClientCache getClientCache(ClientType clientType) {
        if (caches.containsKey(clientType)) {
            return caches.get(clientType);
        }

        throw new IllegalStateException("No PropertiesClientInterface found for type " + clientType +
                ", is the corresponding ApiClientModule installed?");
    }
}
