/*
 * Fetches and parses syndication feeds over the injected HTTP client, using the memcached-backed
 * cache to send conditional requests and to fall back on the last good feed. retrieveFeed looks up
 * cached info for the URL and adds If-None-Match and If-Modified-Since from it, then executes the
 * request. On an error response or exception it returns the cached feed, or throws
 * FetcherException when nothing is cached. A successful response goes through resolveFeed, which
 * reuses the cached feed on 304 or parses the body, and buildFeedInfo then stores fresh info under
 * the same URL.
 */
package com.hubspot.content.data.rss;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.HttpClient2;
import com.hubspot.content.HttpRequest2;
import com.hubspot.content.HttpResponse2;
import com.rometools.fetcher.FetcherException;
import com.rometools.fetcher.impl.AbstractFeedFetcher;
import com.rometools.fetcher.impl.FeedFetcherCache;
import com.rometools.fetcher.impl.SyndFeedInfo;
import com.rometools.rome.feed.synd.SyndFeed;
import com.rometools.rome.io.FeedException;
import com.rometools.rome.io.SyndFeedInput;
import com.rometools.rome.io.XmlReader;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Feed fetcher that retrieves feeds through the injected HTTP client and keeps
 * feed info in a memcached backed {@link FeedFetcherCache}. When cached info exists,
 * conditional request headers are sent and the cached feed is used as a fallback on errors.
 */
@Singleton
public class HubSpotFeedFetcher extends AbstractFeedFetcher {

  private static final Logger LOG = LoggerFactory.getLogger(HubSpotFeedFetcher.class);

  private final HttpClient2 feedClient;
  /**
   * Keyed by feed URL; read before each request and written after each fetch that returns
   * normally.
   */
  private final FeedFetcherCache feedCache;

  @Inject
  public HubSpotFeedFetcher(@Named("RSS") HttpClient2 feedClient,
                            MemcachedFeedFetcherCache feedCache) {
    this.feedClient = feedClient;
    this.feedCache = feedCache;
  }

  @Override
  public SyndFeed retrieveFeed(final URL feedUrl) throws IOException,
      FeedException, FetcherException {
    return retrieveFeed(getUserAgent(), feedUrl);
  }

  @Override
  public SyndFeed retrieveFeed(final String userAgent, final URL feedUrl)
      throws IOException, FeedException, FetcherException {
    if (feedUrl == null) {
      throw new IllegalArgumentException("null is not a valid URL");
    }

    final String urlStr = feedUrl.toString();
    final HttpRequest2.HttpRequestBuilder builder = HttpRequest2.newBuilder().setUrl(urlStr);

    // Cached info, if any, drives both the conditional headers and the error fallback below.
    final SyndFeedInfo syndFeedInfo = feedCache.getFeedInfo(feedUrl);
    if (syndFeedInfo != null) {
      builder.addHeader("If-None-Match", syndFeedInfo.getETag());

      // The last-modified value is only sent when it was stored as a String, which is how
      // buildFeedInfo stores the raw response header.
      if (syndFeedInfo.getLastModified() instanceof String) {
        builder.addHeader("If-Modified-Since", (String) syndFeedInfo.getLastModified());
      }
    }

    HttpResponse2 res = null;
    try {
      res = feedClient.execute(builder.build());
      // On an error response with nothing cached, the FetcherException thrown here is caught by
      // the catch below and rethrown wrapped, with the response details in its message.
      if (res.isError()) {
        final String message = String.format("Error fetching RSS feed for URL '%s', response: %s", feedUrl, res.toString(true));
        if (syndFeedInfo == null) {
          throw new FetcherException(message);
        } else {
          LOG.warn(message);
          return syndFeedInfo.getSyndFeed();
        }
      }
    } catch (Exception e) {
      final String message = String.format("Error fetching RSS feed for URL '%s': %s", feedUrl, e.getMessage());
      if (syndFeedInfo == null) {
        throw new FetcherException(message, e);
      } else {
        LOG.warn(message, e);
        return syndFeedInfo.getSyndFeed();
      }
    } finally {
      // Runs on every path, including the cached-feed returns and thrown exceptions, so each
      // attempt fires FEED_POLLED once.
      fireEvent("FEED_POLLED", urlStr);
    }
    final SyndFeed feed = resolveFeed(syndFeedInfo, urlStr, res);
    // The stored info takes Last-Modified and ETag only from this response; when a header is
    // absent, the new entry carries no value for it.
    final SyndFeedInfo feedInfo = buildFeedInfo(feedUrl, urlStr, res, feed);
    feedCache.setFeedInfo(feedUrl, feedInfo);

    return feedInfo.getSyndFeed();
  }

  private SyndFeed resolveFeed(SyndFeedInfo syndFeedInfo, String urlStr, HttpResponse2 res) throws IOException, FeedException {
    SyndFeed resource;
    // A 304 reuses the cached feed only when there is one; otherwise the body is parsed like any
    // other response.
    if (res.getStatusCode() == 304 && syndFeedInfo != null) {
      fireEvent("FEED_UNCHANGED", urlStr);
      resource = syndFeedInfo.getSyndFeed();
    } else {
      resource = parseFeed(res);
      fireEvent("FEED_RETRIEVED", urlStr, resource);
    }
    return resource;
  }

  private SyndFeedInfo buildFeedInfo(URL feedUrl, String urlStr, HttpResponse2 res, SyndFeed fetchedFeed) throws MalformedURLException {
    SyndFeedInfo feedInfo = new SyndFeedInfo();
    feedInfo.setUrl(new URL(urlStr));
    feedInfo.setId(feedUrl.toString());
    String lastMod = res.getHeader("Last-Modified");

    if (lastMod != null) {
      feedInfo.setLastModified(lastMod);
    }

    String eTag = res.getHeader("ETag");

    if (eTag != null) {
      feedInfo.setETag(eTag);
    }

    feedInfo.setSyndFeed(fetchedFeed);
    return feedInfo;
  }

  private SyndFeed parseFeed(final HttpResponse2 res)
      throws IOException, FeedException {
    XmlReader reader;

    // With a Content-Type header the reader can use its declared charset; the lenient flag lets it
    // fall back when declared and detected encodings disagree.
    if (res.getHeader("Content-Type") != null) {
      reader = new XmlReader(res.getAsInputStream(), res
          .getHeader("Content-Type"), true);
    } else {
      reader = new XmlReader(res.getAsInputStream(), true);
    }

    SyndFeedInput syndFeedInput = new SyndFeedInput();
    // Keeps the wire feed on the result only when this fetcher is configured to.
    syndFeedInput.setPreserveWireFeed(isPreserveWireFeed());
    return syndFeedInput.build(reader);
  }
}
