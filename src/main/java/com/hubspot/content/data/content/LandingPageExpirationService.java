/*
 * Configures the shared content expiry machinery for landing pages and expires a page by
 * unpublishing it. The constructor gives the superclass the page repository provider twice, the
 * URL-mapping repository, the queue client, the queue name and an expire URL built from the
 * configured API base and the path template; prepareForExpiry then routes each expiring item to
 * expirePage.
 */
package com.hubspot.content.data.content;

import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.hubspot.content.QueueClient;
import com.hubspot.content.Value;
import com.hubspot.content.data.urlmappings.UrlMappingRepository;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.Page;

import javax.inject.Inject;

public class LandingPageExpirationService extends ContentExpirationService {
  /**
   * The first %s sits in the page path and the second fills portalId; neither is filled here.
   */
  private static final String expireUrlTemplate = "/landing-pages/%s/expire?portalId=%s";
  private final Provider<PageRepository> pageRepositoryProvider;

  @Inject
  public LandingPageExpirationService(
      Provider<PageRepository> pageRepositoryProvider,
      Provider<UrlMappingRepository> urlMappingRepositoryProvider,
      QueueClient taskServiceApiClient,
      @Named("hubspot.content.api.v4.baseUrl") Value<String> contentApiBase) {
    super(
        pageRepositoryProvider,
        pageRepositoryProvider,
        urlMappingRepositoryProvider,
        taskServiceApiClient,
        "content_landing_page_expiry",
        contentApiBase.get() + expireUrlTemplate);
        this.pageRepositoryProvider = pageRepositoryProvider;
  }

  protected void expirePage(Page page) {
    pageRepositoryProvider.get().unpublishPage(page);
  }

  @Override
  protected void prepareForExpiry(Content content) {
    // The content is cast to Page, so a Content of any other type throws ClassCastException.
    expirePage((Page) content);
  }
}
