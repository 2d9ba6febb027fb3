/*
 * Maps a hostname to the first name along its CNAME chain, itself included, that ends in
 * dbhosts.example, and keeps the answers in a concurrent map. getCachedServer only reads that map,
 * registering unseen names with an absent value. A daemon thread re-resolves every registered name
 * each 60 seconds, with the first pass 60 seconds after construction.
 */
package com.hubspot.content;

import static com.google.common.base.Optional.absent;
import static com.google.common.base.Optional.of;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Singleton;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resolves hostnames into the CNAME of their internal network host and caches the mapping so we don't hit
 * DNS on every DB request. Cached entries are refreshed in the background every 60 seconds.
 */
@Singleton
public class DnsCnameResolver {

    private static final Logger LOG = LoggerFactory.getLogger(DnsCnameResolver.class);

    private final Map<String, Optional<String>> cache = Maps.newConcurrentMap();

    public DnsCnameResolver() {
        int refreshPeriodSecs = 60;

        Executors.newScheduledThreadPool(1, ThreadFactories.newDaemonThreadFactory("dns-refresh"))
                 .scheduleAtFixedRate(new Runnable() {
                     @Override
                     public void run() {
                         try {
                             // Snapshot of the keys; names registered while a pass runs are picked
                             // up on the next one.
                             HashSet<String> cnames = Sets.newHashSet(cache.keySet());
                             for (String hostname : cnames) {
                                 Optional<String> validCname = resolveCname(hostname);

                                 // A failed or non-matching lookup leaves the previous value in
                                 // place, so a name that resolved once keeps its last good server.
                                 if (validCname.isPresent()) {
                                     cache.put(hostname, validCname);
                                 }
                             }
                         } catch (Exception e) {
                             // Caught so the schedule survives; scheduleAtFixedRate stops all
                             // later runs once a run throws.
                             LOG.debug("Error refreshing DNS", e);
                         }
                     }
                 }, 60, refreshPeriodSecs, TimeUnit.SECONDS);
    }

    /**
     * Return the cached server hostname; unknown hostnames are registered with an absent value
     * until the next refresh resolves them
     */
    public Optional<String> getCachedServer(String cname) {
        if (!cache.containsKey(cname)) {
            // Re-checked under the lock so concurrent first callers insert the absent placeholder
            // only once.
            synchronized (this) {
                if (!cache.containsKey(cname)) {
                    cache.put(cname, absent());
                }
            }
        }

        // On a name's first call this is normally absent; the resolved server shows up only after
        // the next refresh pass, up to 60 seconds later.
        return cache.get(cname);
    }

    /**
     * Call out to JDK name resolution
     */
    private Optional<String> resolveCname(String hostname) {
        return resolveRecursively(hostname, 0);
    }

    /**
     * Follow CNAME records recursively, returning the first internal network name or giving up
     * once the depth exceeds 5
     */
    private Optional<String> resolveRecursively(String hostname, int stackCount) {
        if(isInternalNetwork(hostname)) {
            return of(hostname);
        }

        // Levels 0 through 5 each do a lookup, so at most six lookups run; the call that arrives
        // with stackCount 6 returns absent.
        if(stackCount > 5) {
            return absent();
        }

        try {
            InetAddress ip = InetAddress.getByName(hostname);

            DirContext context = new InitialDirContext();
            Attributes a;
            try {
                // The dns:/ URL sends the lookup through the JDK's JNDI DNS provider, which
                // returns the name's records.
                a = context.getAttributes("dns:/" + ip.getHostName());
            } finally {
                context.close();
            }

            Attribute cname = a.get("CNAME");

            String cnameHost = cname == null ? "" : cname.get().toString();
            // A fully qualified answer such as db1.dbhosts.example. loses its trailing dot, which
            // would otherwise make the endsWith check fail.
            cnameHost = StringUtils.stripEnd(cnameHost, ".");

            if(isInternalNetwork(cnameHost)) {
                return of(cnameHost);
            } else {
                return resolveRecursively(cnameHost, ++stackCount);
            }
        } catch (Exception e) {
            LOG.debug("Error refreshing DNS for " + hostname, e);
            return absent();
        }
    }

    private boolean isInternalNetwork(String hostname) {
        return hostname.endsWith("dbhosts.example");
    }
}
