/*
 * Decides whether a domain is verified by fetching a configured path on that domain over HTTP and
 * checking the response body, caching one boolean per DomainKey. isVerified reads through a
 * loading cache whose loader calls verifyRemotely, so the remote check runs only on a cache miss
 * or after an entry expires. Cache size and write timeout are read from configuration once, at
 * construction.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.seventeen.common.cache.CacheBuilder;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * A service designed to determine whether a given domain has been verified with the
 * EventTrackingApi, by requesting the verification path on that domain. Results are cached.
 */
@Singleton
public class DomainVerifier {
  private final HttpClient2 httpClient;
  private final Value2<String> verifyPath;
  private final LoadingCache<DomainKey, Boolean> verificationCache;

  @Inject
  public DomainVerifier(@Named(EventTrackingModule.VALIDATION_HTTP_CLIENT_NAME) HttpClient2 httpClient,
                        @Named("eventtracking.api.verify.path") Value2<String> verifyPath,
                        @Named("eventtracking.domain.verify.cache.size") Value2<Integer> maxCacheSize,
                        @Named("eventtracking.domain.verify.cache.timeout.minutes") Value2<Integer> cacheTimeoutMinutes) {
    this.httpClient = httpClient;
    this.verifyPath = verifyPath;
    // Both config values are read only here, so later changes to them do not resize the cache or
    // change its expiry.
    this.verificationCache = CacheBuilder.newBuilder()
          .maximumSize(maxCacheSize.get())
          .expireAfterWrite(cacheTimeoutMinutes.get(), TimeUnit.MINUTES)
          .build(new VerificationLoader());
  }

  /**
   * The cache calls this loader on a miss; an IOException from the remote check propagates out of
   * load.
   */
  class VerificationLoader extends CacheLoader<DomainKey, Boolean> {
    private VerificationLoader() {}

    @Override
    public Boolean load(DomainKey key) throws Exception {
      return verifyRemotely(key);
    }
  }

  /**
   * Builds the URL from the key's string form and sends one request through the validation HTTP
   * client, which follows redirects.
   */
  public boolean verifyRemotely(DomainKey key) throws IOException {
    String url = buildVerifyUrl(key.toString());

    HttpResponse2 response =
          httpClient.execute(HttpRequest2.newBuilder().setUrl(url).build());

    // Both checks must pass: a success status alone gives false unless the whole body equals the
    // fixed expected string exactly.
    return response.isSuccess() && ("wMw0H3ROBp0oWV5lULlMsr8lPq91E9epwVDSyD6RYcpygVfTZ5nPRZYdfIYBYpzdhXlTEb07LDWQfMdbCnjssaVDK2WlaBTIm2fvtzqmFBLT3sPT6t4Nb42obLvKvozoUCEWvwyAuYVepqDs1AFCO8upXalRtDOZwPjLlAcE3bk40alH6ANdvbeI9VeyU64AiG5DZRHDezfxMoKouxVPfHETtpWun6JUTLn4CULifk0Udxrz8B0EcAdoCBIhwlErSzdVmLCBLCWaWalFP8UHE5uQzooyw12xLvqYjV8k7hTX9loLE7gZDbL1x7sHEO44v5N12YB4KH5oClcmAL35hXFXi2RoS88nVqIQAiUExg8TF5DQVcC8pHF1DMVMbHzKP9fJhvkSdwuGTREQIaoO1jr3uXhK6UPMfO9HuyJqcr9NH06ZVaWTwUnJpxQ97UdxP1a4jCjB58hVlYQrQM7wLpQEdZNDgclepxgBC65O6GF2PUg8FWG5gXvItzKLXg2mod540LJg4BekTJ4qqz8F1HU3aJphcZVlttDEeqANviw57uVIteE5z52BtlMNnLTerNXdt5vdOEA5UlYESN6ygLtJzWEOo6r4LjDgr6Ae5AEhV6rEiFABjfZTvJo6FUmOvVTuQ0MaMh82pEIQIR4hhmkkrTnujO7uoaZet8Q8maBdiN2ovZeIWqYhdxwOpyZnK5ZU8t6LsWnynGYWn5fm9cDNWDfqEh7KYWNZMcgvY5EfBXaLAkDae7Kmc2MGgDRTbXMZ8bkvTXWIcdcOZqqeAxwsOYdJPb7RlVnlErE9ZOeooFBxR9lkqy4HyEtgG6gvzl1aJxyKczT6RLZWYFw8shfL0UtFHxXyEZ7h9aEwtZBW1cECUNHhE6kaIEk5pvt7V05Plk42zQQ7gtOpE5A5quPg6TncBUrrfJY73o4EwgL4m8cRL3BGANNg5GBRnAjpfWuYNZhWQFuUbQK3neICFvVyMfRvVrlknnDC2eDJcNUokktakJxePoQH9Dvu39jr".equals(response.getAsString()));
  }

  public boolean isVerified(DomainKey key) {
    // getUnchecked rethrows a loader failure as an unchecked exception, so a network error
    // surfaces as an exception, not as false; a failed load is not stored, so the next call tries
    // again.
    return verificationCache.getUnchecked(key);
  }

  private String buildVerifyUrl(String domain) {
    return "http://" + domain + "/" + verifyPath.get();
  }
}
