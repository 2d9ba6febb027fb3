/*
 * Answers whether a table on a cluster is read-only and caches each answer per cluster and table.
 * readOnlySupplier loads an answer from configuration on first use. onChange parses the changed
 * key and recomputes only the cached entries for the named cluster or table. It also tells
 * matching registered mutators to flush once they have become read-only.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.seventeen.common.base.Supplier;
import com.google.seventeen.common.cache.Cache;
import com.google.seventeen.common.cache.CacheBuilder;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Caches dynamic readonly configuration and refreshes cached entries and registered
 * tables when a cluster or table readonly setting changes.
 */
@Singleton
public class ReadOnlyCache implements ConfigOverride {
  private static final Logger LOGGER = LoggerFactory.getLogger(ReadOnlyCache.class);

  /**
   * Keys are matched whole but may carry any prefix: 'x.hbase.cluster.main-1.readonly' yields
   * cluster 'main-1', and 'hbase.table.readonly.for.events' yields table 'events'.
   */
  private static final Pattern clusterReadOnlyPattern = Pattern.compile(".*hbase\\.cluster\\.([\\w-]+)\\.readonly");
  private static final Pattern tableReadOnlyPattern = Pattern.compile(".*hbase\\.table\\.readonly\\.for\\.([\\w-]+)");
  private final Cache<ClusterTable, Boolean> readOnlyCache;

  private final ConfigSource config;
  /**
   * Backed by a weak-key cache map, so registering a mutator does not keep it from being
   * garbage-collected.
   */
  private final Set<ReadOnlyBufferedMutator> registeredTables = Sets.newSetFromMap(CacheBuilder.newBuilder().weakKeys().<ReadOnlyBufferedMutator, Boolean>build().asMap());

  @Inject
  public ReadOnlyCache(ConfigSource config) {
    this.config = config;
    // The maximum size is read from configuration once, at construction.
    readOnlyCache = com.google.seventeen.common.cache.CacheBuilder.newBuilder()
        .maximumSize(config.getLong("hbase.readonly.cache.maxSize"))
        .build();
  }

  public void registerTable(ReadOnlyBufferedMutator table) {
    registeredTables.add(table);
  }

  @Override
  public void onChange(OverrideValue overrideValue) {
    try {
      // Errors are logged and swallowed, so a bad change never reaches the caller of onChange.
      handleConfigChange(overrideValue);
    } catch (Exception e) {
      LOGGER.error("Error handling config change in ReadOnlyCache.", e);
    }
  }

  public Supplier<Boolean> readOnlySupplier(String cluster, String tableName) {
    ClusterTable clusterTable = ClusterTable.builder()
        .setCluster(cluster)
        .setTableName2(tableName)
        .build();
    // The key is built once. Each get() reads the cache and loads through computeReadOnly on a
    // miss, so the same supplier sees later updates.
    return () -> {
      try {
        return readOnlyCache.get(clusterTable, () -> computeReadOnly(clusterTable));
      } catch (ExecutionException e) {
        throw Throwables.propagate(e);
      }
    };
  }

  private void handleConfigChange(OverrideValue overrideValue) {
    String name = overrideValue.getKey();
    Matcher clusterReadOnlyMatcher = clusterReadOnlyPattern.matcher(name);
    // Each pattern is tested on its own, and a key that matches neither changes nothing.
    if (clusterReadOnlyMatcher.matches()) {
      String cluster = clusterReadOnlyMatcher.group(1);
      updateClusterReadOnly(cluster);
    }
    Matcher tableReadOnlyMatcher = tableReadOnlyPattern.matcher(name);
    if (tableReadOnlyMatcher.matches()) {
      String table = tableReadOnlyMatcher.group(1);
      updateTableReadOnly(table);
    }
  }

  private void updateClusterReadOnly(String cluster) {
    // Only entries already in the cache are recomputed; pairs never requested stay unloaded until
    // their first use.
    readOnlyCache.asMap().forEach((clusterTable, value) -> {
      if (Objects.equals(clusterTable.getCluster(), cluster)) {
        boolean newValue = computeReadOnly(clusterTable);
        LOGGER.info("Setting readonly for table {} to {}", clusterTable, newValue);
        readOnlyCache.put(clusterTable, newValue);
      }
    });
    for (ReadOnlyBufferedMutator mutator : registeredTables) {
      if (Objects.equals(mutator.getClusterName(), cluster)) {
        refreshRegisteredTable(mutator);
      }
    }
  }

  private void updateTableReadOnly(String tableName) {
    readOnlyCache.asMap().forEach((clusterTable, value) -> {
      if (Objects.equals(clusterTable.getTableName(), tableName)) {
        boolean newValue = computeReadOnly(clusterTable);
        LOGGER.info("Setting readonly for table {} to {}", clusterTable, newValue);
        readOnlyCache.put(clusterTable, newValue);
      }
    });
    for (ReadOnlyBufferedMutator mutator : registeredTables) {
      if (Objects.equals(mutator.getName().getNameAsString(), tableName)) {
        refreshRegisteredTable(mutator);
      }
    }
  }

  private void refreshRegisteredTable(ReadOnlyBufferedMutator mutator) {
    // Only a table that is now read-only gets flushAndRecord; a change back to writable leaves the
    // mutator alone.
    if (computeReadOnly(ClusterTable.builder()
        .setCluster(mutator.getClusterName())
        .setTableName2(mutator.getName().getNameAsString()).build())) {
      mutator.flushAndRecord();
    }
  }

  private boolean computeReadOnly(ClusterTable clusterTable) {
    // Passes the table key before the cluster key and treats an absent result as false. For
    // example, table 'events' on cluster 'main' reads 'hbase.table.readonly.for.events' and
    // 'hbase.cluster.main.readonly'.
    return config.getOptionalBoolean(
          String.format("hbase.table.readonly.for.%s", clusterTable.getTableName()),
          String.format("hbase.cluster.%s.readonly", clusterTable.getCluster()))
        .or(false);
  }
}
