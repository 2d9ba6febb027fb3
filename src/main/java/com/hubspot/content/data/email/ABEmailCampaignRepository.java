/*
 * Wraps the A/B email campaign DAO with portal-scoped lookups and resolves an email's test and
 * campaign id to the matching email content through EmailContentRepository. Empty id collections
 * return an empty list before any query runs. findContentIdByEmailCampaign and
 * findActiveByAbTestId are marked @Cacheable.
 */
package com.hubspot.content.data.email;

import com.hubspot.content.Cacheable;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.data.base.BaseCosRepository;
import com.hubspot.content.data.content.EmailContentRepository;
import com.hubspot.content.model.ABCombinedEmailCampaignInfo;
import com.hubspot.content.model.ABEmailCampaign;
import com.hubspot.content.model.ABEmailCampaignIdInfo;
import com.hubspot.content.model.ContentToABEmailCampaign;
import com.hubspot.content.model.Email;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.jooq.impl.DSL;

public class ABEmailCampaignRepository extends BaseCosRepository<ABEmailCampaign, ABEmailCampaignDAO> {

  private final EmailContentRepository emailContentRepository;

  @Inject
  public ABEmailCampaignRepository(ABEmailCampaignDAO dao,
                                   EmailContentRepository emailRepository) {
    super(dao);
    this.emailContentRepository = emailRepository;
  }

  public Optional<Email> findEmailForAbTest(Email email, long emailCampaignId) {
    // Uses the email's own portal and abTestId, so the email must have an abTestId. The result is
    // empty when no uncanceled link carries the campaign id or the content is not found.
    return findContentIdByEmailCampaign(email.getPortalId().intValue(), email.getAbTestId().longValue(), emailCampaignId).flatMap(contentId ->
      emailContentRepository.findById(email.getPortalId().intValue(), contentId)
    );
  }

  @Cacheable
  public Optional<Long> findContentIdByEmailCampaign(int portalId, long abTestId, long emailCampaignId) {
    // Loads all uncanceled links of the test and keeps one whose campaign id equals
    // emailCampaignId. Because of findAny, any one of several matches may be returned.
    return getDao().findContentToCampaignsByAbTestId(portalId, abTestId).stream()
        .filter(abTestToCampaign -> abTestToCampaign.getEmailCampaignId().longValue() == emailCampaignId)
        .map(ContentToABEmailCampaign::getContentId)
        .findAny();
  }

  public List<ABEmailCampaignIdInfo> findIdInfoByEmailCampaignIds(int portalId, Collection<Long> emailCampaignIds) {
    // Returning early avoids sending an empty IN () list to the DAO's query.
    if (emailCampaignIds.isEmpty()) {
      return Collections.emptyList();
    }
    return getDao().findIdInfoByEmailCampaignIds(portalId, emailCampaignIds);
  }

  public List<ABCombinedEmailCampaignInfo> findCombinedInfoByEmailCampaignIds(int portalId, Collection<Long> emailCampaignIds) {
    // Returning early avoids sending an empty IN () list to the DAO's query.
    if (emailCampaignIds.isEmpty()) {
      return Collections.emptyList();
    }
    return getDao().findCombinedInfoByEmailCampaignIds(portalId, emailCampaignIds);
  }

  public Iterable<ABEmailCampaign> findPendingBetweenTimes(long startTime, long endTime) {
    return getDao().findPendingBetweenTimes(startTime, endTime);
  }

  /**
   * Runs the same query as findFirstActiveByAbTestId. Results
   * here are cached.
   */
  @Cacheable
  public Optional<ABEmailCampaign> findActiveByAbTestId(int portalId, long abTestId) {
    return findFirstActiveByAbTestId(portalId, abTestId);
  }

  public Optional<ABEmailCampaign> findFirstActiveByAbTestId(int portalId, long abTestId) {
    // Filters ab_email_campaign directly on ab_test_id and canceled_at=0 within the portal,
    // without the link-table join used by the DAO's findActiveByAbTestId. If several rows match,
    // the first one found is returned.
    return findFirst(portalId, ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("ab_test_id"), Long.class).eq(abTestId))
        .addCondition(DSL.field(DSL.name("canceled_at"), Long.class).eq(0L)));
  }
}
