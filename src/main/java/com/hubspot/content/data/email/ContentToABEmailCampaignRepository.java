/*
 * Reads the links between content and A/B email campaign rows for one portal, filtered by
 * ab_test_id. Both lookups pass a ModelQuery to the inherited listFor, and the active variant also
 * requires canceled_at to equal 0.
 */
package com.hubspot.content.data.email;

import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.name;

import com.hubspot.content.Cacheable;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.data.base.BaseCosRepository;
import com.hubspot.content.model.ContentToABEmailCampaign;

import java.util.List;

import javax.inject.Inject;

public class ContentToABEmailCampaignRepository
  extends BaseCosRepository<ContentToABEmailCampaign, ContentToABEmailCampaignDAO> {

  @Inject
  public ContentToABEmailCampaignRepository(ContentToABEmailCampaignDAO dao) {
    super(dao);
  }

  /**
   * Only rows whose canceled_at is 0 match. findByAbTestId below drops that condition and so also
   * returns canceled rows.
   */
  @Cacheable
  public List<ContentToABEmailCampaign> findActiveByAbTestId(int portalId, long abTestId) {
    return listFor(
      portalId,
      ModelQuery.builder()
        .addCondition(field(name("ab_test_id"), Long.class).eq(abTestId))
        .addCondition(field(name("canceled_at"), Long.class).eq(0L))
        .asQuery()
    );
  }

  public List<ContentToABEmailCampaign> findByAbTestId(int portalId, long abTestId) {
    return listFor(
        portalId,
        ModelQuery.builder()
            .addCondition(field(name("ab_test_id"), Long.class).eq(abTestId))
            .asQuery()
    );
  }
}
