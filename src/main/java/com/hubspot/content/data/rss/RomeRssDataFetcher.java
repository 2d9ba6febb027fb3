/*
 * Turns a feed URL into RssData by fetching it with the ROME fetcher and copying its title, link
 * and entries, behind a read-through cache keyed by portal, cache key and URL. Normal and preview
 * lookups share the same builder and differ only in key and TTL, so a preview never reads a
 * normally cached value. Any failure becomes an RssData carrying an error message rather than an
 * exception.
 */
package com.hubspot.content.data.rss;

import com.hubspot.content.ReadThroughCache;
import com.hubspot.content.Value2;
import com.hubspot.content.model.rss.RssData;
import com.hubspot.content.model.rss.RssItem;
import com.rometools.fetcher.FeedFetcher;
import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.feed.synd.SyndFeed;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class RomeRssDataFetcher implements RssDataFetcher {
  private static final String RSS_DATA_CACHE_KEY = "rss_data";
  /**
   * 1800 seconds; preview data uses 60 seconds under its own key.
   */
  private static final Long RSS_DATA_TTL_SECONDS = TimeUnit.MINUTES.toSeconds(30);

  private static final String PREVIEW_CACHE_KEY = "rss_data_for_preview";
  private static final Long PREVIEW_TTL_SECONDS = TimeUnit.MINUTES.toSeconds(1);

  private static final Logger LOG = LoggerFactory.getLogger(RomeRssDataFetcher.class);

  private final FeedFetcher feedFetcher;
  private final ReadThroughCache asyncCacheClient;

  @Inject
  public RomeRssDataFetcher(FeedFetcher feedFetcher,
                            ReadThroughCache asyncCacheClient,
                            @Named("hubspot.content.romerss.fetcher.useragent") Value2<String> rssUserAgent) {
    this.feedFetcher = feedFetcher;
    this.asyncCacheClient = asyncCacheClient;
    // Sets the user agent on the injected fetcher once, at construction, so later calls that rely
    // on the fetcher's own agent send it.
    this.feedFetcher.setUserAgent(rssUserAgent.get());
  }

  @Override
  public RssData fetchRssData(String url, Integer portalId, String unused1, String unused2, String unused3, int unused4) {
    // The supplier builds the value from the feed; the four trailing parameters take no part.
    return asyncCacheClient.getWithReadThrough(
        portalId, RSS_DATA_CACHE_KEY, url, RSS_DATA_TTL_SECONDS.longValue(),
        () -> buildRssData(url)
    );
  }

  @Override
  public RssData fetchPreviewRssData(String url, Integer portalId, String unused1, String unused2, String unused3, int unused4) {
    return asyncCacheClient.getWithReadThrough(
        portalId, PREVIEW_CACHE_KEY, url, PREVIEW_TTL_SECONDS.longValue(),
        () -> buildRssData(url)
    );
  }

  private RssData buildRssData(String url) {
    final URI uri;
    try {
      // URI.create rejects spaces, so "a b" becomes "a%20b"; other illegal characters still throw
      // and end as an error RssData.
      uri = URI.create(url.replace(" ", "%20"));
      final SyndFeed syndFeed = feedFetcher.retrieveFeed(uri.toURL());

      final RssData data = new RssData(syndFeed.getTitle(), syndFeed.getLink());
      for (SyndEntry entry : syndFeed.getEntries()) {
        // A missing description becomes an empty string; the last two fields are left null.
        final RssItem item = new RssItem(
            entry.getAuthor(),
            entry.getPublishedDate(),
            entry.getDescription() != null ? entry.getDescription().getValue() : "",
            entry.getTitle(),
            entry.getLink(),
            entry.getComments(),
            null,
            null
        );
        data.getEntries().add(item);
      }
      return data;
    } catch (Exception e) {
      // Logged at debug only; the caller sees the failure through the error message in the
      // returned RssData.
      LOG.debug("Error retrieving rss_url: " + url, e);
      return new RssData(String.format("Error retrieving rss_url [%s]: %s", url, e.getMessage()));
    }
  }
}
