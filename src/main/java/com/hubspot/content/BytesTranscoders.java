/*
 * Two transcoders, one for byte arrays and one for strings, store every value with flags 0,
 * passing byte arrays to memcached unchanged and strings as UTF-8. Decoding reads the stored bytes
 * back and ignores the flags. DEFAULT, PROTO_TRANSCODER and TRANSCODER all refer to the same
 * instance.
 */
package com.hubspot.content;

import java.nio.charset.StandardCharsets;

import net.spy.memcached.CachedData;
import net.spy.memcached.transcoders.Transcoder;

/**
 * Memcached transcoders that store values as plain bytes with no flags: raw byte arrays as they
 * are, strings as UTF-8.
 */
public final class BytesTranscoders {
  public static final int MAX_SIZE = CachedData.MAX_SIZE;

  public static final Transcoder<byte[]> DEFAULT = new BytesTranscoder();
  public static final Transcoder<byte[]> PROTO_TRANSCODER = DEFAULT;
  public static final Transcoder<byte[]> TRANSCODER = DEFAULT;
  public static final Transcoder<String> STRING_TRANSCODER = new StringTranscoder();

  private BytesTranscoders() {
  }

  private static final class BytesTranscoder implements Transcoder<byte[]> {
    @Override
    public boolean asyncDecode(CachedData data) {
      // Returning false asks the client not to decode asynchronously; decoding is only handing
      // back or converting the stored bytes.
      return false;
    }

    @Override
    public CachedData encode(byte[] value) {
      return new CachedData(0, value, MAX_SIZE);
    }

    @Override
    public byte[] decode(CachedData data) {
      // The flags are not checked, so an entry written by another transcoder comes back as its raw
      // bytes.
      return data.getData();
    }

    @Override
    public int getMaxSize() {
      return MAX_SIZE;
    }
  }

  private static final class StringTranscoder implements Transcoder<String> {
    @Override
    public boolean asyncDecode(CachedData data) {
      return false;
    }

    @Override
    public CachedData encode(String value) {
      // A null value throws NullPointerException here.
      return new CachedData(0, value.getBytes(StandardCharsets.UTF_8), MAX_SIZE);
    }

    @Override
    public String decode(CachedData data) {
      return new String(data.getData(), StandardCharsets.UTF_8);
    }

    @Override
    public int getMaxSize() {
      return MAX_SIZE;
    }
  }
}
