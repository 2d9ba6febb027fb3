/*
 * Wraps EmailCampaignDAO with portal-scoped lookups built as ModelQuery conditions for the
 * inherited findFirst and listFor. It also provides assign methods that write an api campaign id
 * or group id column. Each assign runs a DAO update and throws when that update reports 0 rows;
 * otherwise it calls deleteModel on the passed object and re-reads the row by id to return it. As
 * a LifecycleHandler, its applyDefaults resets a campaign's batch-call fields.
 */
package com.hubspot.content.data.email;

import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.name;

import com.google.inject.Inject;
import com.hubspot.content.DbRole;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.Model;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.data.base.BaseCosRepository;
import com.hubspot.content.model.EmailCampaign;
import com.hubspot.content.model.EmailCampaignIdInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class EmailCampaignRepository extends BaseCosRepository<EmailCampaign, EmailCampaignDAO>
  implements LifecycleHandler {

  @Inject
  public EmailCampaignRepository(EmailCampaignDAO dao) {
    super(dao);
  }

  /**
   * Matches canceled and uncanceled rows alike, returning whichever row findFirst yields.
   */
  public Optional<EmailCampaign> findByApiEmailCampaignId(int portalId, long apiEmailCampaignId) {
    return findFirst(
      portalId,
      ModelQuery.builder()
        .addCondition(field(name("api_email_campaign_id"), Long.class).eq(apiEmailCampaignId))
        .asQuery()
    );
  }

  public Optional<EmailCampaign> findActiveByContentId(int portalId, long contentId) {
    return findFirst(portalId, ModelQuery.builder()
      .addCondition(field(name("content_id"), Long.class).eq(contentId))
      .addCondition(field(name("canceled_at"), Long.class).eq(0L))
      .asQuery());
  }

  public Optional<EmailCampaign> findFirstActiveByContentId(int portalId, long contentId) {
    return findFirst(portalId, ModelQuery.builder()
      .addCondition(field(name("content_id"), Long.class).eq(contentId))
      .addCondition(field(name("canceled_at"), Long.class).eq(0L))
      .asQuery());
  }

  /**
   * Includes canceled rows, unlike the two content lookups above.
   */
  public List<EmailCampaign> findAllByContentId(int portalId, long contentId) {
    return listFor(portalId,
      ModelQuery.builder().addCondition(field(name("content_id"), Long.class).eq(contentId)).asQuery());
  }

  /**
   * The guarded update returns 0 when the row is missing or already has an api id, and that case
   * becomes a RuntimeException instead of a silent no-op. getId() is unboxed into the DAO's long
   * parameter, so a campaign with a null id throws NullPointerException before any update.
   */
  public EmailCampaign assignApiEmailCampaignId(EmailCampaign emailCampaign, long apiEmailCampaignId) {
    if (getDao().assignApiEmailCampaignIdIfAbsent(emailCampaign.getPortalId(), emailCampaign.getId(), apiEmailCampaignId)
      == 0) {
      throw new RuntimeException("Failed to assign apiEmailCampaignId to EmailCampaign object");
    }
    // deleteModel runs on the passed object before the row is read back by id. The fresh read is
    // what gets returned, so the caller gets the stored column rather than the unchanged input,
    // and get() fails if no row is found.
    deleteModel(emailCampaign);
    return (EmailCampaign) findOptionalById(emailCampaign.getPortalId(), emailCampaign.getId()).get();
  }

  public EmailCampaign assignApiEmailCampaignGroupId(EmailCampaign emailCampaign, long apiEmailCampaignGroupId) {
    if (getDao().assignApiEmailCampaignGroupIdIfAbsent(emailCampaign.getPortalId(), emailCampaign.getId(), apiEmailCampaignGroupId)
        == 0) {
      throw new RuntimeException("Failed to assign apiEmailCampaignGroupId to EmailCampaign object");
    }
    deleteModel(emailCampaign);
    return (EmailCampaign) findOptionalById(emailCampaign.getPortalId(), emailCampaign.getId()).get();
  }

  /**
   * Same flow as above but through the unguarded update: an existing id is replaced, and a null
   * argument is passed through to the column.
   */
  public EmailCampaign assignApiEmailCampaignIdObject(EmailCampaign emailCampaign, Long apiEmailCampaignId) {
    if (getDao().assignApiEmailCampaignId(emailCampaign.getPortalId(), emailCampaign.getId(), apiEmailCampaignId)
        == 0) {
      throw new RuntimeException("Failed to assign apiEmailCampaignId to EmailCampaign object");
    }
    deleteModel(emailCampaign);
    return (EmailCampaign) findOptionalById(emailCampaign.getPortalId(), emailCampaign.getId()).get();
  }

  public EmailCampaign assignApiEmailCampaignGroupIdObject(EmailCampaign emailCampaign, Long apiEmailCampaignGroupId) {
    if (getDao().assignApiEmailCampaignGroupId(emailCampaign.getPortalId(), emailCampaign.getId(), apiEmailCampaignGroupId)
        == 0) {
      throw new RuntimeException("Failed to assign apiEmailCampaignGroupId to EmailCampaign object");
    }
    deleteModel(emailCampaign);
    return (EmailCampaign) findOptionalById(emailCampaign.getPortalId(), emailCampaign.getId()).get();
  }

  public List<EmailCampaign> findActiveByContentIds(int portalId, List<Long> contentIds) {
    return listFor(portalId, ModelQuery.builder()
      .addCondition(field(name("content_id"), Long.class).in(contentIds))
      .addCondition(field(name("canceled_at"), Long.class).eq(0L))
      .asQuery());
  }

  public List<EmailCampaignIdInfo> findIdInfosByApiEmailCampaignIds(int portalId, Collection<Long> apiEmailCampaignIds) {
    // Short-circuits empty input so the DAO's BindIn IN list is never empty.
    if (apiEmailCampaignIds.isEmpty()) {
      return Collections.emptyList();
    }
    return getDao().findIdInfosByApiEmailCampaignIds(portalId, apiEmailCampaignIds);
  }

  public List<EmailCampaignIdInfo> findIdInfosByApiEmailCampaignGroupIds(int portalId, Collection<Long> apiEmailCampaignGroupIds) {
    if (apiEmailCampaignGroupIds.isEmpty()) {
      return Collections.emptyList();
    }
    return getDao().findIdInfosByApiEmailCampaignGroupIds(portalId, apiEmailCampaignGroupIds);
  }

  @Override
  public DbRole getDbForReads() {
    return DbRole.MASTER;
  }

  /**
   * Resets the batch state to not completed, call time 0, empty result and status PreCallBatchApi,
   * and stamps statusChangedAt with the current epoch milliseconds. It only mutates the given
   * object and saves nothing.
   */
  public void prepareForBatchApiCall(EmailCampaign emailCampaign) {
    emailCampaign.setBatchCompleted(false);
    emailCampaign.setBatchEmailApiCallAt(0L);
    emailCampaign.setStatus("PreCallBatchApi");
    emailCampaign.setBatchApiResult("");
    emailCampaign.setStatusChangedAt(System.currentTimeMillis());
  }

  /**
   * Casts without checking, so a model that is not an EmailCampaign throws ClassCastException.
   */
  @Override
  public void applyDefaults(Model model) {
    prepareForBatchApiCall((EmailCampaign) model);
  }
}
