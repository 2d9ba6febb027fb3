package com.hubspot.content;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.spy.memcached.CachedData;
import net.spy.memcached.transcoders.Transcoder;

public class MarkerAwareTranscoder<T> implements Transcoder<CacheResult<T>> {

  // This starting string is a magic flag to indicate that this is an "empty" marker.
  // We use this magic string to determine that there is an object expected but was
  // loaded in from some external source and was not found.
  public static final byte[] NOT_FOUND_MARKER = "MagicNotFoundMarkerString-DoNotUseForOtherPurpose".getBytes(StandardCharsets.UTF_8);

  // magic marker string indicating to other clients that this is "locked" by someone
  // else waiting for it, and they should wait a little bit to check for it too.
  public static final byte[] LOCKED_MARKER = "MagicLockedMarkerString-DoNotUseForOtherPurpose".getBytes(StandardCharsets.UTF_8);

  private final Transcoder<T> transcoder;
  private final boolean storeNullValues;

  public MarkerAwareTranscoder(Transcoder<T> transcoder, boolean storeNullValues) {
    this.transcoder = transcoder;
    this.storeNullValues = storeNullValues;
  }

  @Override
  public boolean asyncDecode(CachedData cachedData) {
    return transcoder.asyncDecode(cachedData);
  }

  public CacheResult<T> decodeWrapped(CachedData cachedData) {
    // Markers are matched on exact bytes before delegating, so a value that encodes to the same
    // bytes as a marker reads back as that marker.
    if (Arrays.equals(LOCKED_MARKER, cachedData.getData())) {
      return CacheResult.lockedMarker();
    } else if (Arrays.equals(NOT_FOUND_MARKER, cachedData.getData())) {
      return CacheResult.notFoundMarker();
    }
    
    return CacheResult.of(transcoder.decode(cachedData));
  }

  public CachedData encodeWrapped(CacheResult<T> cacheResult) {
    // Locked is checked first, so a locked result is stored as the lock marker even if it also
    // holds a value.
    if (cacheResult.isLocked()) {
      // Markers use flag 0 and bypass the wrapped transcoder.
      return new CachedData(0, LOCKED_MARKER, CachedData.MAX_SIZE);
    } else if (cacheResult.getValue() == null) {
      if (storeNullValues) {
        return new CachedData(0, NOT_FOUND_MARKER, CachedData.MAX_SIZE);
      } else {
        // There is nothing to store, so callers of encode have to handle a null result.
        return null;
      }
    }
    
    return transcoder.encode(cacheResult.getValue());
  }

  @Override
  public int getMaxSize() {
    return transcoder.getMaxSize();
  }

  @Override
  public CacheResult<T> decode(CachedData cachedData) {
    return decodeWrapped(cachedData);
  }

  @Override
  public CachedData encode(CacheResult<T> cacheResult) {
    return encodeWrapped(cacheResult);
  }
}
