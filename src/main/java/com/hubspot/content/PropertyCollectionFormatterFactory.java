/*
 * Builds a PropertyCollectionFormatter for a client type. It combines that type's new-style and
 * legacy caches with the shared formatting steps, locale cache and legacy-cache flag.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.ContactProtos.ClientType;
import com.hubspot.content.ContactProtos.FieldType;

import java.util.Map;

@Singleton
public class PropertyCollectionFormatterFactory {

    private final PropertyClientCaches clientCaches;
    private final LegacyPropertyCaches legacyCaches;
    private final LocaleCache localeProvider;
    private final Map<FieldType, PropertyFormatStep> formatters;
    /**
     * The flag is passed through as a Value2 rather than read here, so each formatter reads its
     * current value per call.
     */
    private final Value2<Boolean> useLegacyCache;

    @Inject
    public PropertyCollectionFormatterFactory(
            PropertyClientCaches clientCaches,
            LegacyPropertyCaches legacyCaches,
            LocaleCache localeProvider,
            Map<FieldType, PropertyFormatStep> formatters,
            @Named("property.rendering.use.legacy.cache") Value2<Boolean> useLegacyCache) {
        this.clientCaches = clientCaches;
        this.legacyCaches = legacyCaches;
        this.localeProvider = localeProvider;
        this.formatters = formatters;
        this.useLegacyCache = useLegacyCache;
    }

    /**
     * Both cache lookups happen here, so an unbound client type throws IllegalStateException at
     * creation, starting with the client cache lookup.
     */
    public PropertyCollectionFormatter createFormatter(ClientType clientType) {
        return new PropertyCollectionFormatter(clientCaches.getClientCache(clientType),
                                               legacyCaches.getCache(clientType),
                                               formatters,
                                               localeProvider,
                                               useLegacyCache);
    }
}
