/*
 * Reads and updates staging log entries per portal, filtering on staged page, domain, publish id
 * and the published_at and reverted_at columns. stage records a newly staged page, markPublished
 * fills in the publish details, markReverted stamps a revert time, and clearReverted removes that
 * stamp again. Each status change sets fields on the first matching entry and then passes it to
 * deleteModel. deleteStagedLogs acts only for pages whose domain the local cache marks as a
 * staging domain.
 */
package com.hubspot.content.data.domains.staginglog;

import com.hubspot.content.CachingDao;
import com.hubspot.content.DefaultPortalIdHandler;
import com.hubspot.content.IdGeneratingHandler;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.PortalIdValidatingHandler;
import com.hubspot.content.data.domains.LocalDomainCache;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.Page;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.jooq.impl.DSL;

@LifecycleHandlers2({IdGeneratingHandler.class, PortalIdValidatingHandler.class, DefaultPortalIdHandler.class})
public class ContentStagingLogRepository extends CachingDao<ContentStagingLog, Long, ContentStagingLogDao> {
    // Used only by deleteStagedLogs, to decide whether the page's domain is a staging domain.
    private final LocalDomainCache domainCache;

    @Inject
    public ContentStagingLogRepository(ContentStagingLogDao dao, LocalDomainCache domainCache) {
      super(dao);
      this.domainCache = domainCache;
    }

    // Matches entries for the page on that domain whether or not they were published.
    public List<ContentStagingLog> findByStagedPageIdAndDomain(int portalId, long stagedPageId, String domain) {
      return listFor(portalId, ModelQuery.builder()
          .addCondition(DSL.field(DSL.name("domain"), String.class).eq(domain))
          .addCondition(DSL.field(DSL.name("staged_page_id"), Long.class).eq(stagedPageId))
          .whereNotDeleted()
          .asQuery());
    }

    // Same filter as findByStagedPageIdAndDomain, but keeps only entries that have a published_at
    // value.
    public List<ContentStagingLog> findPublishedByStagedPageIdAndDomain(int portalId, long stagedPageId, String domain) {
      return listFor(portalId, ModelQuery.builder()
          .addCondition(DSL.field(DSL.name("domain"), String.class).eq(domain))
          .addCondition(DSL.field(DSL.name("staged_page_id"), Long.class).eq(stagedPageId))
          .addCondition(DSL.field(DSL.name("published_at"), Long.class).isNotNull())
          .whereNotDeleted()
          .asQuery());
    }

    // Published entries for every page on the domain, in no specified order.
    public List<ContentStagingLog> findPublishedByDomain(int portalId, String domain) {
      return listFor(portalId, ModelQuery.builder()
          .addCondition(DSL.field(DSL.name("domain"), String.class).eq(domain))
          .addCondition(DSL.field(DSL.name("published_at"), Long.class).isNotNull())
          .whereNotDeleted()
          .asQuery());
    }

    // Sorted by published_at descending, so the most recent publish for this publish id comes
    // first.
    public List<ContentStagingLog> findPublishedByPublishId(int portalId, long publishId) {
      return listFor(portalId, ModelQuery.builder()
          .addCondition(DSL.field(DSL.name("publish_id"), Long.class).eq(publishId))
          .addCondition(DSL.field(DSL.name("published_at"), Long.class).isNotNull())
          .whereNotDeleted()
          .addSortField(DSL.field(DSL.name("published_at"), Long.class).desc())
          .asQuery());
    }

    // Sorts by published_at descending and takes the first, so with publishes at 1000 and 2000 the
    // 2000 entry is returned. Returns null rather than an empty Optional when nothing matches, so
    // callers must check for null.
    public ContentStagingLog findLatestPublished(int portalId, long stagedPageId, String domain) {
      return findFirst(portalId, ModelQuery.builder()
          .addCondition(DSL.field(DSL.name("staged_page_id"), Long.class).eq(stagedPageId))
          .addCondition(DSL.field(DSL.name("domain"), String.class).eq(domain))
          .addCondition(DSL.field(DSL.name("published_at"), Long.class).isNotNull())
          .whereNotDeleted()
          .addSortField(DSL.field(DSL.name("published_at"), Long.class).desc()))
        .orElse(null);
    }

    public void stage(int portalId, Page stagingPage, String domain) {
      // The entry's id, publish and revert fields are still null when it reaches
      // onTransitionStart.
      onTransitionStart(new ContentStagingLog(portalId, stagingPage, domain));
    }

    public void deleteStagedLogs(Page page) {
      // An unknown domain, or one that is not a staging domain, leaves every entry untouched.
      Optional<Domain> domain = domainCache.findDomain(page.getDomain());
      if (domain.isPresent() && domain.get().isStagingDomain()) {
        // Matches on staged_page_id only. If several entries exist, only the first one found is
        // passed to afterStore.
        Optional<ContentStagingLog> optionalContentStagingLog = findFirst(page.getPortalId().intValue(),
            ModelQuery.builder().addCondition(DSL.field(DSL.name("staged_page_id"), Long.class).eq(page.getId())));

        optionalContentStagingLog.ifPresent(this::afterStore);
      }
    }
    // Looks for the first not-deleted, not-yet-reverted entry for the page on any domain. Empty
    // optionals become null columns; for example, an empty replacedPageId leaves replaced_page_id
    // null.
    public void markPublished(Page page, Optional<Long> replacedPageId, Optional<Long> publishId, long publishedAt) {
      Optional<ContentStagingLog> stagingLog = findFirst(
          page.getPortalId().intValue(),
          ModelQuery.builder()
            .addCondition(DSL.field(DSL.name("staged_page_id"), Long.class).eq(page.getId()))
            .addCondition(DSL.field(DSL.name("reverted_at"), Long.class).isNull())
            .whereNotDeleted()
            .asQuery()
      );

      // With no matching entry the call does nothing.
      if (stagingLog.isPresent()) {
        stagingLog.get().setReplacedPageId(replacedPageId.orElse(null));
        stagingLog.get().setPublishedSlug(page.getSlug());
        stagingLog.get().setPublishedAt(publishedAt);
        stagingLog.get().setPublishId(publishId.orElse(null));
        // Overwrites domain with the page's current domain, so the entry records where the page
        // was published, not where it was staged.
        stagingLog.get().setDomain(page.getDomain());
        deleteModel(stagingLog.get());
      }
    }

    // Only an entry already published on this domain and not yet reverted qualifies. A second call
    // after a successful revert finds nothing and changes nothing.
    public void markReverted(Page page, String domain) {
      Optional<ContentStagingLog> stagingLog = findFirst(
          page.getPortalId().intValue(),
          ModelQuery.builder()
            .addCondition(DSL.field(DSL.name("staged_page_id"), Long.class).eq(page.getId()))
            .addCondition(DSL.field(DSL.name("domain"), String.class).eq(domain))
            .addCondition(DSL.field(DSL.name("published_at"), Long.class).isNotNull())
            .addCondition(DSL.field(DSL.name("reverted_at"), Long.class).isNull())
            .whereNotDeleted()
            .asQuery()
      );

      if (stagingLog.isPresent()) {
        // clearReverted needs this exact millisecond value to find the entry again.
        stagingLog.get().setRevertedAt(System.currentTimeMillis());
        deleteModel(stagingLog.get());
      }
    }

    // Clears the revert mark on the published log for this page and domain, only while it still
    // holds originalRevertedAt; a log reverted at another time is left alone.
    public void clearReverted(Page page, String domain, long originalRevertedAt) {
      // An exact match on reverted_at means an entry reverted at 5000 is cleared only when
      // originalRevertedAt is 5000.
      Optional<ContentStagingLog> stagingLog = findFirst(
          page.getPortalId().intValue(),
          ModelQuery.builder()
            .addCondition(DSL.field(DSL.name("staged_page_id"), Long.class).eq(page.getId()))
            .addCondition(DSL.field(DSL.name("domain"), String.class).eq(domain))
            .addCondition(DSL.field(DSL.name("published_at"), Long.class).isNotNull())
            .addCondition(DSL.field(DSL.name("reverted_at"), Long.class).eq(originalRevertedAt))
            .whereNotDeleted()
            .asQuery()
      );

      if (stagingLog.isPresent()) {
        // With reverted_at back to null, the entry again qualifies for markReverted and
        // markPublished.
        stagingLog.get().setRevertedAt(null);
        deleteModel(stagingLog.get());
      }
    }
}
