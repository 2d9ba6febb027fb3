/*
 * Holds four delivery tallies (hbase, wal, failure and idempotent) in an immutable value whose
 * only constructor is private, so instances come from the static factories, each of which sets the
 * counters it takes and zeroes the rest. The names of the CounterType constants serve as the
 * labels in toString and as the keys in asMap, so renaming a constant changes that output. empty()
 * hands back one shared all-zero instance instead of allocating.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.seventeen.common.base.Objects;

import java.util.Map;

public class DeliveryCounters {
    private final int hbaseCount;
    private final int walCount;
    private final int failureCount;
    private final int idempotentCount;

    private DeliveryCounters(int hbaseCount,
                             int walCount,
                             int failureCount,
                             int idempotentCount) {
        this.hbaseCount = hbaseCount;
        this.walCount = walCount;
        this.failureCount = failureCount;
        this.idempotentCount = idempotentCount;
    }

    /**
     * The lowercase constant names are used verbatim as keys, so asMap() on ofWal(3) yields
     * hbase=0, wal=3, failure=0, idempotent=0.
     */
    public enum CounterType {
        hbase,
        wal,
        failure,
        idempotent
    }

    public int getHbaseCount() {
        return hbaseCount;
    }

    public int getWalCount() {
        return walCount;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public int getIdempotentCount() {
        return idempotentCount;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add(CounterType.hbase.name(), hbaseCount)
                .add(CounterType.wal.name(), walCount)
                .add(CounterType.failure.name(), failureCount)
                .add(CounterType.idempotent.name(), idempotentCount)
                .toString();
    }

    /**
     * Each call builds a new unmodifiable four-entry map whose iteration order follows the
     * CounterType declaration order.
     */
    public Map<String, Integer> asMap() {
        return ImmutableMap.of(
                CounterType.hbase.name(), hbaseCount,
                CounterType.wal.name(), walCount,
                CounterType.failure.name(), failureCount,
                CounterType.idempotent.name(), idempotentCount);
    }

    public static DeliveryCounters ofHbaseAndIdempotent(int hbaseCount, int idempotentCount) {
        return new DeliveryCounters(hbaseCount, 0, 0, idempotentCount);
    }

    public static DeliveryCounters ofWal(int walCount) { return new DeliveryCounters(0, walCount, 0, 0); }

    public static DeliveryCounters ofFailure(int failureCount) { return new DeliveryCounters(0, 0, failureCount, 0); }

    public static DeliveryCounters empty() {
        return EMPTY;
    }

    /**
     * This field is initialized during class initialization, before any outside call to empty()
     * can run, so empty() does not return null; sharing it is possible because every field is
     * final and nothing mutates them.
     */
    private final static DeliveryCounters EMPTY = new DeliveryCounters(0, 0, 0, 0);
}
