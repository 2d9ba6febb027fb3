/*
 * Implements the spymemcached client interface with fixed answers and no I/O: each call returns at
 * once, either as a plain value or wrapped in an already completed Guava future, so code written
 * against the client interface runs without a server. The only state is one shared transcoder and
 * one shared completed future, and neither depends on a key. Each method stands alone, so no call
 * order is required, and shutdown does nothing, leaving the object usable afterwards.
 */
package com.hubspot.content;

import com.google.common.util.concurrent.Futures;

import java.net.SocketAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.spy.memcached.BroadcastOpFactory;
import net.spy.memcached.CASResponse;
import net.spy.memcached.CASValue;
import net.spy.memcached.ConnectionObserver;
import net.spy.memcached.MemcachedClientIF;
import net.spy.memcached.MemcachedNode;
import net.spy.memcached.NodeLocator;
import net.spy.memcached.internal.BulkFuture;
import net.spy.memcached.internal.OperationFuture;
import net.spy.memcached.transcoders.SerializingTranscoder;
import net.spy.memcached.transcoders.Transcoder;

/**
 * The client behind the empty rendering cache: it is connected to no server and holds nothing.
 * Every read misses (null, or an empty map), every write reports "not stored", a counter reads as
 * missing (-1) or as the default it is given, and the operations that need a server node are
 * refused.
 */
public class EmptyMemcachedClient implements MemcachedClientIF {
  /**
   * Message for each method that throws UnsupportedOperationException because it needs a server
   * node or a future type this client cannot build.
   */
  private static final String NO_SERVERS = "This memcached client is connected to no server";
  /**
   * One completed future reused by every write, delete, touch and flush; get() on it returns false
   * at once without blocking, and its result never changes, so sharing it is fine.
   */
  private static final Future<Boolean> NOT_STORED = Futures.immediateFuture(Boolean.FALSE);

  /**
   * Handed out by getTranscoder; no method here encodes or decodes with it, and the Transcoder
   * arguments other methods take are ignored as well.
   */
  private final Transcoder<Object> transcoder = new SerializingTranscoder();

  @Override
  public Collection<SocketAddress> getAvailableServers() {
    // Both server lists are empty, so code that counts servers sees none available and none down.
    return Collections.emptyList();
  }

  @Override
  public Collection<SocketAddress> getUnavailableServers() {
    return Collections.emptyList();
  }

  @Override
  public Transcoder<Object> getTranscoder() {
    return transcoder;
  }

  @Override
  public NodeLocator getNodeLocator() {
    // A NodeLocator maps keys to server nodes, and with no nodes there is none to return, so
    // callers get an exception rather than null.
    throw new UnsupportedOperationException(NO_SERVERS);
  }

  @Override
  public Future<Boolean> append(long cas, String key, Object value) {
    // The CAS value, key and value are ignored; append reports false, as a real append does when
    // no item exists to extend.
    return NOT_STORED;
  }

  @Override
  public Future<Boolean> append(String key, Object value) {
    return NOT_STORED;
  }

  @Override
  public <T> Future<Boolean> append(long cas, String key, T value, Transcoder<T> tc) {
    return NOT_STORED;
  }

  @Override
  public <T> Future<Boolean> append(String key, T value, Transcoder<T> tc) {
    return NOT_STORED;
  }

  @Override
  public Future<Boolean> prepend(long cas, String key, Object value) {
    return NOT_STORED;
  }

  @Override
  public Future<Boolean> prepend(String key, Object value) {
    return NOT_STORED;
  }

  @Override
  public <T> Future<Boolean> prepend(long cas, String key, T value, Transcoder<T> tc) {
    return NOT_STORED;
  }

  @Override
  public <T> Future<Boolean> prepend(String key, T value, Transcoder<T> tc) {
    return NOT_STORED;
  }

  @Override
  public <T> Future<CASResponse> asyncCAS(String key, long casId, T value, Transcoder<T> tc) {
    // NOT_FOUND fits the empty store: a CAS needs an existing item, and none ever exists here.
    return Futures.immediateFuture(CASResponse.NOT_FOUND);
  }

  @Override
  public Future<CASResponse> asyncCAS(String key, long casId, Object value) {
    return Futures.immediateFuture(CASResponse.NOT_FOUND);
  }

  @Override
  public Future<CASResponse> asyncCAS(String key, long casId, int exp, Object value) {
    return Futures.immediateFuture(CASResponse.NOT_FOUND);
  }

  @Override
  public <T> OperationFuture<CASResponse> asyncCAS(String key, long casId, int exp, T value, Transcoder<T> tc) {
    // The return type is OperationFuture, which Futures.immediateFuture does not produce, so this
    // overload throws while the other asyncCAS forms report NOT_FOUND.
    throw new UnsupportedOperationException(NO_SERVERS);
  }

  @Override
  public <T> CASResponse cas(String key, long casId, int exp, T value, Transcoder<T> tc) {
    // The synchronous CAS forms give the same NOT_FOUND directly, with no future to wait on.
    return CASResponse.NOT_FOUND;
  }

  @Override
  public CASResponse cas(String key, long casId, Object value) {
    return CASResponse.NOT_FOUND;
  }

  @Override
  public CASResponse cas(String key, long casId, int exp, Object value) {
    return CASResponse.NOT_FOUND;
  }

  @Override
  public <T> CASResponse cas(String key, long casId, T value, Transcoder<T> tc) {
    return CASResponse.NOT_FOUND;
  }

  @Override
  public <T> Future<Boolean> add(String key, int exp, T value, Transcoder<T> tc) {
    // add, set and replace all report false, set included, so a caller that checks the result sees
    // a failed write.
    return NOT_STORED;
  }

  @Override
  public Future<Boolean> add(String key, int exp, Object value) {
    return NOT_STORED;
  }

  @Override
  public <T> Future<Boolean> set(String key, int exp, T value, Transcoder<T> tc) {
    return NOT_STORED;
  }

  @Override
  public Future<Boolean> set(String key, int exp, Object value) {
    return NOT_STORED;
  }

  @Override
  public <T> Future<Boolean> replace(String key, int exp, T value, Transcoder<T> tc) {
    return NOT_STORED;
  }

  @Override
  public Future<Boolean> replace(String key, int exp, Object value) {
    return NOT_STORED;
  }

  @Override
  public <T> Future<T> asyncGet(String key, Transcoder<T> tc) {
    // Completes with null, the value a miss produces.
    return Futures.immediateFuture(null);
  }

  @Override
  public Future<Object> asyncGet(String key) {
    return Futures.immediateFuture(null);
  }

  @Override
  public Future<CASValue<Object>> asyncGetAndTouch(String key, int exp) {
    // The getAndTouch and gets forms also give null in place of a CASValue, so a caller must treat
    // null as a miss before reading a CAS id.
    return Futures.immediateFuture(null);
  }

  @Override
  public <T> Future<CASValue<T>> asyncGetAndTouch(String key, int exp, Transcoder<T> tc) {
    return Futures.immediateFuture(null);
  }

  @Override
  public CASValue<Object> getAndTouch(String key, int exp) {
    return null;
  }

  @Override
  public <T> CASValue<T> getAndTouch(String key, int exp, Transcoder<T> tc) {
    return null;
  }

  @Override
  public <T> Future<CASValue<T>> asyncGets(String key, Transcoder<T> tc) {
    return Futures.immediateFuture(null);
  }

  @Override
  public Future<CASValue<Object>> asyncGets(String key) {
    return Futures.immediateFuture(null);
  }

  @Override
  public <T> CASValue<T> gets(String key, Transcoder<T> tc) {
    return null;
  }

  @Override
  public CASValue<Object> gets(String key) {
    return null;
  }

  @Override
  public <T> T get(String key, Transcoder<T> tc) {
    // The Transcoder is never called, as there are no bytes to decode.
    return null;
  }

  @Override
  public Object get(String key) {
    return null;
  }

  @Override
  public <T> BulkFuture<Map<String, T>> asyncGetBulk(Iterator<String> keys, Iterator<Transcoder<T>> tcs) {
    // BulkFuture cannot be built from an immediate Guava future either, so every asyncGetBulk
    // overload throws, while the synchronous getBulk forms return an empty map.
    throw new UnsupportedOperationException(NO_SERVERS);
  }

  @Override
  public <T> BulkFuture<Map<String, T>> asyncGetBulk(Collection<String> keys, Iterator<Transcoder<T>> tcs) {
    throw new UnsupportedOperationException(NO_SERVERS);
  }

  @Override
  public <T> BulkFuture<Map<String, T>> asyncGetBulk(Iterator<String> keys, Transcoder<T> tc) {
    throw new UnsupportedOperationException(NO_SERVERS);
  }

  @Override
  public <T> BulkFuture<Map<String, T>> asyncGetBulk(Collection<String> keys, Transcoder<T> tc) {
    throw new UnsupportedOperationException(NO_SERVERS);
  }

  @Override
  public BulkFuture<Map<String, Object>> asyncGetBulk(Iterator<String> keys) {
    throw new UnsupportedOperationException(NO_SERVERS);
  }

  @Override
  public BulkFuture<Map<String, Object>> asyncGetBulk(Collection<String> keys) {
    throw new UnsupportedOperationException(NO_SERVERS);
  }

  @Override
  public <T> BulkFuture<Map<String, T>> asyncGetBulk(Transcoder<T> tc, String... keys) {
    throw new UnsupportedOperationException(NO_SERVERS);
  }

  @Override
  public BulkFuture<Map<String, Object>> asyncGetBulk(String... keys) {
    throw new UnsupportedOperationException(NO_SERVERS);
  }

  @Override
  public <T> Map<String, T> getBulk(Iterator<String> keys, Transcoder<T> tc) {
    // Collections.emptyMap is immutable, so callers can read and iterate it, but a put on it
    // throws UnsupportedOperationException.
    return Collections.emptyMap();
  }

  @Override
  public <T> Map<String, T> getBulk(Collection<String> keys, Transcoder<T> tc) {
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Object> getBulk(Iterator<String> keys) {
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Object> getBulk(Collection<String> keys) {
    return Collections.emptyMap();
  }

  @Override
  public <T> Map<String, T> getBulk(Transcoder<T> tc, String... keys) {
    return Collections.emptyMap();
  }

  @Override
  public Map<String, Object> getBulk(String... keys) {
    return Collections.emptyMap();
  }

  @Override
  public <T> Future<Boolean> touch(String key, int exp, Transcoder<T> tc) {
    // touch reports false, as touching needs an existing key.
    return NOT_STORED;
  }

  @Override
  public <T> Future<Boolean> touch(String key, int exp) {
    return NOT_STORED;
  }

  @Override
  public Map<SocketAddress, String> getVersions() {
    // With no servers, the version and stats maps hold no entry for any address.
    return Collections.emptyMap();
  }

  @Override
  public Map<SocketAddress, Map<String, String>> getStats() {
    return Collections.emptyMap();
  }

  @Override
  public Map<SocketAddress, Map<String, String>> getStats(String key) {
    return Collections.emptyMap();
  }

  @Override
  public long incr(String key, long by) {
    // Without a default no item is created, so incr("hits", 5) returns -1, not 5; the async forms
    // below wrap the same -1.
    return -1L;
  }

  @Override
  public long incr(String key, int by) {
    return -1L;
  }

  @Override
  public long decr(String key, long by) {
    return -1L;
  }

  @Override
  public long decr(String key, int by) {
    return -1L;
  }

  @Override
  public Future<Long> asyncIncr(String key, long by) {
    return Futures.immediateFuture(-1L);
  }

  @Override
  public Future<Long> asyncIncr(String key, int by) {
    return Futures.immediateFuture(-1L);
  }

  @Override
  public Future<Long> asyncDecr(String key, long by) {
    return Futures.immediateFuture(-1L);
  }

  @Override
  public Future<Long> asyncDecr(String key, int by) {
    return Futures.immediateFuture(-1L);
  }

  @Override
  public long incr(String key, long by, long def, int exp) {
    // With a default the counter acts as newly created: incr("hits", 5, 10, 0) returns 10, the
    // default, and the step and expiry are ignored. The forms without expiry and the async forms
    // below do the same.
    return def;
  }

  @Override
  public long incr(String key, int by, long def, int exp) {
    return def;
  }

  @Override
  public long decr(String key, long by, long def, int exp) {
    return def;
  }

  @Override
  public long decr(String key, int by, long def, int exp) {
    return def;
  }

  @Override
  public Future<Long> asyncIncr(String key, long by, long def, int exp) {
    return Futures.immediateFuture(def);
  }

  @Override
  public Future<Long> asyncIncr(String key, int by, long def, int exp) {
    return Futures.immediateFuture(def);
  }

  @Override
  public Future<Long> asyncDecr(String key, long by, long def, int exp) {
    return Futures.immediateFuture(def);
  }

  @Override
  public Future<Long> asyncDecr(String key, int by, long def, int exp) {
    return Futures.immediateFuture(def);
  }

  @Override
  public long incr(String key, long by, long def) {
    return def;
  }

  @Override
  public long incr(String key, int by, long def) {
    return def;
  }

  @Override
  public long decr(String key, long by, long def) {
    return def;
  }

  @Override
  public long decr(String key, int by, long def) {
    return def;
  }

  @Override
  public Future<Long> asyncIncr(String key, long by, long def) {
    return Futures.immediateFuture(def);
  }

  @Override
  public Future<Long> asyncIncr(String key, int by, long def) {
    return Futures.immediateFuture(def);
  }

  @Override
  public Future<Long> asyncDecr(String key, long by, long def) {
    return Futures.immediateFuture(def);
  }

  @Override
  public Future<Long> asyncDecr(String key, int by, long def) {
    return Futures.immediateFuture(def);
  }

  @Override
  public Future<Boolean> delete(String key) {
    // Reports false, as there is nothing to remove; the flush forms below report false as well.
    return NOT_STORED;
  }

  @Override
  public Future<Boolean> delete(String key, long hold) {
    return NOT_STORED;
  }

  @Override
  public Future<Boolean> flush(int delay) {
    return NOT_STORED;
  }

  @Override
  public Future<Boolean> flush() {
    return NOT_STORED;
  }

  /**
   * Nothing to release, since no connection or thread is ever opened.
   */
  @Override
  public void shutdown() {
  }

  @Override
  public boolean shutdown(long timeout, TimeUnit unit) {
    // Reports a finished shutdown within any timeout, as there is no queue to drain; waitForQueues
    // likewise reports the queues empty.
    return true;
  }

  @Override
  public boolean waitForQueues(long timeout, TimeUnit unit) {
    return true;
  }

  @Override
  public boolean addObserver(ConnectionObserver observer) {
    // Observers are refused and never called, since no connection ever opens or drops;
    // removeObserver finds nothing to remove.
    return false;
  }

  @Override
  public boolean removeObserver(ConnectionObserver observer) {
    return false;
  }

  @Override
  public CountDownLatch broadcastOp(BroadcastOpFactory factory) {
    // A latch with count zero is already open, so await() returns at once, as if the broadcast had
    // reached all zero nodes; the factory is never used.
    return new CountDownLatch(0);
  }

  @Override
  public CountDownLatch broadcastOp(BroadcastOpFactory factory, Collection<MemcachedNode> exp) {
    return new CountDownLatch(0);
  }

  @Override
  public Set<String> listSaslMechanisms() {
    // No SASL mechanisms, since there is no server to ask.
    return Collections.emptySet();
  }
}
