/*
 * Stores SyndFeedInfo entries in memcached keyed by the feed URL string, so fetched feeds and
 * their validators are shared and expire after an hour.
 */
package com.hubspot.content.data.rss;

import com.hubspot.content.BaseMemcachedCache;
import com.rometools.fetcher.impl.FeedFetcherCache;
import com.rometools.fetcher.impl.SyndFeedInfo;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Implementation of {@link FeedFetcherCache} that stores
 * {@link SyndFeedInfo} objects in {@link BaseMemcachedCache}.
 */
public class MemcachedFeedFetcherCache implements FeedFetcherCache {

  private final BaseMemcachedCache memcachedClient;

  @Inject
  public MemcachedFeedFetcherCache(BaseMemcachedCache memcachedClient) {
    this.memcachedClient = memcachedClient;
  }

  @Override
  public SyndFeedInfo getFeedInfo(URL feedUrl) {
    return (SyndFeedInfo) memcachedClient.get(feedUrl.toString());
  }

  @Override
  public void setFeedInfo(URL feedUrl, SyndFeedInfo syndFeedInfo) {
    // 60 minutes is 3600 seconds; once an entry expires, the next fetch for that URL is
    // unconditional and has no fallback feed.
    memcachedClient.set(feedUrl.toString(), (int) TimeUnit.MINUTES.toSeconds(60), syndFeedInfo);
  }

  @Override
  public void clear() {
    // no-op
  }

  @Override
  public SyndFeedInfo remove(URL feedUrl) {
    return getFeedInfo(feedUrl); // returns the cached entry without evicting it
  }
}
