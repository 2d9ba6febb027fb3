/*
 * Contract for asking a backend to warm its cache for one portal's URL.
 */
package com.hubspot.content;

import com.google.inject.ImplementedBy;

import java.io.IOException;

@ImplementedBy(HttpCacheWarmer.class)
public interface CacheWarmer {
  public void warmCache(int portalId, String url) throws IOException;
}
