/*
 * Declares JDBI SQL queries over ab_email_campaign, joined with content_to_ab_email_campaign and
 * contents, to move between A/B test ids, email campaign ids and content ids. Every query except
 * findPendingBetweenTimes is scoped to one portal. Most queries require canceled_at=0 on at least
 * one of the joined tables. Collection parameters are expanded into IN lists through @BindIn.
 */
package com.hubspot.content.data.email;

import com.hubspot.content.BaseDao;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.BlogQueries;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.WorkerMarker;
import com.hubspot.content.model.ABCombinedEmailCampaignInfo;
import com.hubspot.content.model.ABEmailCampaign;
import com.hubspot.content.model.ABEmailCampaignIdInfo;
import com.hubspot.content.model.ContentToABEmailCampaign;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;
import org.skife.jdbi.v2.unstable.BindIn;

@BlogQueries
@RegisterMapperFactory(RowMapperFactory.class)
public abstract class ABEmailCampaignDAO extends BaseDao<ABEmailCampaign, Long> {

  /**
   * Only findByPortalAndAbTestId uses this list. The other queries name their own columns or
   * select *.
   */
  private static final String SELECT_COLUMNS = "id, portal_id, ab_test_id, campaign_group_id, published_at, canceled_at, processing_state, processing_completed, processing_updated_at, sampling_insignificant, winning_email_campaign_id, sample_size_insignificant, num_included, polling_uid, polling_updated_at, winner_exec_time, processing_completed_at, meta";

  public ABEmailCampaignDAO() {
    super(ABEmailCampaign.class);
  }

  /**
   * Returns the campaign whatever its canceled_at value, unlike findActiveByAbTestId.
   */
  @ReadFromSlave
  @SqlQuery("SELECT " + SELECT_COLUMNS + " FROM ab_email_campaign WHERE portal_id=:portalId AND ab_test_id=:abTestId")
  public abstract ABEmailCampaign findByPortalAndAbTestId(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                                          @Bind("abTestId") long abTestId);

  /**
   * Matches an id that is either a linked member campaign or the campaign group, so passing a
   * group id also finds its test. Only links with canceled_at=0 count, and the result is one Long,
   * not a list.
   */
  @ReadFromSlave
  @SqlQuery("SELECT e_c.ab_test_id " +
      "FROM " +
      "    ab_email_campaign as e_c JOIN content_to_ab_email_campaign as c_c " +
      "    ON c_c.ab_test_id=e_c.ab_test_id " +
      "WHERE " +
      "    (c_c.email_campaign_id=:emailCampaignId or e_c.campaign_group_id=:emailCampaignId) AND " +
      "    c_c.portal_id=:portalId AND " +
      "    c_c.canceled_at=0 AND " +
      "    e_c.portal_id=:portalId")
  public abstract Long findAbTestIdByEmailCampaignId(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                                     @Bind("emailCampaignId") long emailCampaignId);

  /**
   * One row per content linked to each given test, carrying that content's ab_status. Only the
   * campaign row's canceled_at is checked here, not the link row's.
   */
  @ReadFromSlave
  @SqlQuery(" SELECT c_c.portal_id, c_c.ab_test_id, e_c.winning_email_campaign_id, c_c.content_id, c_c.email_campaign_id, e_c.campaign_group_id, c.ab_status " +
      " FROM content_to_ab_email_campaign as c_c " +
      "INNER JOIN ab_email_campaign e_c ON c_c.ab_test_id = e_c.ab_test_id " +
      "INNER JOIN contents as c ON c.id = c_c.content_id " +
      "WHERE " +
      "    c_c.portal_id=:portalId AND " +
      "    e_c.portal_id=:portalId AND " +
      "    c.portal_id=:portalId AND " +
      "    e_c.canceled_at = 0 AND " +
      "    c_c.ab_test_id IN (<abTestIds>)")
  public abstract List<ABEmailCampaignIdInfo> findIdInfoByAbTestIds(
      @BeanProperty2("portalId") @Bind("portalId") int portalId,
      @BindIn("abTestIds") Set<Long> abTestIds);

  /**
   * The join means a test is returned only if the portal has a link row for it, and only the
   * campaign row must be uncanceled. With two link rows the same campaign row appears twice in the
   * join.
   */
  @ReadFromSlave
  @SqlQuery(" SELECT e_c.* " +
      "FROM content_to_ab_email_campaign as c_c INNER JOIN ab_email_campaign e_c " +
      "    ON c_c.ab_test_id = e_c.ab_test_id " +
      "WHERE " +
      "    c_c.portal_id=:portalId AND " +
      "    e_c.canceled_at = 0 AND " +
      "    c_c.ab_test_id=:abTestId")
  public abstract ABEmailCampaign findActiveByAbTestId(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                                       @Bind("abTestId") long abTestId);

  /**
   * Uncanceled links of one test. The repository scans these in memory for a campaign id.
   */
  @ReadFromSlave
  @SqlQuery("select portal_id, id, content_id, canceled_at, email_campaign_id, ab_test_id " +
      "from content_to_ab_email_campaign " +
      "where portal_id=:portalId and ab_test_id=:abTestId and canceled_at=0")
  public abstract List<ContentToABEmailCampaign> findContentToCampaignsByAbTestId(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                                                                  @Bind("abTestId") long abTestId);

  /**
   * Self-joins the link table. cca is limited to the content whose ab_status is 'master', and ccb
   * to any other content in the same test. A two-variant test therefore yields one row with master
   * and variant ids side by side. A test matches when its group id, its master campaign id or its
   * variant campaign id is in the list.
   */
  @ReadFromSlave
  @SqlQuery("SELECT ec.portal_id, ec.winning_email_campaign_id, ec.campaign_group_id, " +
      "cca.email_campaign_id AS master_email_campaign_id, ccb.email_campaign_id AS variant_email_campaign_id, " +
      "cca.content_id AS master_content_id, ccb.content_id AS variant_content_id, cca.ab_test_id " +
      "FROM ab_email_campaign AS ec " +
      "INNER JOIN content_to_ab_email_campaign as cca " +
      "ON ec.ab_test_id=cca.ab_test_id " +
      "INNER JOIN content_to_ab_email_campaign AS ccb " +
      "ON ec.ab_test_id=ccb.ab_test_id AND cca.content_id!=ccb.content_id " +
      "INNER JOIN contents AS c " +
      "ON cca.content_id=c.id " +
      "WHERE ec.portal_id=:portalId AND cca.portal_id=:portalId AND ccb.portal_id=:portalId AND c.portal_id=:portalId AND " +
      "ec.canceled_at=0 AND " +
      "cca.canceled_at=0 AND " +
      "ccb.canceled_at=0 AND " +
      "c.ab_status='master' AND " +
      "(ec.campaign_group_id IN (<emailCampaignIds>) OR " +
      "cca.email_campaign_id IN (<emailCampaignIds>) OR " +
      "ccb.email_campaign_id IN (<emailCampaignIds>))")
  public abstract List<ABCombinedEmailCampaignInfo> findCombinedInfoByEmailCampaignIds(
      @BeanProperty2("portalId") @Bind("portalId") int portalId,
      @BindIn("emailCampaignIds") Collection<Long> emailCampaignIds);

  /**
   * Unlike the combined query, this returns one row per linked content with its ab_status, so a
   * matching two-variant test yields two rows.
   */
  @ReadFromSlave
  @SqlQuery("SELECT ec.portal_id, ec.winning_email_campaign_id, ec.campaign_group_id, " +
      "cc.email_campaign_id, cc.content_id, cc.ab_test_id, c.ab_status " + // no columns with same names
      "FROM ab_email_campaign as ec, content_to_ab_email_campaign as cc, contents as c " +
      "WHERE ec.portal_id=:portalId AND cc.portal_id=:portalId AND c.portal_id=:portalId AND " +
      "ec.canceled_at=0 AND cc.canceled_at=0 AND " +
      "cc.ab_test_id=ec.ab_test_id AND " +
      "c.id=cc.content_id AND " +
      "(ec.campaign_group_id IN (<emailCampaignIds>) OR cc.email_campaign_id IN (<emailCampaignIds>))")
  public abstract List<ABEmailCampaignIdInfo> findIdInfoByEmailCampaignIds(@BeanProperty2("portalId") @Bind("portalId") int portalId,
      @BindIn("emailCampaignIds") Collection<Long> emailCampaignIds);

  /**
   * Not portal-scoped. processing_state must be empty or one of the three listed states, and
   * published_at must lie strictly between the bounds. With bounds 100 and 200, a campaign
   * published at 150 is returned, but one published at 100 or 200 is not.
   */
  @WorkerMarker
  @ReadFromSlave
  @SqlQuery("SELECT * FROM ab_email_campaign WHERE processing_state IN" +
      " ('', 'INITIALIZING', 'ERROR_WILL_RETRY', 'WAITING')" +
      " AND published_at > :startTime" +
      " AND published_at < :endTime")
  public abstract Iterable<ABEmailCampaign> findPendingBetweenTimes(@Bind("startTime") long startTime,
                                         @Bind("endTime") long endTime);
}
