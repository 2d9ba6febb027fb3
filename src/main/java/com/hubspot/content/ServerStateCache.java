/*
 * Caches each server's replica lag, read from a ZooKeeper node through Curator. getServerState
 * only reads the map, adding a placeholder for servers it has not seen. A daemon thread wakes
 * every 5 seconds and refetches any entry older than 10 seconds, so lookups never wait on
 * ZooKeeper.
 */
package com.hubspot.content;

import static com.google.common.base.Optional.absent;
import static com.google.common.base.Optional.of;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.netflix.curator.framework.CuratorFramework;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.zookeeper.KeeperException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ServerStateCache {

    private static final Logger LOG = LoggerFactory.getLogger(ServerStateCache.class);

    private final CuratorFramework curator;
    private final Map<String, Entry> serverStates;

    @Inject
    public ServerStateCache(ZookeeperConfigFactory configFactory) {
        this.curator = configFactory.configFor("service-discovery").startCuratorFramework();
        this.serverStates = Maps.newConcurrentMap();

        int refreshPeriodSecs = 5;
        Executors.newScheduledThreadPool(1, ThreadFactories.newDaemonThreadFactory("server-state-refresh"))
                 .scheduleAtFixedRate(() -> {
                     try {
                         for (Map.Entry<String, Entry> entry : serverStates.entrySet()) {
                             // A placeholder's timestamp of 0 makes it due on the first pass. A
                             // fresh entry is skipped until it is over 10 seconds old, so with
                             // 5-second passes entries are refetched about every 10 to 15 seconds.
                             long age = System.currentTimeMillis() - entry.getValue().getTimestamp();

                             if (age > TimeUnit.SECONDS.toMillis(10)) {
                                 Optional<ReplicaLagInfo> serverState = fetchServerState(entry.getKey());
                                 // Absent results are stored with a new timestamp too, so a
                                 // missing node is asked for again only after the same 10 seconds.
                                 serverStates.put(entry.getKey(), new Entry(serverState, System.currentTimeMillis()));
                             }
                         }
                     } catch (Exception e) {
                         // Keeps the schedule alive, since a run that throws would stop all later
                         // runs.
                         LOG.debug("Error refreshing server state", e);
                     }
                 }, refreshPeriodSecs, refreshPeriodSecs, TimeUnit.SECONDS);
    }

    public Optional<ReplicaLagInfo> getServerState(String serverHost) {
        String zkPath = toZkPath(serverHost);
        if (!serverStates.containsKey(zkPath)) {
            synchronized (this) {
                if (!serverStates.containsKey(zkPath)) {
                    // The first lookup for a server returns absent at once; its lag shows up after
                    // the next refresh pass, up to 5 seconds later.
                    serverStates.put(zkPath, new Entry(absent(), 0));
                    return absent();
                }
            }
        }

        return serverStates.get(zkPath).getServerState();
    }

    private Optional<ReplicaLagInfo> fetchServerState(String zkPath) {
        try {
            byte[] data = curator.getData().forPath(zkPath);
            return of(ReplicaLagInfo.fromJsonBytes(data));
        } catch (KeeperException.NoNodeException e) {
            return absent();
        } catch (Exception e) {
            LOG.error("Error retrieving ZooKeeper data", e);
            return absent();
        }
    }

    private static String toZkPath(String host) {
        // Dots become dashes: db1.dbhosts.example maps to /hubspot/mysql/db1-dbhosts-example.
        return "/hubspot/mysql/" + host.replace('.', '-');
    }

    /**
     * Immutable pair that is replaced as a whole, so a reader always sees a state together with
     * its fetch time.
     */
    static class Entry {
        private final Optional<ReplicaLagInfo> serverState;
        private final long timestamp;

        public Entry(Optional<ReplicaLagInfo> serverState, long timestamp) {
            this.serverState = serverState;
            this.timestamp = timestamp;
        }

        public Optional<ReplicaLagInfo> getServerState() {
            return serverState;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
