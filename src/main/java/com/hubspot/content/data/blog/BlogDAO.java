/*
 * Declares read-only SQL queries over blog posts in the contents table, bound through JDBI's SQL
 * object API and mapped through RowMapperFactory. Every query is marked ReadFromSlave, filters by
 * portal and content group, and keeps only rows with deleted_at 0. Each query except topic usage
 * also restricts contents to category_id 3.
 */
package com.hubspot.content.data.blog;

import com.hubspot.content.BeanProperty2;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.BlogQueries;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.BaseDao;
import com.hubspot.content.model.Blog;
import com.hubspot.content.model.BlogPostSummary;
import com.hubspot.content.model.TopicWithUsageStats;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@BlogQueries
@RegisterMapperFactory(RowMapperFactory.class)
public abstract class BlogDAO extends BaseDao<Blog, Long> {

    public BlogDAO() {
        super(Blog.class);
    }

    /**
     * Counts posts per calendar month, with the oldest month first. publish_date is divided by
     * 1000 because FROM_UNIXTIME takes seconds, so stored values are milliseconds. A post counts
     * when it is published on or before publishDate and is in either the given state or PUBLISHED.
     */
    @ReadFromSlave
    @SqlQuery("SELECT YEAR(FROM_UNIXTIME(publish_date/1000)) AS publish_year, " +
        "        MONTH(FROM_UNIXTIME(publish_date/1000)) AS publish_month, " +
        "        COUNT(*) AS post_count " +
        "FROM contents " +
        "WHERE portal_id=:portalId " +
        "       AND content_group_id=:contentGroupId " +
        "       AND publish_date <= :publishDate " +
        "       AND contents.category_id=3" +
        "       AND state IN (:state, 'PUBLISHED') " +
        "       AND contents.deleted_at=0 " +
        "GROUP BY publish_year, publish_month " +
        "ORDER BY publish_year, publish_month, post_count")
    public abstract List<BlogPostSummary> countPostsByMonth(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                                    @Bind("contentGroupId") Long contentGroupId,
                                                    @Bind("publishDate") Long publishDate,
                                                    @Bind("state") String state);

    /**
     * For each topic, counts live posts in the group and takes the latest publish date. The WHERE
     * clause already keeps only PUBLISHED contents, so the LIKE tests hold for every joined row.
     * Only posts strictly before publishDate count, and topics sort by live post count descending,
     * then by name.
     */
    @ReadFromSlave
    @SqlQuery("SELECT " +
        "  topics.portal_id AS portal_id, " +
        "  topics.id AS id, " +
        "  topics.slug AS slug, " +
        "  topics.name AS name, " +
        "  COUNT(IF(contents.state LIKE 'PUBLISHED%', 1, NULL)) as live_posts, " +
        "  MAX(IF(state LIKE 'PUBLISHED%', publish_date, NULL)) as last_used " +
        " FROM topics " +
        "  JOIN contents_topics ON topics.id = contents_topics.topic_id " +
        "  JOIN contents ON topics.portal_id = contents.portal_id AND contents_topics.content_id = contents.id WHERE topics.portal_id=:portalId " +
        "  AND contents.content_group_id=:contentGroupId " +
        "  AND contents.state='PUBLISHED' " +
        "  AND contents.deleted_at=0 " +
        "  AND topics.deleted_at=0 " +
        "  AND contents.publish_date < :publishDate " +
        "GROUP BY topics.portal_id, topics.id, topics.slug, topics.name ORDER BY live_posts DESC, topics.name")
    public abstract List<TopicWithUsageStats> findTopicUsage(@BeanProperty2("portalId") @Bind("portalId") int portalId, @Bind("contentGroupId") Long contentGroupId, @Bind("publishDate") Long publishDate);

    /**
     * Counts posts per author through an implicit join on portal and author id. It takes states
     * PUBLISHED and PUBLISHED_OR_SCHEDULED with publish_date strictly before publishDate, and
     * sorts the busiest authors first, with ties broken by full name.
     */
    @ReadFromSlave
    @SqlQuery("SELECT blog_authors.full_name AS author_full_name, COUNT(*) AS post_count, blog_authors.id AS author_id, blog_authors.slug AS author_slug " +
            "FROM contents, blog_authors " +
            "WHERE contents.portal_id=:portalId AND " +
            "  category_id=3 AND " +
            "  content_group_id=:contentGroupId AND " +
            "  contents.portal_id=blog_authors.portal_id AND " +
            "  contents.blog_author_id=blog_authors.id AND " +
            "  state IN ('PUBLISHED', 'PUBLISHED_OR_SCHEDULED') AND " +
            "  contents.deleted_at=0 AND " +
            "  publish_date < :publishDate " +
            "GROUP BY author_id, author_full_name, author_slug " +
            "ORDER BY post_count DESC, author_full_name")
    public abstract List<BlogPostSummary> findAuthorPostCounts(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                                     @Bind("contentGroupId") Long contentGroupId, @Bind("publishDate") Long publishDate);

    /**
     * Returns every non-deleted post slug in the group, in any state.
     */
    @ReadFromSlave
    @SqlQuery("SELECT slug FROM contents WHERE portal_id=:portalId AND category_id=3 AND content_group_id=:contentGroupId AND deleted_at=0")
    public abstract List<String> findSlugs(@BeanProperty2("portalId") @Bind("portalId") int portalId, @Bind("contentGroupId") Long contentGroupId);

    @ReadFromSlave
    @SqlQuery("SELECT COUNT(*) FROM contents WHERE portal_id=:portalId AND category_id=3 AND content_group_id=:contentGroupId AND deleted_at=0 AND state='PUBLISHED'")
    public abstract int countLivePosts(@BeanProperty2("portalId") @Bind("portalId") int portalId, @Bind("contentGroupId") Long contentGroupId);

    /**
     * slugPrefix is matched with LIKE, so the caller supplies any wildcard, e.g. news/% for slugs
     * starting with news/. Only imported_blog_post and legacy_blog_post subcategories count.
     */
    @ReadFromSlave
    @SqlQuery("SELECT COUNT(*) FROM contents WHERE portal_id=:portalId AND category_id=3 AND content_group_id=:contentGroupId AND deleted_at=0 AND subcategory IN ('imported_blog_post', 'legacy_blog_post') AND slug LIKE :slugPrefix")
    public abstract int countImportedPostsWithSlug(@BeanProperty2("portalId") @Bind("portalId") int portalId, @Bind("contentGroupId") Long contentGroupId, @Bind("slugPrefix") String slugPrefix);

    /**
     * Uses the same subcategory filter with no slug condition.
     */
    @ReadFromSlave
    @SqlQuery("SELECT COUNT(*) FROM contents WHERE portal_id=:portalId AND category_id=3 AND content_group_id=:contentGroupId AND subcategory IN ('imported_blog_post', 'legacy_blog_post') AND deleted_at=0")
    public abstract int countImportedPosts(@BeanProperty2("portalId") @Bind("portalId") int portalId, @Bind("contentGroupId") Long contentGroupId);
}
