/*
 * Configures the shared content expiry logic for emails. The constructor hands
 * ContentExpirationService the repository providers, the queue client, a task name and an expire
 * URL format. prepareForExpiry then turns off page creation on the email being expired.
 */
package com.hubspot.content.data.email;

import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.hubspot.content.QueueClient;
import com.hubspot.content.data.content.BaseEmailRepository;
import com.hubspot.content.data.content.ContentExpirationService;
import com.hubspot.content.data.content.PageRepository;
import com.hubspot.content.data.urlmappings.UrlMappingRepository;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.Email;

import javax.inject.Inject;

public class EmailExpirationService extends ContentExpirationService {
  /**
   * The two %s placeholders stay unfilled here, and the constructor prefixes the configured
   * cosemail base url.
   */
  private static final String expireUrlFormat = "/emails/%s/expire?portalId=%s";

  @Inject
  public EmailExpirationService(Provider<BaseEmailRepository> emailRepositoryProvider,
                                Provider<PageRepository> pageRepositoryProvider,
                                Provider<UrlMappingRepository> urlMappingRepositoryProvider,
                                QueueClient taskServiceClient,
                                @Named("cosemail.api.base.url") String cosEmailBaseUrl) {
    super(emailRepositoryProvider,
        pageRepositoryProvider,
        urlMappingRepositoryProvider,
        taskServiceClient,
        "content_email_webpage_expiry",
        cosEmailBaseUrl + expireUrlFormat);
  }

  protected void disablePageCreation(Email email) {
    email.setCreatePage(false);
  }

  /**
   * Casts to Email without a check, so content that is not an Email throws ClassCastException.
   */
  @Override
  protected void prepareForExpiry(Content content) {
    disablePageCreation((Email) content);
  }
}
