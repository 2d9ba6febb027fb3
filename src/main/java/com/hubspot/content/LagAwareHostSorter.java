/*
 * Orders JDBC targets by preference. Each target's CNAME is mapped to a server through
 * DnsCnameResolver, and that server's replica lag is looked up in ServerStateCache. Targets
 * lagging past the configured maximum are dropped, and the rest are sorted by WeightedHost weight,
 * highest first. Both caches answer from memory, so a target seen for the first time has no lag
 * data and is kept.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.seventeen.common.base.Function;
import com.google.seventeen.common.base.Predicate;
import com.google.seventeen.common.collect.FluentIterable;
import com.google.seventeen.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class LagAwareHostSorter implements HostSorter {
    private static final Logger LOG = LoggerFactory.getLogger(LagAwareHostSorter.class);

    private final ServerStateCache serverStateCache;
    private final DnsCnameResolver dnsResolver;
    private final Value2<Integer> maxLagSeconds;

    @Inject
    public LagAwareHostSorter(ServerStateCache serverStateCache, DnsCnameResolver dnsResolver, @Named("hystrix.jdbc.max.lag.seconds") Value2<Integer> maxLagSeconds) {
        this.serverStateCache = serverStateCache;
        this.dnsResolver = dnsResolver;
        this.maxLagSeconds = maxLagSeconds;
    }

    @Override
    public List<JdbcTarget> sortHosts(Collection<JdbcTarget> hosts) {
        // Weights are computed afresh on each call and include a random fraction, so hosts with
        // equal idle counts can come out in a different order each time. The result is a lazy
        // transformed view over the sorted list, and it is empty when every target is filtered
        // out.
        return Lists.transform(FluentIterable.from(hosts)
                         .transform(toWeightedHost)
                         .filter(lagFilter)
                         .toSortedList(weightComparator),
               toHost);
    }

    private final Function<JdbcTarget, WeightedHost> toWeightedHost = new Function<JdbcTarget, WeightedHost>() {
        @Override
        public WeightedHost apply(JdbcTarget target) {
            LOG.debug("CNAME is: " + target.getCname());
            Optional<String> server = dnsResolver.getCachedServer(target.getCname());
            LOG.debug("Server is: " + server.orNull());

            if (server.isPresent()) {
                Optional<ReplicaLagInfo> serverState = serverStateCache.getServerState(server.get());
                LOG.debug("Server state is: " + serverState.orNull());
                return new WeightedHost(target, serverState);
            } else {
                return new WeightedHost(target);
            }
        }
    };

    private final Predicate<WeightedHost> lagFilter = new Predicate<WeightedHost>() {
        @Override
        public boolean apply(WeightedHost host) {
            Optional<ReplicaLagInfo> lagInfo = host.getServerState();

            if (lagInfo.isPresent()) {
                int lagSeconds = lagInfo.get().getLagSeconds();
                int threshold = maxLagSeconds.get();
                // Inclusive bound: with a threshold of 10, a lag of 10 keeps the host and a lag of
                // 11 drops it.
                boolean acceptableLag = lagSeconds <= threshold;
                LOG.debug("Lag is {}, threshold is {}, going to {} server", lagSeconds, threshold, acceptableLag ? "use" : "not use");

                return acceptableLag;
            }

            // No lag info, so we assume the host is usable
            return true;
        }
    };

    private final KeyOrdering<WeightedHost, Double> weightComparator = new KeyOrdering<WeightedHost, Double>() {
        @Nonnull
        @Override
        protected Double key(WeightedHost host) {
            // Negated so that ordering by key puts the largest weight first: weights 4.3 and 1.7
            // give keys -4.3 and -1.7.
            return -1.0 * host.getWeight(); // ask for higher first
        }
    };

    private final Function<WeightedHost, JdbcTarget> toHost = new Function<WeightedHost, JdbcTarget>() {
        @Nullable
        @Override
        public JdbcTarget apply(WeightedHost weightedHost) {
            return weightedHost.getHost();
        }
    };
}
