/*
 * Reads a portal's latest file update time from ContentRenderingCache when allowed, and otherwise
 * from FileMetadataDAO. Fresh non-null values are then stored back in the cache.
 */
package com.hubspot.content.data.files;

import com.hubspot.content.ContentRenderingCache;
import com.hubspot.content.Cacheable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class FileMetadataRepository {

  private final FileMetadataDAO dao;
  private final ContentRenderingCache cache;

  @Inject
  public FileMetadataRepository(
    FileMetadataDAO dao,
    ContentRenderingCache cache
  ) {
    this.dao = dao;
    this.cache = cache;
  }

  @Cacheable
  public Long getLastUpdatedTimestamp(Integer portalId, boolean allowCacheHit) {
    if (allowCacheHit) {
      Long cached = (Long) this.cache.getCached(
            portalId,
            FileMetadataDAO.TABLE,
            FileMetadataDAO.LAST_UPDATED_COLUMN
          );
      if (cached != null) {
        return cached;
      }
    }

    Long timestamp = this.dao.getLastUpdatedTimestamp(portalId);
    // A null result, meaning the portal has no rows, is never cached, so such portals query the
    // database every time. A value is kept for 30 minutes, or 1800 seconds, and passing
    // allowCacheHit false still refreshes it.
    if (timestamp != null) {
      this.cache.setCached(
          portalId,
          FileMetadataDAO.TABLE,
          FileMetadataDAO.LAST_UPDATED_COLUMN,
          TimeUnit.MINUTES.toSeconds(30L),
          timestamp
        );
    }
    return timestamp;
  }
}
