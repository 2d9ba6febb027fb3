/*
 * Builds the SQL that lists one portal's blog posts, with optional filters, sorting and paging.
 * Callers get a Builder from newBuilder, chain setters and call build. build validates the
 * settings, then the private constructor asks the builder for the count query and the page query,
 * copies offset and limit, takes the builder's bind map and derives a cache key. Filter values
 * stay as `:name` placeholders resolved from getBindParams. Table joins, extra conditions,
 * ordering and paging are spliced into the text through ${...} templates.
 */
package com.hubspot.content.model;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.hubspot.content.model.utils.SqlStringEscapeUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.text.StrSubstitutor;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Class to help build queries to return blog posts. It both binds parameters and constructs the raw sql to return
 * the related blog post.
 */
@Deprecated
public class BlogPostQuery {

  /**
   * Columns accepted for ordering; validate and buildQueries compare the lower-cased input against
   * this set, so "Created" is accepted.
   */
  private static Set<String> SORTABLE_COLUMNS = ImmutableSet.of(
      "updated",
      "publish_date",
      "content_group_id",
      "created"
  );
  /**
   * Accepted sort directions, compared case-insensitively by validate.
   */
  private static Set<String> SORT_DIRECTIONS = ImmutableSet.of(
      "asc",
      "desc"
  );

  /**
   * Same FROM and WHERE text as query but selecting count(*), with no ORDER BY or LIMIT, so it
   * counts every matching row rather than one page.
   */
  private String countQuery;
  private String query;
  /**
   * Holds a value for every `:name` placeholder in both queries; this is the builder's own map
   * object, not a copy.
   */
  private Map<String, Object> bindParams;
  private String cacheKey;
  private Long offset;
  private Long limit;

  private BlogPostQuery(Builder builder) {
    // buildQueries must run before bindParams is read below, because it is what puts portalId and
    // each present filter value into the builder's map.
    Pair<String, String> queryAndCountQuery = builder.buildQueries();
    this.countQuery = queryAndCountQuery.getLeft();
    this.query = queryAndCountQuery.getRight();
    // The builder starts offset at 0 and limit at 100 and its setters always store a value, so
    // these fallbacks are not reached through the builder's API.
    this.offset = builder.offset.orElse(0L);
    this.limit = builder.limit.orElse(0L);
    this.bindParams = builder.bindParams;
    this.cacheKey = builder.buildCacheKey();
  }

  public String getCountQuery() {
    return countQuery;
  }

  public String getQuery() {
    return query;
  }

  public Long getLimit() {
    return limit;
  }

  public Long getOffset() {
    return offset;
  }

  public Map<String, Object> getBindParams() {
    return bindParams;
  }

  public String getCacheKey() {
    return cacheKey;
  }

  @Override
  public String toString() {
    // Shows only the page query and its bind entries; the count query is left out.
    return String.format("sql: %s  bind-params: %s", getQuery(), Arrays.toString(getBindParams().entrySet().toArray()));
  }

  public static Builder newBuilder(int portalId) {
    return new Builder(portalId);
  }

  /**
   * Every field starts empty except offset 0 and limit 100; the setters that take objects wrap
   * them with ofNullable, so passing null clears that filter.
   */
  public static class Builder {
    private int portalId;
    private Optional<String> selectColumns = Optional.empty();
    private Optional<Long> contentGroupId = Optional.empty();
    private Optional<String> state = Optional.empty();
    private Optional<Long> offset = Optional.of(0L);
    private Optional<Long> limit = Optional.of(100L);
    private Optional<Long> publishStartDate = Optional.empty();
    private Optional<Long> publishEndDate = Optional.empty();
    private Optional<String> authorSlug = Optional.empty();
    private Optional<String> topic = Optional.empty();
    private Optional<String> sortColumn = Optional.empty();
    private Optional<String> sortDirection = Optional.empty();
    private Optional<String> campaign = Optional.empty();

    /**
     * Filled by buildQueries and then handed as-is to the built query.
     */
    private Map<String, Object> bindParams;

    /**
     * Constructor to create a new Builder class.
     */
    public Builder(int portalId) {
      this.portalId = portalId;
      this.bindParams = Maps.newHashMap();
    }

    /**
     * Runs from build before any SQL is made and throws IllegalArgumentException on the first
     * failed check. Equal start and end dates pass here, but the half-open date range built later
     * then matches no rows.
     */
    private void validate() {
      if (limit.get() < 1) {
        throw new IllegalArgumentException("limit cannot be less than 1");
      } else if (offset.get() < 0) {
        throw new IllegalArgumentException("offset cannot be less than 0");
      } else if (sortColumn.isPresent() && !SORTABLE_COLUMNS.contains(sortColumn.get().toLowerCase())) {
        throw new IllegalArgumentException(String.format("%s is not a among the valid sortable columns: %s ",
                                                          sortColumn.get(), SORTABLE_COLUMNS));
      } else if ((publishStartDate.isPresent() && publishEndDate.isPresent())
                 && (publishStartDate.get() > publishEndDate.get())) {
        throw new IllegalArgumentException("PublishEndDate must be greater than PublishStartDate");
      } else if (sortDirection.isPresent() && !SORT_DIRECTIONS.contains(sortDirection.get().toLowerCase())) {
        throw new IllegalArgumentException(String.format("sortDirection must be one of : %s",
                                                         SORT_DIRECTIONS));
      }

    }

    public Builder setSelectColumns(String selectColumns) {
      this.selectColumns = Optional.ofNullable(selectColumns);
      return this;
    }

    public Builder setContentGroupId(Long contentGroupId) {
      this.contentGroupId = Optional.ofNullable(contentGroupId);
      return this;
    }

    public Builder setState(State.PublishState publishState) {
      // Stores the enum constant's name; a null publishState throws NullPointerException when
      // name() is called.
      this.state = Optional.ofNullable(publishState.name());
      return this;
    }

    public Builder setOffset(long offset) {
      this.offset = Optional.of(offset);
      return this;
    }

    public Builder setLimit(long limit) {
      this.limit = Optional.of(limit);
      return this;
    }

    public Builder setPublishStartDate(long publishStartDate) {
      this.publishStartDate = Optional.of(publishStartDate);
      return this;
    }

    public Builder setPublishEndDate(long publishEndDate) {
      this.publishEndDate = Optional.of(publishEndDate);
      return this;
    }

    public Builder setAuthorSlug(String authorSlug) {
      this.authorSlug = Optional.ofNullable(authorSlug);
      return this;
    }

    public Builder setTopic(String topic) {
      this.topic = Optional.ofNullable(topic);
      return this;
    }

    public Builder setSortColumn(String sortColumn) {
      this.sortColumn = Optional.ofNullable(sortColumn);
      return this;
    }

    public Builder setCampaign(String campaign) {
      this.campaign = Optional.ofNullable(campaign);
      return this;
    }

    public Builder setSortDirection(String sortDirection) {
      this.sortDirection = Optional.ofNullable(sortDirection);
      return this;
    }

    public BlogPostQuery build() {
      validate();
      return new BlogPostQuery(this);
    }

    /**
     * Returns the count query on the left and the page query on the right. Topic and author
     * filters add joined tables plus join conditions, while dates, content group, campaign and
     * state add conditions on contents columns, and each adds its bind entry. StrSubstitutor then
     * fills ${joined_tables}, ${joined_where}, ${extra_where}, ${order_by}, ${offset} and ${limit}
     * from params, leaving the `:name` placeholders in the text.
     */
    private Pair<String, String> buildQueries() {
      String joinedTables = "";
      String joinedWhere = "";
      String extraWhere = "";
      Map<String, Object> params = new HashMap<>();

      // With a topic set, :portalId is used twice, for contents.portal_id and for
      // topics.portal_id.
      bindParams.put("portalId", portalId);

      if (topic.isPresent()) {
        joinedTables += ", contents_topics, topics ";
        joinedWhere += " AND contents_topics.content_id=contents.id "
                         + " AND contents_topics.topic_id=topics.id "
                         + " AND topics.slug=:topic "
                         + " AND topics.portal_id=:portalId ";
        bindParams.put("topic", topic.get());
      }

      if (authorSlug.isPresent()) {
        joinedTables += ", blog_authors ";
        joinedWhere += " AND contents.portal_id=blog_authors.portal_id "
                         + " AND contents.blog_author_id=blog_authors.id "
                         + " AND blog_authors.slug=:authorSlug";
        bindParams.put("authorSlug", authorSlug.get());
      }

      if (publishStartDate.isPresent()) {
        // Start is inclusive and end is exclusive: start 1000 with end 2000 keeps publish_date
        // values 1000 through 1999.
        extraWhere += " AND publish_date >= :startDate ";
        bindParams.put("startDate", publishStartDate.get());
      }

      if (publishEndDate.isPresent()) {
        extraWhere += " AND publish_date < :endDate ";
        bindParams.put("endDate", publishEndDate.get());
      }

      // Ordering defaults to publish_date; a column outside the accepted set would fall back to
      // it, though validate has already thrown for such input before this runs.
      String orderColumn = " publish_date ";
      if (sortColumn.isPresent()) {
        String sortColumnLower = sortColumn.get().toLowerCase();
        if (SORTABLE_COLUMNS.contains(sortColumnLower)) {
          orderColumn = sortColumnLower;
        }
      }
      String orderBy;
      // The direction is inserted as given, so "Asc" stays "Asc"; with none, rows come newest
      // first. Example: sortColumn "Created" and no direction gives "created DESC".
      if (sortDirection.isPresent()) {
        orderBy = orderColumn + " " + sortDirection.get();
      } else {
        orderBy = orderColumn + " DESC";
      }

      if (contentGroupId.isPresent()) {
        extraWhere = extraWhere + " AND content_group_id = :contentGroupId ";
        bindParams.put("contentGroupId", contentGroupId.get());
      }

      if (campaign.isPresent()) {
        extraWhere = extraWhere + " AND campaign = :campaign ";
        bindParams.put("campaign", campaign.get());
      }

      if (state.isPresent()) {
        // The state name is escaped, then bound as :state rather than written into the text.
        String escapedState = SqlStringEscapeUtils.escapeSql(state.get());
        extraWhere = extraWhere + " AND state=:state ";
        bindParams.put("state", escapedState);
      }

      params.put("joined_tables", joinedTables);
      params.put("joined_where", joinedWhere);
      params.put("extra_where", extraWhere);
      params.put("order_by", orderBy);
      // Offset and limit become literal numbers in the LIMIT clause, offset first and then row
      // count; the defaults give "LIMIT 0, 100".
      params.put("offset", offset.get());
      params.put("limit", limit.get());

      // Shared by both queries. Rows must belong to the portal, have the blog-post category id and
      // have deleted_at equal to 0.
      String fromClause = " FROM contents ${joined_tables} WHERE contents.portal_id=:portalId "
          + "      AND contents.category_id=" + Category.BLOG_POST.getId()
          + "      AND contents.deleted_at=0 "
          + "      ${joined_where} "
          + "      ${extra_where} ";

      String countQuery = StrSubstitutor.replace("SELECT count(*) " + fromClause, params);
      // Without setSelectColumns every contents column is returned; a value given there is
      // inserted into the text as-is.
      String query = StrSubstitutor.replace("SELECT " + selectColumns.orElse("contents.*")
          + fromClause
          + "ORDER BY ${order_by} "
          + "LIMIT ${offset}, ${limit}", params);

      return Pair.of(countQuery, query);
    }

    /**
     * Example: content group 7 with default paging and nothing else set gives
     * "7:-:0:100:-:-:-:-:-:-:-:-".
     */
    private String buildCacheKey() {
      // Colon-joined filter values, with "-" for each absent one
      return Joiner.on(":")
          .useForNull("-")
          .join(contentGroupId.orElse(null), state.orElse(null), offset.orElse(null), limit.orElse(null),
                topic.orElse(null), authorSlug.orElse(null), publishStartDate.orElse(null),
                publishEndDate.orElse(null), sortColumn.orElse(null), sortDirection.orElse(null),
                campaign.orElse(null), selectColumns.orElse(null));
    }
  }
}
