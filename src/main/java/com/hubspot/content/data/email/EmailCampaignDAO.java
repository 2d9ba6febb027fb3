/*
 * Declares the SQL for the email_campaign table: JDBI SqlObject queries and updates, plus jOOQ
 * conditions built from a model for the generic lookups in BaseDao. Every statement is scoped by
 * portal_id except the batch-window scan. EmailCampaignRepository calls the assign updates and
 * checks their returned row counts, and it calls the IN-list lookups only with non-empty
 * collections. Queries ending in canceled_at=0 return only rows whose canceled_at is 0, while
 * their unfiltered twins return every row for the key.
 */
package com.hubspot.content.data.email;

import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.name;

import com.hubspot.content.BeanProperty2;
import com.hubspot.content.BlogQueries;
import com.hubspot.content.BaseDao;
import com.hubspot.content.Cardinality;
import com.hubspot.content.FilterMode;
import com.hubspot.content.QueryBuilder;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.WorkerMarker;
import com.hubspot.content.model.EmailCampaign;
import com.hubspot.content.model.EmailCampaignIdInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.jooq.Condition;
import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;
import org.skife.jdbi.v2.sqlobject.customizers.SingleValueResult;
import org.skife.jdbi.v2.unstable.BindIn;

@BlogQueries
@RegisterMapperFactory(RowMapperFactory.class)
public abstract class EmailCampaignDAO extends BaseDao<EmailCampaign, Long> {

  public EmailCampaignDAO() {
    super(EmailCampaign.class);
  }

  /**
   * Every cardinality gets the portal_id filter, and only SINGLE adds key filters, each only when
   * the model's value is non-null. For example, a SINGLE lookup with id 9 and no api id yields the
   * conditions portal_id = p and id = 9. A SINGLE model with both keys null narrows to the portal
   * alone.
   */
  @Override
  public List<Condition> buildConditions(EmailCampaign model, Cardinality cardinality,
                                                       FilterMode filterMode, Optional<QueryBuilder<EmailCampaign>> queryBuilder) {
    List<Condition> conditions = new ArrayList<>();
    conditions.add(field(name("portal_id"), Integer.class).eq(model.getPortalId()));
    if (cardinality == Cardinality.SINGLE) {
      if (model.getId() != null) {
        conditions.add(field(name("id"), Long.class).eq(model.getId()));
      }
      if (model.getApiEmailCampaignId() != null) {
        conditions.add(field(name("api_email_campaign_id"), Long.class).equal(model.getApiEmailCampaignId()));
      }
    }
    return conditions;
  }

  /**
   * SingleValueResult makes JDBI wrap the matching row in an Optional, which is empty when no row
   * with canceled_at 0 exists for the content.
   */
  @SingleValueResult
  @SqlQuery("SELECT * FROM email_campaign WHERE portal_id=:portalId AND content_id=:contentId AND canceled_at=0")
  public abstract Optional<EmailCampaign> findActiveByContentId(@BeanProperty2("portalId") @Bind("portalId")int portalId, @Bind("contentId") Long contentId);

  @SqlQuery("SELECT * FROM email_campaign WHERE portal_id=:portalId AND content_id=:contentId")
  public abstract List<EmailCampaign> findByContentId(@BeanProperty2("portalId") @Bind("portalId")int portalId, @Bind("contentId") Long contentId);

  @SingleValueResult
  @SqlQuery("SELECT * FROM email_campaign WHERE portal_id=:portalId AND api_email_campaign_id=:api_email_campaign_id")
  public abstract Optional<EmailCampaign> findByApiEmailCampaignId(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                                                   @Bind("api_email_campaign_id") Long apiEmailCampaignId);

  /**
   * Unlike findByApiEmailCampaignId, this returns a list, so all uncanceled rows sharing one api
   * id come back.
   */
  @SqlQuery("SELECT * FROM email_campaign WHERE portal_id=:portalId AND api_email_campaign_id=:api_email_campaign_id  AND canceled_at=0")
  public abstract List<EmailCampaign> findActiveByApiEmailCampaignId(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                                                        @Bind("api_email_campaign_id") Long apiEmailCampaignId);

  /**
   * The IS NULL guard makes the update match nothing once an api id is set. The returned count is
   * therefore 0 both for a missing row and for one already assigned, so assigning 7 over an
   * existing 5 returns 0 and leaves 5 in place.
   */
  @SingleValueResult
  @SqlUpdate("UPDATE email_campaign SET api_email_campaign_id=:apiEmailCampaignId WHERE portal_id=:portalId AND id=:id AND api_email_campaign_id IS NULL")
  public abstract Integer assignApiEmailCampaignIdIfAbsent(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                                           @Bind("id") long id,
                                                           @Bind("apiEmailCampaignId") long apiEmailCampaignId);

  /**
   * Same guard for the group id: once the column holds a value, later calls return 0.
   */
  @SingleValueResult
  @SqlUpdate("UPDATE email_campaign SET api_email_campaign_group_id=:apiEmailCampaignGroupId WHERE portal_id=:portalId AND id=:id AND api_email_campaign_group_id IS NULL")
  public abstract Integer assignApiEmailCampaignGroupIdIfAbsent(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                                                @Bind("id") long id,
                                                                @Bind("apiEmailCampaignGroupId") long apiEmailCampaignGroupId);

  /**
   * There is no IS NULL guard here, so an existing value is overwritten. The boxed Long lets a
   * caller bind null, which writes SQL NULL into the column.
   */
  @SingleValueResult
  @SqlUpdate("UPDATE email_campaign SET api_email_campaign_id=:apiEmailCampaignId WHERE portal_id=:portalId AND id=:id")
  public abstract Integer assignApiEmailCampaignId(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                                   @Bind("id") long id,
                                                   @Bind("apiEmailCampaignId") Long apiEmailCampaignId);

  @SingleValueResult
  @SqlUpdate("UPDATE email_campaign SET api_email_campaign_group_id=:apiEmailCampaignGroupId WHERE portal_id=:portalId AND id=:id")
  public abstract Integer assignApiEmailCampaignGroupId(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                                        @Bind("id") long id,
                                                        @Bind("apiEmailCampaignGroupId") Long apiEmailCampaignGroupId);

  /**
   * BindIn expands the collection into the IN list, and the repository returns early on empty
   * input so that list is never empty from there. Only four id columns are selected and mapped
   * into EmailCampaignIdInfo.
   */
  @ReadFromSlave
  @SqlQuery("SELECT portal_id, api_email_campaign_id, api_email_campaign_group_id, content_id FROM email_campaign WHERE portal_id=:portalId AND api_email_campaign_id IN ( <emailCampaignIds> )")
  public abstract List<EmailCampaignIdInfo> findIdInfosByApiEmailCampaignIds(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                                                             @BindIn("emailCampaignIds") Collection<Long> emailCampaignIds);

  @ReadFromSlave
  @SqlQuery("SELECT portal_id, api_email_campaign_id, api_email_campaign_group_id, content_id FROM email_campaign WHERE portal_id=:portalId AND api_email_campaign_group_id IN ( <emailCampaignGroupIds> )")
  public abstract List<EmailCampaignIdInfo> findIdInfosByApiEmailCampaignGroupIds(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                                                                  @BindIn("emailCampaignGroupIds") Collection<Long> emailCampaignGroupIds);

  /**
   * Scans all portals, not one: BETWEEN includes both start and end, canceled rows are skipped,
   * and ordering by portal_id keeps each portal's rows together. Only four columns are read, so
   * other fields of each returned EmailCampaign are not read from the table.
   */
  @ReadFromSlave
  @WorkerMarker
  @SqlQuery("SELECT portal_id, content_id, api_email_campaign_id, batch_processing_started_at " +
      "FROM email_campaign WHERE canceled_at = 0 AND batch_processing_started_at BETWEEN :start AND :end ORDER BY portal_id")
  public abstract Iterable<EmailCampaign> findByBatchProcessingStartedBetween(@Bind("start") long start,
                                                                              @Bind("end") long end);

}
