/*
 * Builds a MultiHostDataSource from database settings. The host list comes from a per-namespace
 * config property, or from the settings' own host when the property is unset. It is split on
 * commas and checked for empty entries, and each host gets its own delegate datasource and Hystrix
 * command key. For the SLAVE role, the namespace's MASTER settings are also built, and their
 * single host becomes the fallback target placed after the replicas.
 */
package com.hubspot.content;

import static com.google.common.base.Optional.absent;
import static com.google.common.base.Optional.of;
import static java.lang.String.format;

import com.google.common.base.Optional;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.netflix.hystrix.HystrixCommandKey;

import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates MultiHostDataSources
 */

@Singleton
public class MultiHostDataSourceProvider implements DataSourceFactory {
    private static final Logger LOG = LoggerFactory.getLogger(MultiHostDataSource.class);
    private final ConfigSource config;
    private final DataSourceFactory delegate;
    private final HostSorter hostSorter;
    private final DatabaseSettingsFactory hostLookup;
    private Provider<Set<TimedFailure>> connectors;

    @Inject
    public MultiHostDataSourceProvider(ConfigSource config,
                                       DataSourceFactory delegate,
                                       HostSorter hostSorter,
                                       Injector injector,
                                       DatabaseSettingsFactory hostLookup) {
        this.config = config;
        this.delegate = delegate;
        this.hostSorter = hostSorter;
        this.hostLookup = hostLookup;
        connectors= ScopedSetProviders.getSetProvider(injector);
    }

    @Override
    public DataSource createDataSource(DatabaseSettings settings) {
        List<JdbcTarget> datasources = createHosts(settings);

        Optional<JdbcTarget> slaveSettings;
        // orNull makes an absent role compare unequal to SLAVE, so it gets no fallback.
        if (settings.getDatabaseType().orNull() == DatabaseRole.SLAVE) {
            DatabaseSettings masterSettings = hostLookup.createSettings(settings.getNamespace(), of(DatabaseRole.MASTER));
            // getOnlyElement requires the master to resolve to exactly one host; a master with
            // several hosts makes it throw IllegalArgumentException.
            JdbcTarget masterHost = Iterables.getOnlyElement(createHosts(masterSettings));
            slaveSettings = of(masterHost);
        } else {
            slaveSettings = absent();
        }

        return new MultiHostDataSource(datasources, slaveSettings, hostSorter, connectors);
    }

    private List<JdbcTarget> createHosts(DatabaseSettings settings) {
        List<JdbcTarget> datasources = Lists.newArrayList();

        for (String host : getHostNames(settings)) {
            DatabaseSettings hostSettings = settings.toBuilder()
                                                    .setHost(host)
                                                    .build();
            LOG.warn(String.format("Attempting to connect to '%s'", hostSettings.getHost()));
            // Each delegate datasource is created here, at construction time; an exception for any
            // host aborts the whole build.
            DataSource source = delegate.createDataSource(hostSettings);
            LOG.warn(String.format("Successfully connected to '%s'", hostSettings.getHost()));
            HystrixCommandKey commandKey = createHystrixKey(hostSettings);
            datasources.add(new JdbcTarget(host, source, commandKey));
        }
        return datasources;
    }

    private List<String> getHostNames(DatabaseSettings settings) {
        // For namespace blog the key reads hubspot.blog.database, then the type suffix, then
        // .multihost.
        String propName = format("hubspot.%s.database%s.multihost", settings.getNamespace(), settings.getDatabaseTypeSuffix());
        String hostNames = config.getOptional(propName).or(settings.getHost());

        // Pieces are trimmed but empty ones are kept: "a, b" gives [a, b], while "a,,b" gives an
        // empty entry that validateHosts rejects.
        List<String> hosts = Lists.newArrayList(Splitter.on(',').trimResults().split(hostNames));
        validateHosts(hosts, settings);
        return hosts;
    }

    private HystrixCommandKey createHystrixKey(DatabaseSettings hostSettings) {
        // Strips the corpzone or corpzoneqa domain part, so db1.corpzone.example yields the key
        // jdbc-db1, and each host gets its own key.
        String commandName = "jdbc-" + hostSettings.getHost().replaceAll(".corpzone(qa)?.example", "");
        return HystrixCommandKey.Factory.asKey(commandName);
    }

    private void validateHosts(List<String> hosts, DatabaseSettings settings) {
        String namespace = settings.getNamespace();
        Optional<DatabaseRole> databaseType = settings.getDatabaseType();
        if (hosts.isEmpty()) {
            String msg = format("No hosts found for namespace %s and type %s", namespace, databaseType);
            throw new IllegalArgumentException(msg);
        }

        for (String host : hosts) {
            if (host.trim().isEmpty()) {
                String msg = format("Host name cannot be empty, for namespace %s and type %s", namespace, databaseType);
                throw new IllegalArgumentException(msg);
            }
        }
    }
}
