/*
 * Async access to the corp/v2 hubspotters endpoint. The base class receives an API client built
 * for service corp and path corp/v2, endpoint paths with an empty prefix and hubspotters, and the
 * Hubspotter2 entity type. The constructor then builds three helpers from the inherited client,
 * endpoints and entityType fields. getAll, fetchByIds and lookupAsync each hand the call to one
 * helper and return its future as is.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/**
 * This serves all existing corp/v2 data.
 */
@Singleton
public class CorporateClientRepository extends BaseRepository<Hubspotter2>
        implements StrictBulkIdGetter<Hubspotter2>, AllGettable<Hubspotter2>, AsyncIdLookup<Hubspotter2> {

    private final AllGetter<Hubspotter2> allClientsLoader;

    private final BulkIdGetter<Hubspotter2> clientsByIdsLoader;

    private final IdGetter<Hubspotter2> clientByIdLoader;

    @Inject
    public CorporateClientRepository(ApiFactory apiFactory) {
        super(apiFactory.forApi("corp", "corp/v2").build(),
                new EndpointPaths("", "hubspotters"),
                Hubspotter2.class);

        // client, endpoints and entityType are inherited fields that are set by the super call, so
        // the helpers must be built after it.
        this.allClientsLoader = new AllGetter<Hubspotter2>(client, endpoints, entityType);
        this.clientsByIdsLoader = new BulkIdGetter<Hubspotter2>(client, endpoints, entityType);
        this.clientByIdLoader = new IdGetter<Hubspotter2>(client, endpoints, entityType);
    }

    /**
     * Returns a set of all clients being managed.
     */
    @Override
    public CompletableFuture<Set<Hubspotter2>> getAll() {
        return allClientsLoader.getAll();
    }

    /**
     * Asynchronously fetches the data with the provided IDs.
     */
    @Override
    public CompletableFuture<Set<Hubspotter2>> fetchByIds(Collection<Integer> ids) {
        return clientsByIdsLoader.fetchByIds(ids);
    }

    @Override
    public CompletableFuture<Optional<Hubspotter2>> lookupAsync(int id) {
        return this.clientByIdLoader.lookupAsync(id);
    }
}
