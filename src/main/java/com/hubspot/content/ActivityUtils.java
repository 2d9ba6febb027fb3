package com.hubspot.content;

import com.google.common.base.Charsets;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;
import com.google.common.hash.Hashing;
import com.google.common.primitives.UnsignedInteger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Optional;

/**
 * Helpers for visitor activities: the uuid hash, the activity ordering that {@link Marker} also
 * uses, and the canonical form of a blog URL.
 */
public final class ActivityUtils {

  /**
   * Orders by timestamp, then activity type number, then uuid hash as unsigned, the same order as
   * {@link Marker#compareMarkers(Marker)}.
   */
  public static final Ordering<ContentModels.Activity> timestampTypeHashOrdering =
      new Ordering<ContentModels.Activity>() {
        @Override
        public int compare(ContentModels.Activity left, ContentModels.Activity right) {
          return ComparisonChain.start()
              .compare(left.getTimestamp(), right.getTimestamp())
              .compare(left.getActivityType().getNumber(), right.getActivityType().getNumber())
              .compare(UnsignedInteger.fromIntBits(murmurHash(left.getUuid())),
                  UnsignedInteger.fromIntBits(murmurHash(right.getUuid())))
              .result();
        }
      };

  private ActivityUtils() {}

  /**
   * The 32-bit murmur3 hash of the UTF-8 bytes of the value.
   */
  public static int murmurHash(String value) {
    return Hashing.murmur3_32().hashString(value, Charsets.UTF_8).asInt();
  }

  /**
   * The blog URL as lower-case host plus path, without scheme, query, fragment or trailing slash,
   * e.g. "http://Blog.Example.com/news/" gives "blog.example.com/news". Empty when the URL has no
   * host or can't be parsed.
   */
  public static Optional<String> buildCanonicalUrl(String blogUrl, int portalId) {
    if (blogUrl == null || blogUrl.trim().isEmpty()) {
      return Optional.empty();
    }
    String url = blogUrl.trim();
    if (!url.contains("://")) {
      url = "http://" + url;
    }
    try {
      URI uri = new URI(url);
      if (uri.getHost() == null) {
        return Optional.empty();
      }
      String path = uri.getPath() == null ? "" : uri.getPath();
      while (path.endsWith("/")) {
        path = path.substring(0, path.length() - 1);
      }
      return Optional.of(uri.getHost().toLowerCase(Locale.ENGLISH) + path);
    } catch (URISyntaxException e) {
      return Optional.empty();
    }
  }
}
