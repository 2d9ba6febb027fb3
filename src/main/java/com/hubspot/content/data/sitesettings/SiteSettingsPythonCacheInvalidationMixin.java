/*
 * Hooks site settings into the shared Python cache invalidation behaviour of
 * PythonCacheInvalidationMixin. It supplies the content cache API client and an executor, and
 * names SITE_SETTINGS as the resource to invalidate.
 */
package com.hubspot.content.data.sitesettings;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.CacheInvalidationResource;
import com.hubspot.content.ContentCacheApiClient;
import com.hubspot.content.data.PythonCacheInvalidationMixin;
import com.hubspot.content.model.SiteSettings;

import java.util.concurrent.ExecutorService;

public class SiteSettingsPythonCacheInvalidationMixin extends PythonCacheInvalidationMixin<SiteSettings> {
  /**
   * Guice can only build this mixin if an ExecutorService is bound under the name
   * contentdata.python-cache-invalidation-executor.
   */
  @Inject
  public SiteSettingsPythonCacheInvalidationMixin(ContentCacheApiClient contentApiClient,
                                                  @Named("contentdata.python-cache-invalidation-executor") ExecutorService executorService) {
    super(contentApiClient, executorService);
  }

  @Override
  protected CacheInvalidationResource getResource() {
    return CacheInvalidationResource.SITE_SETTINGS;
  }
}
