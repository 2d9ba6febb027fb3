/*
 * Builds one RenderingPropertyCache for each client type at construction time, each from that
 * type's PropertyStore and the shared config source, and returns them by client type. The map is
 * filled once and only read afterwards.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.hubspot.content.ContactProtos.ClientType;

import java.util.Map;

@Singleton
@Deprecated
public class LegacyPropertyCaches {

    private final Map<ClientType, RenderingPropertyCache> caches;

    @Inject
    public LegacyPropertyCaches(Map<ClientType, PropertyStore> clients,
                                      ConfigSource config) {
        caches = createCaches(clients, config);
    }

    /**
     * An unbound client type throws IllegalStateException instead of returning null, and the
     * message points at a missing binding.
     */
    public RenderingPropertyCache getCache(ClientType clientType) {
        if (caches.containsKey(clientType)) {
            return caches.get(clientType);
        }

        throw new IllegalStateException("No PropertiesClientInterface found for type " + clientType +
                ", is the corresponding ApiClientModule installed?");
    }

    private Map<ClientType, RenderingPropertyCache> createCaches(Map<ClientType, PropertyStore> clients,
                                                                       ConfigSource config) {
        Map<ClientType, RenderingPropertyCache> selection = Maps.newHashMap();
        for (Map.Entry<ClientType, PropertyStore> clientEntry : clients.entrySet()) {
            selection.put(clientEntry.getKey(), createCache(clientEntry.getValue(), config));
        }

        return selection;
    }

    private RenderingPropertyCache createCache(
                                               PropertyStore client,
                                               ConfigSource config) {
        // Each RenderingPropertyCache builds its own refresh thread pool, so there is one pool per
        // client type.
        return new RenderingPropertyCache(client, config);
    }
}
