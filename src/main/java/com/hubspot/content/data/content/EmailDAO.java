/*
 * JDBI SQL-object DAO for email rows in the shared contents table. Abstract methods carry their
 * SQL in annotations and JDBI supplies their implementations. A few concrete methods adapt
 * arguments (LIKE escaping, state lists, timestamps, Optional wrapping) before delegating to those
 * queries. Campaign-aware queries are built from shared string constants that outer-join the
 * campaign tables and choose a campaign id with COALESCE. The StringTemplate locator lets the
 * <ids>, <states> and <rssEmailIds> placeholders expand from @BindIn collections, and
 * buildConditions pins generic example-based queries to the email category.
 */
package com.hubspot.content.data.content;

import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.Sets;
import com.google.seventeen.common.escape.Escapers;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.Cardinality;
import com.hubspot.content.FilterMode;
import com.hubspot.content.QueryBuilder;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.ABStatus;
import com.hubspot.content.model.AutomatedEmailSummary;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.EmailType;
import com.hubspot.content.model.RssEmailData;
import com.hubspot.content.model.RssEmailId;
import com.hubspot.content.model.State;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.jooq.Condition;
import org.jooq.impl.DSL;
import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.SqlUpdate;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;
import org.skife.jdbi.v2.sqlobject.stringtemplate.UseStringTemplate3StatementLocator;
import org.skife.jdbi.v2.unstable.BindIn;

@UseStringTemplate3StatementLocator
@RegisterMapperFactory(value = RowMapperFactory.class)
public abstract class EmailDAO extends BaseContentDAO<Email> {

  /**
   * Escapes LIKE wildcards with '!' to match the ESCAPE '!' clauses below, and doubles '!' itself
   * so a literal bang is not read as an escape; for example 50%_off! becomes 50!%!_off!!.
   */
  private final static com.google.seventeen.common.escape.Escaper LIKE_ESCAPER = Escapers.builder()
      .addEscape('%', "!%")
      .addEscape('_', "!_")
      .addEscape('!', "!!")
      .build();

  /**
   * Campaign group id for a row: the first non-null of the A/B campaign's group id, the API group
   * id, the API campaign id and finally the email_campaign row id. An email with no live campaign
   * row on any join yields NULL.
   */
  private static final String CAMPAIGN_GROUP_ID_EXPR = "" +
     "COALESCE(" +
         "ab_email_campaign.campaign_group_id, " +
         "email_campaign.api_email_campaign_group_id, " +
         "email_campaign.api_email_campaign_id, " +
         "email_campaign.id" +
     ")";

  /**
   * Like CAMPAIGN_GROUP_ID_EXPR but without the API group id, so a plain email resolves to its own
   * API campaign id; findByCampaignId matches against this value.
   */
  private static final String CAMPAIGN_ID_EXPR = "COALESCE(ab_email_campaign.campaign_group_id, email_campaign.api_email_campaign_id, email_campaign.id)";

  /**
   * FROM-clause fragment whose outer joins keep emails that have no campaign, while each join
   * ignores rows whose canceled_at is non-zero. The A/B campaign is reached through
   * content_to_ab_email_campaign by ab_test_id, and callers must supply the WHERE clause.
   */
  private static final String CAMPAIGN_JOINS =
        "contents " +
        " LEFT OUTER JOIN email_campaign" +
        " ON (contents.portal_id = email_campaign.portal_id AND contents.id = email_campaign.content_id AND email_campaign.canceled_at = 0)" +
        "  LEFT OUTER JOIN content_to_ab_email_campaign" +
        " ON (contents.portal_id = content_to_ab_email_campaign.portal_id AND contents.id = content_to_ab_email_campaign.content_id AND content_to_ab_email_campaign.canceled_at = 0)" +
        "  LEFT OUTER JOIN ab_email_campaign" +
        " ON (content_to_ab_email_campaign.portal_id = ab_email_campaign.portal_id AND content_to_ab_email_campaign.ab_test_id = ab_email_campaign.ab_test_id AND ab_email_campaign.canceled_at = 0)";

  /**
   * Summary columns with email_campaign_id aliased from the group-id expression. The string ends
   * in a dangling AND, so the caller must append one more condition, and <states> only expands in
   * a StringTemplate-located query.
   */
  private static final String SELECT_SUMMARY_SQL = "SELECT contents.id, " +
      CAMPAIGN_GROUP_ID_EXPR + " email_campaign_id, " +
      "contents.portal_id, " +
      "name, state, subcategory, slug, author_name, updated, contents.created, preview_key, " +
      "contents.meta, " +
      "contents.ab_test_id " +
      "FROM " +
      CAMPAIGN_JOINS +
      "WHERE contents.portal_id = :portalId AND state IN (<states>) AND ";

  /**
   * Trailing clause for summary queries: it keeps only rows that resolve to a campaign group and
   * are not deleted, then orders by name and pages with :limit and :offset.
   */
  private static final String ACTIVE_CAMPAIGN_PAGE_SQL =
      CAMPAIGN_GROUP_ID_EXPR + " IS NOT NULL AND contents.deleted_at = 0 ORDER BY name LIMIT :limit OFFSET :offset";

  public EmailDAO() {
    super(Email.class);
  }

  /**
   * Builds a fresh mutable set on every call, so a caller that modifies the result cannot affect
   * later calls.
   */
  @Override
  public Set<String> getPlainColumnNames() {
    return Sets.newHashSet("analytics_page_id",
        "ab_status",
        "ab_test_id",
        "archived",
        "author_name",
        "campaign",
        "category_id",
        "ctas",
        "deleted_at",
        "domain",
        "flex_areas",
        "folder_id",
        "freeze_date",
        "is_draft",
        "meta",
        "name",
        "preview_key",
        "processing_status",
        "publish_date",
        "rss_email_id",
        "slug",
        "state",
        "subcategory",
        "template_path",
        "updated",
        "widgetcontainers",
        "widget_containers",
        "widgets"
    );
  }

  /**
   * Bulk fetch of full rows for the given ids within one portal; ids that belong to another portal
   * are omitted rather than causing a failure.
   */
  @ReadFromSlave
  @SqlQuery("SELECT * FROM contents WHERE portal_id=:portalId AND id IN ( <ids> )")
  public abstract List<Email> findByIds(@Bind("portalId") @BeanProperty2("portalId") int portalId, @BindIn("ids") Iterable<Long> emailIds);

  /**
   * Same lookup, but only the listed columns are read, so other Email fields are not loaded from
   * the database.
   */
  @ReadFromSlave
  @SqlQuery("SELECT portal_id, id, name, campaign, ab_test_id, meta FROM contents WHERE portal_id=:portalId AND id IN ( <ids> )")
  public abstract List<Email> findSummariesByIds(@Bind("portalId") @BeanProperty2("portalId") int portalId, @BindIn("ids") Iterable<Long> emailIds);

  /**
   * Wraps the protected query, which yields null when no row matches, in an Optional.
   */
  public Optional<Email> findOptionalByCampaignId(@BeanProperty2("portalId") int portalId, long emailCampaignId) {
    return Optional.ofNullable(findByCampaignId(portalId, emailCampaignId));
  }

  /**
   * Finds the email whose CAMPAIGN_ID_EXPR equals the id, so the argument may be an A/B campaign
   * group id, an API campaign id or an email_campaign row id. deleted_at is selected but not
   * filtered, so deleted emails are returned too.
   */
  @ReadFromSlave
  @SqlQuery(
      "SELECT contents.id, " + CAMPAIGN_ID_EXPR + " email_campaign_id, " +
      "contents.portal_id, " +
      "name, state, subcategory, slug, author_name, updated, contents.created, preview_key, " +
      "contents.publish_date, " +
      "contents.meta, " +
      "contents.rss_email_id, " +
      "deleted_at " +
      "FROM " + CAMPAIGN_JOINS +
      "WHERE contents.portal_id = :portalId AND " + CAMPAIGN_ID_EXPR + " = :emailCampaignId"
  )
  protected abstract Email findByCampaignId(@Bind("portalId") @BeanProperty2("portalId") int portalId, @Bind("emailCampaignId") long emailCampaignId);

  /**
   * Newest frozen email per RSS email: the inner query takes MAX(freeze_date) for each
   * rss_email_id, and the join back to contents recovers that row's id. When two rows share the
   * maximum freeze_date, both are returned; ORDER BY NULL only drops the sort implied by GROUP BY.
   */
  @ReadFromSlave @SqlQuery(
      " SELECT      c2.id, c2.rss_email_id" +
      " FROM (" +
      "     SELECT" +
      "          MAX(freeze_date) freeze_date_max," +
      "          portal_id," +
      "          rss_email_id" +
      "     FROM contents" +
      "     WHERE" +
      "         portal_id=:portalId" +
      "         AND rss_email_id in (<rssEmailIds>)" +
      "     GROUP BY portal_id, rss_email_id" +
      "     ORDER BY NULL" +
      " ) c1 INNER JOIN contents c2 ON" +
      "     c2.portal_id = c1.portal_id" +
      "     AND c2.rss_email_id = c1.rss_email_id" +
      "     AND c2.freeze_date = c1.freeze_date_max"
  )
  public abstract List<RssEmailId> findLatestByRssEmailIds(@Bind("portalId") @BeanProperty2("portalId") int portalId,
      @BindIn("rssEmailIds") Collection<Long> rssEmailIds);

  /**
   * Substring name search over non-RSS emails in the given states that have a campaign group and
   * are not deleted. The pattern must already be escaped, since the query declares ESCAPE '!'.
   */
  @ReadFromSlave
  @SqlQuery("/*st4*/ " + SELECT_SUMMARY_SQL + "contents.rss_email_id IS NULL AND name LIKE :nameLikeExpression ESCAPE '!' AND " +
      CAMPAIGN_GROUP_ID_EXPR + " IS NOT NULL AND contents.deleted_at = 0 ORDER BY name LIMIT :limit OFFSET :offset")
  abstract List<Email> queryByNameLike(@Bind("portalId") @BeanProperty2("portalId") int portalId,
      @BindIn("states") Collection<String> includedStates,
      @Bind("nameLikeExpression") String nameLikeExpression,
      @Bind("limit") int limit,
      @Bind("offset") int offset);

  /**
   * Builds the state filter and the pattern for queryByNameLike. For example, name a_b with
   * onlyPublished false searches %a!_b% across the batch, automated and A/B states, excluding
   * PUBLISHED_AB_VARIANT. A null name becomes %%, which matches any non-null name.
   */
  public List<Email> findByName(@BeanProperty2("portalId") int portalId,
      final String name, final boolean onlyPublished, int limit, int offset) {
    final Collection<String> includedStates = EmailType.toStateNames(EnumSet.of(
        EmailType.BATCH_EMAIL,
        EmailType.AUTOMATED_EMAIL,
        EmailType.AB_EMAIL
    ));

    // Collections2.filter returns a lazy view over includedStates, which is evaluated when the
    // collection is iterated to expand <states>.
    return queryByNameLike(
        portalId,
        onlyPublished ? EmailType.getPublishedStateNames() : Collections2.filter(includedStates,
            stateName -> !stateName.equals(State.PUBLISHED_AB_VARIANT.name())),
        "%" + escapeLike(name) + "%", limit, offset
    );
  }

  /**
   * Writes the state, processing status and draft flag together and returns the affected row
   * count, which is 0 when the id is not in that portal. Unlike updateState, it leaves updated
   * untouched.
   */
  @SqlUpdate("UPDATE contents SET state=:state, processing_status=:processing_status, is_draft=:isDraft WHERE portal_id=:portal_id AND id=:id")
  public abstract Integer updateStateAndDraft(@BeanProperty2("portalId") @Bind("portal_id") int portalId, @Bind("id") long emailId,
                                              @Bind("state") String state, @Bind("isDraft") boolean isDraft,
                                              @Bind("processing_status") String processing_status);

  /**
   * Stamps updated with the current wall-clock milliseconds, so every state change also bumps the
   * row's modification time.
   */
  public Integer updateState(@BeanProperty2("portalId") int portalId, long emailId, final String state, final String processing_status) {
    return updateStateWithTimestamp(portalId, emailId, state, processing_status, System.currentTimeMillis());
  }

  @SqlUpdate("UPDATE contents SET state=:state, processing_status=:processing_status, updated=:updated WHERE id=:id AND portal_id=:portal_id")
  protected abstract Integer updateStateWithTimestamp(@BeanProperty2("portalId") @Bind("portal_id") int portalId, @Bind("id") long emailId,
                                                      @Bind("state") final String state, @Bind("processing_status") final String processingStatus,
                                                      @Bind("updated") long updated);

  /**
   * Looks up by A/B test: the id given is matched against ab_test_id, not contents.id, with the
   * status lower-cased (MASTER becomes master). It returns null when no live row matches.
   */
  @SuppressWarnings("unused")
  public Email findMaster(@BeanProperty2("portalId") int portalId, long emailId) {
    return findByAbStatus(portalId, emailId, ABStatus.MASTER.toString().toLowerCase());
  }

  /**
   * Variant counterpart of findMaster, with the same ab_test_id matching.
   */
  @SuppressWarnings("unused")
  public Email findVariant(@BeanProperty2("portalId") int portalId, long emailId) {
    return findByAbStatus(portalId, emailId, ABStatus.VARIANT.toString().toLowerCase());
  }

  @ReadFromSlave
  @SqlQuery("SELECT * FROM contents WHERE portal_id=:portalId AND ab_test_id=:abTestId AND ab_status=:abStatus AND deleted_at=0")
  protected abstract Email findByAbStatus(@Bind("portalId") @BeanProperty2("portalId") int portalId, @Bind("abTestId") long abTestId, @Bind("abStatus") String abStatus);

  /**
   * Send history for one RSS email: the inner join drops rows without an email_campaign entry,
   * only the PUBLISHED and PROCESSING states count, and the newest freeze_date comes first.
   */
  @ReadFromSlave
  @SqlQuery(
        "SELECT contents.id, contents.freeze_date, email_campaign.api_email_campaign_id, contents.preview_key, email_campaign.list_intersection_included" +
        "      FROM contents" +
        "      INNER JOIN email_campaign" +
        "          ON email_campaign.portal_id=contents.portal_id AND email_campaign.content_id = contents.id" +
        "      WHERE" +
        "          contents.portal_id=:portalId" +
        "          AND contents.rss_email_id=:rssEmailId" +
        "          AND contents.state in ('PUBLISHED', 'PROCESSING')" +
        "      ORDER BY freeze_date DESC"
  )
  public abstract List<RssEmailData> findRssEmailData(@Bind("portalId") @BeanProperty2("portalId") int portalId, @Bind("rssEmailId") Long rssEmailId);

  /**
   * Live automated emails outside any content group, with their API campaign id when a campaign
   * row exists; otherwise the left join leaves emailCampaignId null. The join does not check
   * canceled_at, so one email can appear once per campaign row.
   */
  @ReadFromSlave
  @SqlQuery(
      "SELECT contents.id, contents.name, contents.state, email_campaign.api_email_campaign_id emailCampaignId " +
      "FROM contents " +
      "LEFT JOIN email_campaign ON contents.id = email_campaign.content_id AND email_campaign.portal_id = :portalId " +
      "WHERE contents.portal_id = :portalId AND contents.category_id = 2 AND contents.content_group_id IS NULL AND " +
      "contents.deleted_at = 0 AND " +
      "contents.state in ('AUTOMATED', 'AUTOMATED_DRAFT')"
  )
  public abstract List<AutomatedEmailSummary> getAutomatedEmails(@Bind("portalId") @BeanProperty2("portalId") int portalId);

  /**
   * Empties a folder by nulling folder_id on all of its emails and returns how many rows changed.
   */
  @SqlUpdate("UPDATE contents SET folder_id=NULL WHERE portal_id=:portalId AND folder_id=:folderId")
  public abstract Integer clearFolder(@Bind("portalId") @BeanProperty2("portalId") int portalId, @Bind("folderId") long folderId);

  /**
   * Returns the affected row count, which is 0 when no row in that portal has the id.
   */
  @SqlUpdate("UPDATE contents SET folder_id=:folderId WHERE portal_id=:portalId AND id=:contentId")
  public abstract int moveToFolder(@Bind("portalId") @BeanProperty2("portalId") int portalId,
      @Bind("contentId") long contentId, @Bind("folderId") long folderId);

  /**
   * Ids of live category 2 rows whose widgets text matches the pattern. Callers must escape the
   * pattern with '!' themselves, since escapeLike is private.
   */
  @ReadFromSlave
  @SqlQuery("SELECT contents.id FROM contents WHERE contents.portal_id = :portalId AND contents.deleted_at = 0 AND " +
      "contents.category_id = 2 AND contents.widgets LIKE :likeExpression ESCAPE '!'")
  public abstract List<Long> findWithWidgetLike(@Bind("portalId") @BeanProperty2("portalId") int portalId,
      @Bind("likeExpression") String likeExpression);

  /**
   * Adds the email category filter on top of the base conditions so that example queries never
   * return other content types. This relies on the base class returning a mutable list.
   */
  @Override
  public List<Condition> buildConditions(Email example, Cardinality cardinality, FilterMode filterMode, Optional<QueryBuilder<Email>> optionalQueryBuilder){
      List<Condition> conditions = super.buildConditions(example, cardinality, filterMode, optionalQueryBuilder);
      conditions.add(DSL.field(DSL.name("category_id"), Integer.class).eq(Category.EMAIL.getId()));

      return conditions;
  }

  /**
   * A null input is treated as empty and escapes to an empty string.
   */
  private static String escapeLike(String s) {
    return LIKE_ESCAPER.escape(Strings.nullToEmpty(s));
  }
}
