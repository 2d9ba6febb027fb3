/*
 * Maps portal ids to logical shard names, opens shard DBIs at startup, and builds a DBI per shard
 * and role whose connections switch to the shard's catalog. Each logical name picks a physical
 * namespace from the configured comma-separated list, and CachingDataSourceFactory supplies the
 * data source for that namespace and role. When a local shard override is set, every portal and
 * every built DBI use that one name. The read-only setting forces the role chosen for each method
 * to SLAVE.
 */
package com.hubspot.content.data;

import static com.hubspot.content.java.utils.Truthiness.truthy;
import static org.apache.commons.lang3.math.NumberUtils.toInt;

import com.google.common.base.Optional;
import com.google.inject.name.Named;
import com.google.seventeen.common.base.Splitter;
import com.google.seventeen.common.collect.ContiguousSet;
import com.google.seventeen.common.collect.DiscreteDomain;
import com.google.seventeen.common.collect.Range;
import com.hubspot.content.ConfigValue;
import com.hubspot.content.CustomArgumentFactory;
import com.hubspot.content.CustomContainerFactory;
import com.hubspot.content.DatabaseRole;
import com.hubspot.content.OptionalContainerFactory;
import com.hubspot.content.ShardedDbiRouter;
import com.mchange.v2.sql.filter.FilterConnection;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.sql.DataSource;

import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.tweak.ConnectionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Routes each portal to its content shard ("content_NN", portal id modulo the shard count)
 * and builds the DBI for each shard.
 */
@Singleton
public class PortalIdShardingStrategy extends ShardedDbiRouter {
  private static final Logger LOG = LoggerFactory.getLogger(PortalIdShardingStrategy.class);

  private final String defaultShard;
  private final CachingDataSourceFactory dataSourceFactory;
  private final ConfigValue<Boolean> resetCatalog;
  private final List<String> physicalShardNamespaces;
  private final ConfigValue<Boolean> readOnly;
  /**
   * Present only when the override config string is truthy; it then replaces the computed shard
   * name everywhere.
   */
  private final Optional<String> localShardOverride;

  public static final int SHARD_COUNT = 50;

  @Inject
  public PortalIdShardingStrategy(CachingDataSourceFactory dataSourceFactory,
                                  @Named("portal.sharding.strategy.read.only") ConfigValue<Boolean> readOnly,
                                  @Named("hubspot.content.physical.shard.dbs") String physicalShardNamespaces,
                                  @Named("content_web.db.default_shard") String defaultShard,
                                  @Named("hubspot.content.local.shard.override") String localShardOverride,
                                  @Named("hubspot.content.db.initial.shards") String initialShardsRangeStr,
                                  @Named("portal.sharding.strategy.reset.catalog") ConfigValue<Boolean> resetCatalog) {
    this(dataSourceFactory, readOnly, physicalShardNamespaces, defaultShard, localShardOverride, initialShardsRangeStr, resetCatalog, true);
  }

  public PortalIdShardingStrategy(CachingDataSourceFactory dataSourceFactory,
                                  ConfigValue<Boolean> readOnly,
                                  String physicalShardNamespaces,
                                  String defaultShard,
                                  String localShardOverride,
                                  String initialShardsRangeStr,
                                  ConfigValue<Boolean> resetCatalog,
                                  boolean eagerlyConnect) {
    this.dataSourceFactory = dataSourceFactory;
    this.resetCatalog = resetCatalog;
    this.readOnly = readOnly;
    this.defaultShard = defaultShard;
    this.localShardOverride = truthy(localShardOverride) ? Optional.of(localShardOverride) : Optional.<String>absent();

    // Example: " db_a, ,db_b " becomes [db_a, db_b]; empty entries are dropped and the rest
    // trimmed.
    this.physicalShardNamespaces = Splitter.on(',').omitEmptyStrings().trimResults().splitToList(physicalShardNamespaces);

    // Defaults to all 50 shards, 0 through 49. A value like "0..9" narrows it to shards 0 to 9; a
    // string not matching the pattern keeps the default, and a number toInt cannot parse falls
    // back to 0 or 49.
    Range<Integer> initialShards = Range.closed(0, SHARD_COUNT - 1);
    if (truthy(initialShardsRangeStr)) {
      final Pattern pattern = Pattern.compile("(\\d+)\\.\\.(\\d+)");
      final Matcher matcher = pattern.matcher(initialShardsRangeStr);

      if (matcher.matches()) {
        initialShards = Range.closed(toInt(matcher.group(1), 0), toInt(matcher.group(2), SHARD_COUNT - 1));
      }
    }

    // With eagerlyConnect false, the strategy is built without requesting any shard DBI.
    if (eagerlyConnect) {
      initShards(initialShards);
    }
  }

  /**
   * Requests the MASTER and SLAVE DBI for each shard number in the range, formatted as content_00
   * style names, or only for the override name.
   */
  synchronized protected void initShards(Range<Integer> initialShards) {
    if (localShardOverride.isPresent()) {
      LOG.error("Running with local shard override set: {}.", localShardOverride.get());
      getDbi(localShardOverride.get(), DatabaseRole.MASTER);
      getDbi(localShardOverride.get(), DatabaseRole.SLAVE);
    } else {
      for (int i : ContiguousSet.create(initialShards, DiscreteDomain.integers())) {
        getDbi(String.format("content_%02d", i), DatabaseRole.MASTER);
        getDbi(String.format("content_%02d", i), DatabaseRole.SLAVE);
      }
    }
  }

  @Override
  protected DBI createDbi(String shardName, DatabaseRole role) {
    LOG.warn("Initializing shard pool for {} {}", shardName, role);
    // Even when called with a computed name, the DBI is built for the override name if one is set.
    return createShardDbi(localShardOverride.or(shardName), role);
  }

  public DBI getDbiForPortal(final Integer portalId) {
    // Portal lookups here always use the SLAVE role.
    return getDbi(getShardName(portalId), DatabaseRole.SLAVE).get();
  }

  private String getShardName(final Integer portalId) {
    if (localShardOverride.isPresent()) {
      return localShardOverride.get();
    }

    if (portalId == null) {
      return defaultShard;
    }

    // Example: portal 1234 gives 1234 % 50 = 34, "content_34"; portal 205 gives 5, padded to
    // "content_05". Portal ids -1 and -2 go to the default shard.
    int p = portalId;
    if (-1 != p && -2 != p) {
      int shardNumber = p % SHARD_COUNT;
      StringBuilder shardName = new StringBuilder(10).append("content_");
      if (shardNumber < 10) {
        shardName.append("0");
      }
      shardName.append(shardNumber);

      return shardName.toString();
    } else {
      return defaultShard; // use our default shard when portal id is -1 or -2
    }
  }

  @Override
  protected DatabaseRole roleOf(Method m) {
    // When the read-only setting yields true, every method gets SLAVE; otherwise the superclass
    // picks the role.
    return readOnly.or(false) ? DatabaseRole.SLAVE : super.roleOf(m);
  }

  @Override
  protected Optional<String> resolveShard(final Map<String, Object> argsByNames) {
    // Only an argument bound under the name portalId selects a shard; a null or non-truthy value
    // leaves the result absent, and a non-Integer value fails the cast with ClassCastException.
    final Integer portalId = (Integer) argsByNames.get("portalId");
    String shardName = null;
    if (truthy(portalId)) {
      shardName = getShardName(portalId);
    }

    LOG.debug("Selected db {} for portalId {}", shardName, portalId);
    return Optional.fromNullable(shardName);
  }

  private DBI createShardDbi(String shardName, DatabaseRole role) {
    // Only the single character after the content_ prefix is read, so "content_37" yields 3; with
    // four physical namespaces, 3 % 4 = 3 picks the fourth entry.
    int shardNumber = shardName.charAt("content_".length()) - '0';
    String physicalName = null;
    try {
      physicalName = physicalShardNamespaces.get(shardNumber % physicalShardNamespaces.size());
      DataSource dataSource = dataSourceFactory.getDataSource(physicalName, Optional.of(role));

      String originalCatalog = null;
      // When enabled, a connection is opened once here to record the catalog it starts with, so
      // SchemaChangingConnectionFactory can restore it on close.
      if (resetCatalog.get()) {
        try (Connection conn = dataSource.getConnection()) {
          originalCatalog = conn.getCatalog();
        } catch (SQLException e) {
          throw new RuntimeException("Error connecting to shard: " + shardName + ", physical: " + physicalName, e);
        }
      }
      final DBI dbi = new DBI(new SchemaChangingConnectionFactory(dataSource, shardName, originalCatalog));
      dbi.registerArgumentFactory(new CustomArgumentFactory());
      dbi.registerContainerFactory(new OptionalContainerFactory());
      dbi.registerContainerFactory(new CustomContainerFactory());
      return dbi;
    } catch (Exception e) {
      throw new RuntimeException("Error connecting to shard: " + shardName + ", physical: " + physicalName, e);
    }
  }

  /**
   * Connection factory that points each opened connection at the logical shard's catalog, so one
   * physical data source can serve several shard schemas.
   */
  static class SchemaChangingConnectionFactory implements ConnectionFactory {
    private final DataSource dataSource;
    private final String useSchema;
    private final String originalSchema;

    public SchemaChangingConnectionFactory(DataSource dataSource, String useSchema, String originalSchema) {
      this.dataSource = dataSource;
      this.useSchema = useSchema;
      this.originalSchema = originalSchema;
    }

    @Override
    public Connection openConnection() throws SQLException {
      Connection connection = dataSource.getConnection();
      try {
        // If switching the catalog fails, the connection is closed before rethrowing, and any
        // close failure is attached as suppressed to the original error.
        connection.setCatalog(useSchema);
      } catch (SQLException | RuntimeException e) {
        try {
          connection.close();
        } catch (SQLException closeFailure) {
          e.addSuppressed(closeFailure);
        }
        throw e;
      }

      // Without a recorded original catalog, the connection is returned as is and keeps the shard
      // catalog after close.
      if (originalSchema == null) {
        return connection;
      } else {
        return new FilterConnection(connection) {
          @Override
          public void close() throws SQLException {
            try {
              // Restores the catalog recorded at DBI creation before closing; super.close runs in
              // finally so the connection is still closed if restoring fails.
              connection.setCatalog(originalSchema);
            } finally {
              super.close();
            }
          }
        };
      }
    }
  }
}
