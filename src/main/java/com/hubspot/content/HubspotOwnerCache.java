/*
 * Owner cache whose loader always asks the owner client for the HUBSPOT remote type; lookups,
 * expiry and size limits all come from the parent class.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

@Singleton
public class HubspotOwnerCache extends AbstractOwnerCache {

    @Inject
    public HubspotOwnerCache(final OwnerClient ownerService,
                             final RemoteClient ownerRepository,
                             @Named("owners.cache.max.size") final int maxSize,
                             @Named("owners.cache.expiry.time.minutes") final int expirationInMinutes) {
        super(ownerService, ownerRepository, Remote.RemoteType.HUBSPOT, maxSize, expirationInMinutes);
    }

}
