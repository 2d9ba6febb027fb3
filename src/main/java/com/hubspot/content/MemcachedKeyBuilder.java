/*
 * Builds keys shaped ":<config version>:<version>:<code>:<prefix><marker><payload>", where the
 * payload is each id followed by "|" and then the key. A payload too long for the 250 character
 * budget is replaced by a truncated SHA-512 hex digest, marked with "!" rather than ">". The
 * payload room is worked out once in the constructor from a key with an empty name, using the
 * config version and prefix values at that moment.
 */
package com.hubspot.content;

import com.google.common.base.Charsets;
import com.google.common.base.Joiner;
import com.google.seventeen.common.hash.Hashing;

import net.spy.memcached.MemcachedClientIF;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configure the way that memcached keys are put together.
 * Handles bounding keys to tolerable length in memcached, and prefixing by version ids
 */
public class MemcachedKeyBuilder {

  private static final Logger LOG = LoggerFactory.getLogger(MemcachedKeyBuilder.class);

  private static final String EMPTY_PREFIX = "";
  static final String VERSION_KEY = "global.memcache.version";
  private static final Joiner KEY_JOINER = Joiner.on(":");

  static final int MAX_KEY_LENGTH = 250;

  private final MemcachedClientIF client;
  private final Value2<String> versionSupplier;
  private final short code;
  private final Value2<String> prefixSupplier;
  // Payload length calculated once at construction.
  private final int maxPayloadLength;

  /**
   * @deprecated use {@link #MemcachedKeyBuilder(ConfigSource, MemcachedClientIF, short, Value2)}
   */
  @Deprecated
  public MemcachedKeyBuilder(MemcachedClientIF client, short code) {
    this(client, code, new FixedValue<String>(EMPTY_PREFIX));
  }

  /**
   * @deprecated use {@link #MemcachedKeyBuilder(ConfigSource, MemcachedClientIF, short, Value2)}
   */
  @Deprecated
  public MemcachedKeyBuilder(MemcachedClientIF client, short code, Value2<String> prefixSupplier) {
    this(client, new FixedValue<>("1"), code, prefixSupplier);
  }

  public MemcachedKeyBuilder(ConfigSource configSource, MemcachedClientIF client, short code, Value2<String> prefixSupplier) {
    this(client, configSource.getLiveValue(VERSION_KEY), code, prefixSupplier);
  }

  public MemcachedKeyBuilder(ConfigSource configSource, MemcachedClientIF client, short code, String prefix) {
    this(configSource, client, code, new FixedValue<String>(prefix));
  }
  
  private MemcachedKeyBuilder(MemcachedClientIF client, Value2<String> versionSupplier, short code, Value2<String> prefixSupplier) {
    this.client = client;
    this.versionSupplier = versionSupplier;
    this.code = code;
    this.prefixSupplier = prefixSupplier;

    // Needs the fields set first; maxPayloadLength is still 0 during this call, so this key is
    // never hashed. Example: config version "1", code 7, empty prefix gives ":1:-1:7:>", 9
    // characters, so 241 remain for payloads.
    maxPayloadLength = MAX_KEY_LENGTH - buildKey(EMPTY_PREFIX).length();
  }

  public MemcachedClientIF getClient() {
    return client;
  }

  private String buildBoundedKey(String key, int versionLength, Long... ids) {
    // Subtracting 2 offsets the two characters of "-1" already counted in maxPayloadLength:
    // version 12345 has 5 characters and leaves 3 fewer for the payload.
    final int payloadLength = maxPayloadLength - versionLength;
    final StringBuilder boundedKeyBuilder = new StringBuilder();
    for (long id : ids) {
      boundedKeyBuilder.append(id);
      boundedKeyBuilder.append("|");
    }
    boundedKeyBuilder.append(key);
    String boundedKey = boundedKeyBuilder.toString();
    // A budget of zero or less skips hashing and keeps the full payload.
    if (payloadLength > 0 && boundedKey.length() > payloadLength) {
      // Make a smaller unique key, starting with a wildly unlikely to collide character.
      String hash = Hashing.sha512().hashString(boundedKey, Charsets.UTF_8).toString();
      // A SHA-512 hex string is 128 characters, so it is cut only when the budget is below that.
      if (hash.length() > payloadLength) {
        hash = hash.substring(0, payloadLength);
      }
      // The prefix is read again on every key, not fixed at construction.
      return prefixSupplier.get() + "!" + hash;
    } else {
      return prefixSupplier.get() + ">" + boundedKeyBuilder.toString();
    }
  }

  public String buildKey(String key, Long... ids) {
    // -1 is the version for unversioned keys, matching the value used when sizing payloads.
    return buildVersionedKey(-1L, key, ids);
  }

  /**
   * Version, then the code, then the ids, then the key.
   */
  public String buildVersionedKey(long version, String key, Long... ids) {
    String versionString = String.valueOf(version);
    return KEY_JOINER.join(EMPTY_PREFIX, versionSupplier.get(),
      versionString,
      String.valueOf(code),
      buildBoundedKey(key, versionString.length() - 2, ids));
  }
}
