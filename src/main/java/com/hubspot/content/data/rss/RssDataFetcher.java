/*
 * Contract for loading RssData for a feed URL and portal, either normally or for a preview.
 */
package com.hubspot.content.data.rss;

import com.hubspot.content.model.rss.RssData;

public interface RssDataFetcher {
  RssData fetchRssData(String url, Integer portalId, String unused1, String unused2, String unused3, int unused4);
  RssData fetchPreviewRssData(String url, Integer portalId, String unused1, String unused2, String unused3, int unused4);
}
