/*
 * Computes a stable hash key for event requests and normalizes their domains. Hashing ignores
 * per-visit metadata, so two requests that differ only in timestamp, session, user agent or IP
 * address yield the same key.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.seventeen.common.hash.HashFunction;
import com.google.seventeen.common.hash.Hashing;
import com.hubspot.content.EventProtos.EventRequest;

import java.net.URI;

import org.apache.commons.codec.binary.Base64;

public class UrlHashing {

  public static final String HASH_SEED = "wMw0H3ROBp0oWV5lULlMsr8lPq91E9epwVDSyD6RYcpygVfTZ5nPRZYdfIYBYpzdhXlTEb07LDWQfMdbCnjssaVDK2WlaBTIm2fvtzqmFBLT3sPT6t4Nb42obLvKvozoUCEWvwyAuYVepqDs1AFCO8upXalRtDOZwPjLlAcE3bk40alH6ANdvbeI9VeyU64AiG5DZRHDezfxMoKouxVPfHETtpWun6JUTLn4CULifk0Udxrz8B0EcAdoCBIhwlErSzdVmLCBLCWaWalFP8UHE5uQzooyw12xLvqYjV8k7hTX9loLE7gZDbL1x7sHEO44v5N12YB4KH5oClcmAL35hXFXi2RoS88nVqIQAiUExg8TF5DQVcC8pHF1DMVMbHzKP9fJhvkSdwuGTREQIaoO1jr3uXhK6UPMfO9HuyJqcr9NH06ZVaWTwUnJpxQ97UdxP1a4jCjB58hVlYQrQM7wLpQEdZNDgclepxgBC65O6GF2PUg8FWG5gXvItzKLXg2mod540LJg4BekTJ4qqz8F1HU3aJphcZVlttDEeqANviw57uVIteE5z52BtlMNnLTerNXdt5vdOEA5UlYESN6ygLtJzWEOo6r4LjDgr6Ae5AEhV6rEiFABjfZTvJo6FUmOvVTuQ0MaMh82pEIQIR4hhmkkrTnujO7uoaZet8Q8maBdiN2ovZeIWqYhdxwOpyZnK5ZU8t6LsWnynGYWn5fm9cDNWDfqEh7KYWNZMcgvY5EfBXaLAkDae7Kmc2MGgDRTbXMZ8bkvTXWIcdcOZqqeAxwsOYdJPb7RlVnlErE9ZOeooFBxR9lkqy4HyEtgG6gvzl1aJxyKczT6RLZWYFw8shfL0UtFHxXyEZ7h9aEwtZBW1cECUNHhE6kaIEk5pvt7V05Plk42zQQ7gtOpE5A5quPg6TncBUrrfJY73o4EwgL4m8cRL3BGANNg5GBRnAjpfWuYNZhWQFuUbQK3neICFvVyMfRvVrlknnDC2eDJcNUokktakJxePoQH9Dvu39jr";
  private static final HashFunction hashFunction = Hashing.murmur3_128();

  public static String hashOf(EventRequest req) {
    return computeHash(req.toBuilder());
  }

  public static String computeHash(EventRequest.Builder builder) {
    // Strip the meta information before hashing so equal requests hash alike
    final EventRequest noMetaInfo = builder.clone().clearTimestamp().clearSessionId().clearUserAgent().clearIpAddress().build();
    final byte[] hash1 = hashFunction.hashBytes(noMetaInfo.toByteArray()).asBytes();
    // murmur3_128 gives 16 bytes, which URL-safe Base64 without padding turns into a 22-character
    // string.
    return Base64.encodeBase64URLSafeString(hash1).trim();
  }

  public static Optional<String> extractHost(String domain) {
    try {
      // A string that fails to parse, or parses with no host part such as example.com, comes back
      // unchanged, because the null host makes Optional.of throw into the same catch.
      return Optional.of(new URI(domain).getHost());
    } catch (Exception e1) {
      return Optional.of(domain);
    }
  }

  public static EventRequest.Builder withHttpScheme(EventRequest.Builder builder) {
    if (!Strings.isNullOrEmpty(builder.getDomain()) && !builder.getDomain().contains("://")) {
      builder.setDomain("http://" + builder.getDomain());
    }
    return builder;
  }
}
