/*
 * Returns follow-me HTML for a portal and category, reading a memcached-backed cache first and
 * fetching the file over HTTP on a miss. Any fetch error or non-200 status yields an empty string
 * instead of an exception. Every result has its "padding: 10px" text removed, and only truthy
 * markup is cached, for 15 minutes. Counters record cache hits, fetch attempts and fetch failures.
 */
package com.hubspot.content.data.social;

import com.hubspot.content.Cacheable;
import com.hubspot.content.ContentRenderingCache;
import com.hubspot.content.Environment2;
import com.hubspot.content.HttpClient2;
import com.hubspot.content.HttpRequest2;
import com.hubspot.content.HttpResponse2;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Category;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.annotation.Timed;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FollowMeMarkupRepository {
  private static final Logger LOG = LoggerFactory.getLogger(FollowMeMarkupRepository.class);
  private static final String CACHE_KEY = "follow_me_markups";

  private HttpClient2 httpClient;
  private Environment2 environment;
  private ContentRenderingCache memcachedClient;

  @Inject
  public FollowMeMarkupRepository(@Named("FollowMe") HttpClient2 httpClient,
                                  Environment2 environment,
                                  ContentRenderingCache memcachedClient) {
    this.httpClient = httpClient;
    this.environment = environment;
    this.memcachedClient = memcachedClient;
  }

  @Cacheable
  public String getFollowMeMarkup(Integer portalId, Integer categoryId) {
    // The cache key combines the portal id, the fixed "follow_me_markups" namespace and the
    // category id as text, so a null category is cached under "null".
    String markup = (String) memcachedClient.getCached(portalId, CACHE_KEY, Objects.toString(categoryId));

    if (markup != null) {
      Metrics.defaultRegistry().newCounter(FollowMeMarkupRepository.class, "cache hits").inc();
      return markup;
    }

    try {
      Metrics.defaultRegistry().newCounter(FollowMeMarkupRepository.class, "fetch attempts").inc();
      HttpResponse2 response = fetchFollowMeMarkup(portalId, categoryId);
      // Non-200 responses are thrown here so that the catch below handles them the same way as I/O
      // errors.
      if (response.getStatusCode() != 200) {
        throw new RuntimeException(String.format("Error fetching follow me markup. Status Code: %s, Body: %s", response.getStatusCode(), response.getAsString()));
      }
      markup = response.getAsString();
    } catch (Exception e) {
      Metrics.defaultRegistry().newCounter(FollowMeMarkupRepository.class, "fetch failures").inc();
      LOG.warn(String.format("Error requesting follow me markup category_id: %s portal_id: %s", categoryId, portalId), e);
      // On failure the caller gets an empty string. Because of the truthy check below it is not
      // cached, so the next call fetches again.
      markup = "";
    }

    // The style text is stripped before caching, so cached entries are already stripped and the
    // hit path returns them unchanged.
    markup = StringUtils.replace(markup, "padding: 10px", "");

    if (Truthiness.truthy(markup)) {
      // TimeUnit converts 15 minutes to 900 seconds for the time to live.
      memcachedClient.setCached(portalId, CACHE_KEY, Objects.toString(categoryId), TimeUnit.MINUTES.toSeconds(15), markup);
    }

    return markup;
  }

  @Timed
  private HttpResponse2 fetchFollowMeMarkup(Integer portalId, Integer categoryId) throws IOException {
    String bucket;
    String filename;

    // Production reads from the content.example bucket, and every other environment reads from
    // content.example-qa.
    if (environment.isProd()) {
      bucket = "content.example";
    } else {
      bucket = "content.example-qa";
    }

    // The email category gets the simpler fm_simple.html file. Any other category, including null,
    // gets fm.html because equals(null) is false.
    if (Category.EMAIL.getId().equals(categoryId)) {
      filename = "fm_simple.html";
    } else {
      filename = "fm.html";
    }

    String url = String.format("http://s3.amazonaws.com/%s/socialmedia/followme/%s/%s", bucket, portalId, filename);

    HttpRequest2 request = HttpRequest2.newBuilder()
        .setMethod(HttpRequest2.HttpMethod.GET)
        .setUrl(url)
        .build();

    return httpClient.execute(request);
  }
}
