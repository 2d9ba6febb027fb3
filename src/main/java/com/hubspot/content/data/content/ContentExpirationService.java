/*
 * Schedules and carries out the expiry of a live page: scheduleExpiration queues a delayed POST
 * task carrying the page's current publish and expiry dates, and expireLivePage, run from that
 * callback, checks the dates still match and then redirects the page's URL with a 301 mapping to
 * another page's URL or to a set URL. Subclasses supply the content type M and prepareForExpiry.
 * Repositories come through providers and are fetched with get() at each use rather than held from
 * construction.
 */
package com.hubspot.content.data.content;

import com.google.inject.Provider;
import com.hubspot.content.HttpRequest2;
import com.hubspot.content.HttpResponse2;
import com.hubspot.content.Json;
import com.hubspot.content.data.urlmappings.UrlMappingRepository;
import com.hubspot.content.ImportException;
import com.hubspot.content.HttpStatusException;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.ModelLookup;
import com.hubspot.content.QueueClient;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.UrlMapping;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ContentExpirationService<M extends Content> {
  private static final Logger LOG = LoggerFactory.getLogger(ContentExpirationService.class);
  private final Provider<? extends ModelLookup<Long, M>> contentRepositoryProvider;
  private final Provider<PageRepository> pageRepositoryProvider;
  private final Provider<UrlMappingRepository> urlMappingRepositoryProvider;
  private final QueueClient taskServiceApiClient;

  /**
   * queueName names the task queue; urlFormat is a format string filled with the content id and
   * then the portal id to build the callback URL.
   */
  private final String queueName;
  private final String urlFormat;

  public ContentExpirationService(
      Provider<? extends ModelLookup<Long, M>> contentRepositoryProvider,
      Provider<PageRepository> pageRepositoryProvider,
      Provider<UrlMappingRepository> urlMappingRepositoryProvider,
      QueueClient taskServiceApiClient,
      String queueName,
      String urlFormat
  ) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.pageRepositoryProvider = pageRepositoryProvider;
    this.urlMappingRepositoryProvider = urlMappingRepositoryProvider;
    this.queueName = queueName;
    this.urlFormat = urlFormat;
    this.taskServiceApiClient = taskServiceApiClient;
  }

  /**
   * Fails with ImportException when the content is missing, when its dates no longer equal those
   * queued, or when neither a redirect page id nor a redirect URL is set; a truthy redirect page
   * id wins over a redirect URL.
   */
  public void expireLivePage(int portalId, long contentId, ContentExpirationDto contentExpirationDto) {
    LOG.info("{}-{} - Received callback to expire live page", portalId, contentId);
    Content content = getOrThrow(contentRepositoryProvider.get().findOptionalById(portalId, contentId), "contentId=%d does not exist", contentId);
    // A page republished or given a new expiry after queuing leaves a stale task, which this
    // rejects; a page queued with publish second 1000 and later republished at second 1500 fails
    // here.
    if (
      content.getPublishDate().toInstant().getEpochSecond() != contentExpirationDto.getPublishDateWhenQueued() ||
      !Objects.equals(content.getPageExpiryDate(), contentExpirationDto.getExpiryDateWhenQueued())
    ) {
      throw new ImportException(
        String.format("Invalid or out-of-date expiration data specified.  (portal_id=%s, page_id=%s, publish_date=%s, is_redirected=%s, queued_publish_date=%s, queued_expiration_date=%s)",
            content.getPortalId(), content.getId(), content.getPublishDate(), content.getPageRedirected(), contentExpirationDto.getPublishDateWhenQueued(), contentExpirationDto.getExpiryDateWhenQueued())
      );
    }

    if (content.getPageExpiryRedirectId() == null && !Truthiness.truthy(content.getPageExpiryRedirectUrl())) {
      throw new ImportException("You must supply a page id or url to redirect to");
    }

    if (Truthiness.truthy(content.getPageExpiryRedirectId())) {
      redirectToPage((M) content);
    } else {
      redirectToUrl((M) content, content.getPageExpiryRedirectUrl());
    }
  }

  public void scheduleExpiration(M content) {
    // Both dates must be truthy; otherwise only a warning is logged and nothing is queued.
    if (Truthiness.truthy(content.getPageExpiryDate()) && Truthiness.truthy(content.getPublishDate())) {
      ContentExpirationDto contentExpirationDto = new ContentExpirationDto();
      contentExpirationDto.setExpiryDateWhenQueued(content.getPageExpiryDate());
      contentExpirationDto.setPublishDateWhenQueued(content.getPublishDate().toInstant().getEpochSecond());
      try {
        // Content 42 in portal 7 gives the identifier "7:42"; a 409 reply below is logged as an
        // already registered task, so scheduling the same page twice is not an error.
        String uniqueIdentifier = String.format("%d:%d", content.getPortalId(), content.getId());
        HttpResponse2 response = taskServiceApiClient.enqueueFull(
            queueName,
            String.format(urlFormat, content.getId(), content.getPortalId()),
            "application/json",
            HttpRequest2.HttpMethod.POST.name(),
            Json.toJson(contentExpirationDto),
            content.getPageExpiryDate(),
            uniqueIdentifier,
            false,
            null);

        if (!response.isSuccess()) {
          if (response.getStatusCode() == 409) {
            LOG.info("{}-{} - Expiration task already registered", content.getPortalId(), content.getId());
          } else {
            throw new ImportException(String.format("could not register page expiration task because of bad request: (%s) %s", response.getStatusCode(), response.getAsString()));
          }
        }
      } catch (Throwable e) {
        // Every failure in the try block, including the ImportException raised for a non-409
        // response, ends up here and is rethrown as an HTTP 500 naming the page and queue.
        String errorMessage = String.format("could not register page expiration task (portal_id=%s, page_id=%s, publish_date=%s, queue_name=%s)", content.getPortalId(),
            content.getId(), content.getPublishDate(), queueName);
        LOG.error(errorMessage, e);
        throw new HttpStatusException(500, errorMessage);
      }
    } else {
      LOG.warn("{}-{} - Unable to expire pagedue to missing dates page_expiry_date: {}, publish_date: {}", content.getPortalId(), content.getId(), content.getPageExpiryDate(), content.getPublishDate());
    }
  }

  protected abstract void prepareForExpiry(M content);

  /**
   * Looks up the redirect page by id, failing with ImportException if it is missing, and redirects
   * to that page's absolute URL.
   */
  private void redirectToPage(M content) {
    redirectToUrl(content, getOrThrow(pageRepositoryProvider.get().findOptionalById(content.getPortalId(), content.getPageExpiryRedirectId()), "redirectId=%d does not exist", content.getPageExpiryRedirectId()).getAbsoluteUrl());
  }

  /**
   * Steps run in this order: prepareForExpiry, removal of mappings on this page's URL, the
   * same-URL check, the new 301 mapping, then marking the page redirected with its expiry set to
   * the current time in milliseconds before findByKey is called with it.
   */
  private void redirectToUrl(M content, String destinationUrl) {
      if (!Truthiness.truthy(destinationUrl)) {
        throw new ImportException("You must supply a destination to redirect to");
      }

      prepareForExpiry(content);

      removeExistingMappings(content);
      String contentUrl = content.getAbsoluteUrl();
      if (destinationUrl.equals(contentUrl)) {
        throw new ImportException(String.format("The url mapping origin %s and destination %s must be different", contentUrl, destinationUrl));
      }
      UrlMapping mapping = new UrlMapping();
      mapping.setPortalId(content.getPortalId());
      mapping.setContentGroupId(content.getContentGroupId());
      // The mapping matches the page's absolute URL literally: not as a regex, not only after a
      // not-found, and without matching the query string.
      mapping.setRoutePrefix(contentUrl);
      mapping.setDestination(destinationUrl);
      mapping.setRedirectStyle(301);
      mapping.setIsOnlyAfterNotFound(false);
      mapping.setIsRegex(false);
      mapping.setIsMatchQueryString(false);
      urlMappingRepositoryProvider.get().onTransitionStart(mapping);
      content.setPageRedirected(true);
      content.setPageExpiryDate(System.currentTimeMillis());
      contentRepositoryProvider.get().findByKey(content);
  }

  /**
   * Loads every mapping of the portal and passes to afterStore each one whose route prefix equals
   * the page URL, ignoring case and surrounding spaces.
   */
  private void removeExistingMappings(M content) {
    List<UrlMapping> mappings = urlMappingRepositoryProvider.get()
        .listFor(content.getPortalId(), ModelQuery.builder().asQuery());

    String slug = content.getAbsoluteUrl();
    for (UrlMapping mapping : mappings) {
      if (mapping.getRoutePrefix().trim().equalsIgnoreCase(slug)) {
        urlMappingRepositoryProvider.get().afterStore(mapping);
      }
    }
  }

  private <TOptional extends Content> TOptional getOrThrow(Optional<TOptional> option, String errorMessage, long id) {
    if (option.isPresent()) {
      return option.get();
    } else {
      throw new ImportException(String.format(errorMessage, id));
    }
  }
}
