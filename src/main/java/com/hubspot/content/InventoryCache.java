/*
 * Holds the product inventory behind an asynchronously refreshing fetcher that polls at the
 * injected period. getInventory returns the fetcher's current value, and refreshInventory
 * invalidates the fetcher so that a later read loads again. The nested loader performs the actual
 * load with a blocking GET of /inventory on the product/v2 API.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

@Singleton
public class InventoryCache {
  private final AsyncRefreshingFetcher<ImmutableInventory> cache;

  @Inject
  public InventoryCache(ApiFactory apiFactory,
      @Named("product.client.inventory.polling.period.millis") LongDuration pollingPeriod) {
    this.cache = new AsyncRefreshingFetcher<>(new InventoryLoader(apiFactory), pollingPeriod);
  }

  public ImmutableInventory getInventory() {
    return this.cache.get();
  }

  public void refreshInventory() {
    this.cache.invalidate();
  }

  static class InventoryLoader implements ValueSource {
    private final ApiClient client;

    InventoryLoader(ApiFactory apiFactory) {
      // The client is built once per loader and reused for every fetch.
      this.client = apiFactory.forApi("product", "product/v2").build();
    }

    @VisibleForTesting
    CompletableFuture<ImmutableInventory> fetchInventory() {
      ApiRequest request = ApiRequest.builder()
          .subPath("/inventory")
          .build();

      return client.get(request, ImmutableInventory.class);
    }

    public ImmutableInventory loadInventory() {
      try {
        // This blocks the calling thread until the async GET completes. An interruption or a
        // failed future is rethrown unchecked through Throwables.propagate.
        return this.fetchInventory().get();
      } catch (InterruptedException | ExecutionException e) {
        throw Throwables.propagate(e);
      }
    }

    // Nothing is held locally, so there is nothing to drop.
    @Override
    public void invalidate() {}

    @Override
    public ImmutableInventory get() {
      return loadInventory();
    }
  }
}
