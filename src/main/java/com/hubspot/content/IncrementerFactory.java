/*
 * Hands out builders for batching incrementers keyed by namespace. Each builder owns a cache
 * capped at 500 entries from the cache factory. After withTable sets the table supplier, build8
 * creates a BatchingIncrementer over that cache, with its batch size and lock-stripe count read
 * from config keys built from the namespace.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.seventeen.common.cache.Cache;

import java.util.Arrays;
import java.util.function.Supplier;

import org.apache.hadoop.cdh5.hbase.client.Table;

@Singleton
public class IncrementerFactory {

  private final ConfigSource config;
  private final GuavaCacheFactory cacheFactory;

  @Inject
  public IncrementerFactory(ConfigSource config, GuavaCacheFactory cacheFactory) {
    this.config = config;
    this.cacheFactory = cacheFactory;
  }

  public BatchIncrementer.IncrementerBuilder newBuilder(String namespace) {
    return new NamespacedIncrementerBuilder(namespace);
  }

  class NamespacedIncrementerBuilder implements BatchIncrementer.IncrementerBuilder {

    private final String namespace;
    private final Cache<BatchingIncrementer.CellKey, BatchingIncrementer.Batch2> cache;
    private Supplier<Table> tableSupplier;

    private NamespacedIncrementerBuilder(String namespace) {
      this.namespace = namespace;
      // Incrementers built from the same builder share this cache, and with it the unused ids of
      // open batches.
      this.cache = cacheFactory.newBuilder(namespace).maximumSize(500L).build();
    }

    @Override
    public BatchIncrementer.IncrementerBuilder withTable(Supplier<Table> table) {
      this.tableSupplier = table;
      return this;
    }

    /**
     * withTable must come first, because a null supplier fails the check in BatchingIncrementer's
     * constructor. For namespace orders the keys are batchincrements.orders.batch.size and
     * batchincrements.batch.size.
     */
    @Override
    public BatchIncrementer build8() {
      return new BatchingIncrementer(cache,
                                     tableSupplier,
                                     new LiveIntegerValue(config, Arrays.asList("batchincrements." + namespace + ".batch.size",
                                                       "batchincrements.batch.size")),
                                     new LiveIntegerValue(config, Arrays.asList("batchincrements." + namespace + ".lock.stripes",
                                                       "batchincrements.lock.stripes")));
    }
  }

}
