/*
 * Singleton that holds the full set of corp hubspotters as a HubspottersInventory, kept current by
 * an AsyncRefreshingFetcher on the injected polling period. The fetcher reads from
 * CorporateClientLoader, which waits on the repository's getAll future and wraps the result with
 * HubspottersInventory.of. getClient returns the fetcher's current value, and invalidate forwards
 * to the fetcher.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.util.concurrent.ExecutionException;

@Singleton
public class CorporateClientCache {

  private final AsyncRefreshingFetcher<HubspottersInventory> cache;

  @Inject
  public CorporateClientCache(CorporateClientRepository corporateClientRepository, @Named("corporate.client.inventory.polling.period.millis") LongDuration pollingPeriod) {
    this.cache = new AsyncRefreshingFetcher<>(new CorporateClientLoader(corporateClientRepository), pollingPeriod);
  }

  public HubspottersInventory getClient() {
    return cache.get();
  }

  public void invalidate() {
    cache.invalidate();
  }

  static class CorporateClientLoader implements ValueSource<HubspottersInventory> {

    private final CorporateClientRepository clientRepository;

    CorporateClientLoader(final CorporateClientRepository clientRepository) {
      this.clientRepository = clientRepository;
    }

    public HubspottersInventory loadClient() {
      try {
        // Blocks until the remote getAll completes; an interruption or a failed future is rethrown
        // unchecked through Throwables.propagate.
        return clientRepository.getAll().thenApply(HubspottersInventory::of).get();
      } catch (InterruptedException|ExecutionException e) {
        throw Throwables.propagate(e);
      }
    }

    @Override
    public void invalidate() {
      // Nothing is held here to clear; every get goes to the repository again.
      ;
    }

    @Override
    public HubspottersInventory get() {
      return loadClient();
    }
  }
}
