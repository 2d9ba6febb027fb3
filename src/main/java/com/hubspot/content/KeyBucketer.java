/*
 * Strategy interface that assigns a key to one of bucketCount buckets.
 */
package com.hubspot.content;

public interface KeyBucketer {

  int bucket(Object key, int bucketCount);

}
