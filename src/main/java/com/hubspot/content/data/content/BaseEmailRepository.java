/*
 * Email specialisation of the content repository, bound by default to EmailContentRepository
 * through Guice's ImplementedBy. It adds a lookup by campaign id that delegates to EmailDAO and
 * returns an Optional.
 */
package com.hubspot.content.data.content;

import com.google.inject.ImplementedBy;
import com.google.inject.Provider;
import com.hubspot.content.data.URLBuilder;
import com.hubspot.content.model.Email;

import java.util.Optional;

@ImplementedBy(EmailContentRepository.class)
public abstract class BaseEmailRepository extends BaseContentRepository<Email, EmailDAO> {

  public BaseEmailRepository(EmailDAO dao, Provider<URLBuilder> urlBuilder) {
    super(dao, urlBuilder);
  }

  public Optional<Email> findByCampaignId(int portalId, Long campaignId) {
    return getDao().findOptionalByCampaignId(portalId, campaignId);
  }
}
