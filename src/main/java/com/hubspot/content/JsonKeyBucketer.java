/*
 * Maps any key to a bucket by serializing it to JSON bytes with the shared mapper, hashing with
 * 32-bit murmur3 and reducing modulo the bucket count. Keys whose JSON is equal land in the same
 * bucket.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.seventeen.common.hash.HashFunction;
import com.google.seventeen.common.hash.Hashing;

public class JsonKeyBucketer implements KeyBucketer {

  private static final HashFunction HASH_FUNCTION = Hashing.murmur3_32();

  @Override
  public int bucket(Object key, int bucketCount) {
    return computeBucket(key, bucketCount);
  }

  public static int computeBucket(Object key, int bucketCount) {
    try {
      byte[] bytes = Json.mapper.writeValueAsBytes(key);
      // The remainder is taken before abs, so the result stays within 0..bucketCount-1. For
      // example, a hash of -7 with 3 buckets gives -1, then 1. A bucketCount of 0 throws
      // ArithmeticException.
      return Math.abs(HASH_FUNCTION.hashBytes(bytes).asInt() % bucketCount);
    } catch (JsonProcessingException e) {
      throw new RuntimeException("GloballyInvalidatingCache keys MUST be json serializable. Consider registering a custom serializer for " + key.getClass(), e);
    }
  }
}
