/*
 * Keeps boolean lock flags in an HBase cell with a memcached copy in front. Lookups and
 * acquisitions both check the cache first and use the table only on a miss or a cache error.
 * Acquisition writes the table with a conditional put and then adds the cache entry, so the table
 * decides which caller wins.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.io.IOException;
import java.util.function.Supplier;

import net.spy.memcached.MemcachedClientIF;
import net.spy.memcached.transcoders.Transcoder;

import org.apache.hadoop.cdh5.hbase.client.Get;
import org.apache.hadoop.cdh5.hbase.client.Put;
import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.Table;
import org.apache.hadoop.cdh5.hbase.util.Bytes;

@Deprecated
public class HbaseLock {

  /**
   * Turns the lock key into a row key as UTF-8 bytes; the WithKeyFn methods accept another
   * mapping.
   */
  private static final Function<String, byte[]> STRING_TO_BYTES =
    key -> Bytes.toBytes(key);

  protected Supplier<Table> tableSupplier;
  protected byte[] family;
  protected byte[] qualifier;
  protected int expiration;
  private MemcachedClientIF cache;
  private Transcoder<Boolean> transcoder;

  public HbaseLock(
    Supplier<Table> tableSupplier,
    byte[] family, byte[] qualifier, MemcachedClientIF cache) {
    this.tableSupplier = tableSupplier;
    this.family = family;
    this.qualifier = qualifier;
    this.cache = cache;
  }

  public byte[] encode(Boolean lock) {
    return Bytes.toBytes(lock);
  }
  public Boolean decode(byte[] encoded) {
    return Bytes.toBoolean(encoded);
  }

  /**
   * The cache key and, through keyFn, the row key both derive from key plus the -lock suffix, so
   * get and putIfAbsent look at the same entry for one key.
   */
  protected String lockKey(String key) {
    return MemcachedUtils.toCacheKey(key + "-lock");
  }
  public Boolean get(String key) throws IOException {
    return getWith(key, STRING_TO_BYTES);
  }
  public Boolean getWith(String key, Function<String, byte[]> keyFn)
    throws IOException {
    // Null or empty keys fail with IllegalArgumentException before any lookup.
    Preconditions.checkArgument(!Strings.isNullOrEmpty(key));
    String lock = lockKey(key);
    Boolean value = null;
    try {
      value = cache.get(lock, transcoder);
    } catch (RuntimeException e) {
      // cache errors fall back to the table
    }
    if (value != null) {
      return value;
    }
    byte[] rowKey = keyFn.apply(lock);
    Get get = new Get(rowKey);
    get.addColumn(family, qualifier);
    // Only the newest cell version is read; an empty result means no lock was ever written and
    // yields null.
    get.setMaxVersions(1);
    Result result = tableSupplier.get().get(get);
    if (result.isEmpty()) {
      return null;
    }
    return decode(result.getValue(family, qualifier));
  }

  public boolean putIfAbsent(String key, Boolean locked) throws IOException {
    return putIfAbsentWithKeyFn(key, STRING_TO_BYTES, locked);
  }

  public boolean putIfAbsentWithKeyFn(String key, Function<String, byte[]> keyFn,
                                      Boolean locked) throws IOException {
    Preconditions.checkArgument(!Strings.isNullOrEmpty(key));
    String lock = lockKey(key);
    Boolean value = null;
    try {
      value = cache.get(lock, transcoder);
    } catch (RuntimeException e) {
      // cache errors fall back to the table
    }
    if (value != null) {
      return false;
    }
    byte[] rowKey = keyFn.apply(lock);
    Put put = new Put(rowKey);
    put.addColumn(family, qualifier, encode(locked));
    // A null expected value makes the put succeed only if the cell does not yet exist, so among
    // concurrent callers at most one gets true.
    if (tableSupplier.get().checkAndPut(rowKey, family, qualifier, null /* value */, put)) {
      try {
        cache.add(lock, expiration, locked, transcoder);
      } catch (RuntimeException e) {
        // cache errors are ignored
      }
      return true;
    }
    return false;
  }

  @Deprecated
  public void release() {
    // Don't release anything.
  }
}
