/*
 * Per-portal distributed lock built on memcached add and delete: each vid or identity becomes a
 * key from a portal-specific template, and a key counts as held once add stores it with an expiry
 * and a holder string. Each attempt is all-or-nothing: keys are tried in sorted order, a refusal
 * deletes whatever that attempt took, and a Retryer repeats after random waits of 250 to 1000 ms,
 * up to maxRetries attempts. Keys won go into heldLocks, which later acquisitions skip and which
 * releaseAll and close delete from memcached.
 */
package com.hubspot.content;

import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategies;
import com.github.rholder.retry.StopStrategy;
import com.github.rholder.retry.WaitStrategies;
import com.github.rholder.retry.WaitStrategy;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;
import com.yammer.metrics.annotation.Timed;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.spy.memcached.MemcachedClientIF;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LockManager implements Closeable {

    public static final int ERROR_CODE = 408;
    private final Logger LOG = LoggerFactory.getLogger(LockManager.class);
    private static final String USER_NAME = System.getProperty("user.name");
    private static final String HOST_NAME = HostInfo.getHostName();
    private final int portalId;
    private final MemcachedClientIF memcachedClient;
    private final Value2<Integer> lockTimeoutSeconds;
    private final Value2<Integer> maxRetries;
    /**
     * Written with the current time into each memcached lock entry, so a failed acquirer can log
     * who holds the key.
     */
    private final String lockIdentity;
    /**
     * Per-portal key template from formatKey; String.format fills its placeholder with a vid or
     * with type:md5 of an identity value.
     */
    private final String fullPath;
    /**
     * Keys this instance holds, in a plain HashSet with no synchronization; release removes keys
     * from it in place when called through releaseAll.
     */
    private final Set<String> heldLocks;
    private final WaitStrategy waitStrategy;
    private final StopStrategy stopStrategy;

    @Inject
    public LockManager(
        @Assisted final int portalId,
        final MemcachedClientIF memcachedClient,
        final ConfigSource configSource,
        @Named("contacts.identity.lock.timeout.seconds") final Value2<Integer> lockTimeoutSeconds,
        @Named("contacts.identity.lock.max.retries") final Value2<Integer> maxRetries,
        @Named("application.id") final Value2<String> applicationId) {

        this.portalId = portalId;
        this.memcachedClient = memcachedClient;
        this.lockTimeoutSeconds = lockTimeoutSeconds;
        this.maxRetries = maxRetries;
        this.lockIdentity = LockManager.HOST_NAME + ":" + LockManager.USER_NAME + ":" + configSource.getDeployInfo().getGroup() + ":" + applicationId.get();
        this.fullPath = LockManager.formatKey(portalId, (short) 16, "%s");
        this.heldLocks = Sets.newHashSet();
        this.waitStrategy = WaitStrategies.randomWait(250L, TimeUnit.MILLISECONDS, 1000L, TimeUnit.MILLISECONDS);
        // maxRetries is read once here to fix the attempt count, while lockTimeoutSeconds is read
        // again on every add.
        this.stopStrategy = StopStrategies.stopAfterAttempt(maxRetries.get().intValue());
    }

    public int getPortalId() {

        return this.portalId;
    }

    @Timed
    public boolean acquire(final long vid, final ContactProtos.Identity2 identity) {

        ContactProtos.Identity2 resolvedIdentity = identity;
        // A null identity is replaced by one carrying only the vid; the identity is used only as
        // the value logged when the lock is refused.
        if (resolvedIdentity == null) {
            resolvedIdentity = ContactProtos.Identity2.newBuilder().setVid(vid).build();
        }

        return this.acquireAll(Collections.singleton(vid), ImmutableMap.of(vid, resolvedIdentity));
    }

    public boolean acquireAll(
        final Collection<Long> vids,
        final Map<Long, ContactProtos.Identity2> identities) {

        SortedMap<String, Object> keyMap = this.buildKeyMap(vids, identities);
        return this.acquireKeys(keyMap.keySet(), keyMap);
    }

    public void lock(final ContentModels.Identity identity) {

        if (!this.tryLock(identity)) {
            throw new LockManager.LockException("Failed to acquire locks");
        }

    }

    public void lockAll(
        final Collection<ContentModels.Identity> identities) {

        if (!this.tryLockAll(identities)) {
            throw new LockManager.LockException("Failed to acquire locks");
        }

    }

    public boolean tryLock(final ContentModels.Identity identity) {

        return this.tryLockAll(Collections.singleton(identity));
    }

    @Timed
    public boolean tryLockAll(
        final Collection<ContentModels.Identity> identities) {

        SortedMap identitiesByKey = Maps.newTreeMap();
        Iterator features = identities.iterator();

        while(features.hasNext()) {
            ContentModels.Identity feature = (ContentModels.Identity)features.next();
            // The key is the template filled with the type name, a colon and the 32-character hex
            // MD5 of the value; identities with equal type and value share one key and collapse
            // into one TreeMap entry.
            identitiesByKey.put(String.format(this.fullPath, new Object[]{feature.getType().name() + ":" + DigestUtils.md5Hex(feature.getValue())}), feature);
        }

        return this.acquireKeys(identitiesByKey.keySet(), identitiesByKey);
    }

    @Timed
    public void releaseAll() {

        this.release(this.heldLocks);
    }

    private boolean acquireKeys(final Set<String> keysToAcquire, final Map<String,Object> identitiesByKey) {

        // Retries while attemptAcquire returns false, up to the stop strategy's attempt count.
        Retryer<Boolean> retryer = RetryerBuilder.<Boolean>newBuilder().withStopStrategy(this.stopStrategy)
            .withWaitStrategy(this.waitStrategy).retryIfResult((result) -> !result)
            .build();
        Callable<Boolean> acquireCallable = () -> this.attemptAcquire(keysToAcquire,
            identitiesByKey);

        try {
            return retryer.call(acquireCallable);
        } catch (Exception e) {
            this.LOG.debug("failure acquiring locks", e);
            return false;
        }
    }

    private boolean attemptAcquire(Set<String> units, Map<String,Object> values) {

        // Keys already in heldLocks are skipped, so a repeat call for held keys returns true
        // without touching memcached; the sorted input order is preserved.
        Set<String> acquireTargets = Sets.difference(Sets.newLinkedHashSet(units), this.heldLocks);
        if (acquireTargets.isEmpty()) {
            return true;
        }
        List<String> acquiredKeys = new ArrayList<>();
        boolean allLocked = true;
        String failedKey = null;
        Object existingLock = null;
        // Stops at the first key that is already held elsewhere
        for (String key : acquireTargets) {
            try {
                // memcached add stores the key only if it is absent, with lockTimeoutSeconds as
                // its expiry; get() blocks for the server's answer.
                boolean locked = this.memcachedClient.add(key, this.lockTimeoutSeconds.get().intValue(), this.lockIdentity + ":" + System.currentTimeMillis()).get();
                if (locked) {
                    acquiredKeys.add(key);
                    continue;
                }

                try {
                    // Reads the current holder string only for the debug message; a failure here
                    // is logged and the attempt still fails normally.
                    existingLock = this.memcachedClient.get(key);
                } catch (Exception e) {
                    this.LOG.warn("Could not fetch existing lock information", e);
                }

                failedKey = key;
                allLocked = false;
            } catch (Exception e) {
                throw new LockManager.LockException(e, "Failed to acquire locks");
            }
            break;
        }

        if (allLocked) {
            this.heldLocks.addAll(acquiredKeys);
            return true;
        }

        this.LOG.debug(
            String.format("Couldn't get lock.  Will try again.  Failed on: %s  Original Identity: %s  Existing lock : %s",
                failedKey,
                values.get(failedKey), String.valueOf(existingLock)));
        // Keys taken before the refusal are deleted. Example: for A, B, C, if A is added and B
        // already exists, A is deleted and false returned, and the next attempt tries A, B and C
        // again.
        this.release(acquiredKeys);
        return false;
    }

    private void release(Collection<String> units) {

        Retryer<Boolean> retryer = RetryerBuilder.<Boolean>newBuilder().withStopStrategy(this.stopStrategy)
            .withWaitStrategy(this.waitStrategy).retryIfResult((result) -> !result)
            .build();
        Callable<Boolean> releaseCallable = () -> {
            // Each pass sends deletes for all remaining keys, then waits on each future; a key
            // leaves units only when its future completes without exception, whatever boolean the
            // delete returns.
            Map<String,Future<Boolean>> deletes = new HashMap<>();
            for (String key : units) {
                try {
                    deletes.put(key, this.memcachedClient.delete(key));
                } catch (Exception e) {
                    this.LOG.info("Failed to release lock from memcache", e);
                }
            }

            for (Map.Entry<String,Future<Boolean>> released : deletes.entrySet()) {
                try {
                    released.getValue().get();
                    units.remove(released.getKey());
                } catch (Exception e) {
                    this.LOG.info("Failed to release lock from local memory", e);
                }
            }

            // units is mutated above, so true means every key has been released.
            return units.isEmpty();
        };

        try {
            retryer.call(releaseCallable);
        } catch (Exception e) {
            this.LOG.info("failure releasing locks", e);
        }

        // Keys still present after the retries end make release throw, and that exception also
        // propagates out of releaseAll and close.
        if (!units.isEmpty()) {
            throw new LockManager.LockException(
                "Too many retries (" + this.maxRetries.get() + ") while trying to release locks, giving up.");
        }

    }

    private SortedMap<String,Object> buildKeyMap(Collection<Long> vids, Map<Long,ContactProtos.Identity2> identities) {

        SortedMap<String,Object> keyMap = Maps.newTreeMap();

        for (Long boxedVid : vids) {
            long vid = boxedVid;
            // Without an identity map, a vid-only identity is built for logging; with one, a vid
            // missing from the map stores null, which is used only in the log message.
            if (identities == null) {
                keyMap.put(String.format(this.fullPath, new Object[]{vid}),
                    ContactProtos.Identity2.newBuilder().setVid(vid).build());
            } else {
                keyMap.put(String.format(this.fullPath, new Object[]{vid}),
                    identities.get(vid));
            }
        }

        return keyMap;
    }

    @Override
    public void close() {
        this.releaseAll();
    }

    public static String formatKey(int portalId, short id, String identifier) {

        // The constructor passes "%s" as the identifier and then uses the result as a
        // String.format template for each lock key.
        return CacheKeys.buildKey(portalId, id, identifier, "1");
    }

    public static class LockException extends HttpException {
        public LockException(Exception e, String message) {
            super(ERROR_CODE, message, e);
        }

        public LockException(String message) {
            super(ERROR_CODE, message);
        }
    }
}
