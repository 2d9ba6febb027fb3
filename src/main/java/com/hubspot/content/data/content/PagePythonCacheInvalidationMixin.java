/*
 * Binds the generic Python cache-invalidation base to the PAGES resource, so Page events go
 * through the shared client and executor to that resource.
 */
package com.hubspot.content.data.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.CacheInvalidationResource;
import com.hubspot.content.ContentCacheApiClient;
import com.hubspot.content.data.PythonCacheInvalidationMixin;
import com.hubspot.content.model.Page;

import java.util.concurrent.ExecutorService;

/**
 * A helper for sending async cache invalidation events to the Python system for Pages Model.
 */
public class PagePythonCacheInvalidationMixin extends PythonCacheInvalidationMixin<Page> {

  /**
   * Guice injects the executor bound under this exact name; both collaborators go straight to the
   * base constructor.
   */
  @Inject
  public PagePythonCacheInvalidationMixin(final ContentCacheApiClient contentApiClient,
                                        @Named("contentdata.python-cache-invalidation-executor")
                                        final ExecutorService executorService) {
    super(contentApiClient, executorService);
  }

  @Override
  protected CacheInvalidationResource getResource() {
    return CacheInvalidationResource.PAGES;
  }
}
