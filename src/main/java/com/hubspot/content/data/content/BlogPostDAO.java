/*
 * Defines JDBI SQL-object queries for blog post rows in the contents table, each limited to
 * category_id 3. Two single-row lookups find the published, non-deleted neighbour of a post in the
 * same content group by publish date. One statistic averages published posts per group, and
 * buildConditions adds the category filter to the generic conditions from BaseContentDAO.
 */
package com.hubspot.content.data.content;

import com.hubspot.content.BeanProperty2;
import com.hubspot.content.BlogQueries;
import com.hubspot.content.Cardinality;
import com.hubspot.content.FilterMode;
import com.hubspot.content.QueryBuilder;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.WorkerMarker;
import com.hubspot.content.model.BlogPost;

import java.util.List;
import java.util.Optional;

import org.jooq.Condition;
import org.jooq.impl.DSL;
import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
@BlogQueries
public abstract class BlogPostDAO extends BaseContentDAO<BlogPost> {

    public BlogPostDAO() {
        super(BlogPost.class);
    }

    /**
     * Returns the latest published post strictly before publishedAt: descending order with LIMIT 1
     * picks the closest earlier date, and null comes back when no row matches. A post with exactly
     * the same publish date is skipped.
     */
    @ReadFromSlave
    @SqlQuery("SELECT id,category_id,publish_date,name,slug,meta " +
        "FROM contents " +
        "WHERE portal_id=:portalId AND " +
        "category_id=3 AND " +
        "content_group_id=:contentGroupId AND " +
        "state='PUBLISHED' AND " +
        "publish_date < :publishDate AND " +
        "deleted_at = 0 " +
        "ORDER BY publish_date DESC " +
        "LIMIT 1")
    public abstract BlogPost findPreviousPost(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                              @Bind("contentGroupId") Long contentGroupId,
                                              @Bind("publishDate") Long publishedAt);

    /**
     * Mirror of findPreviousPost: ascending order picks the earliest published post strictly after
     * publishedAt.
     */
    @ReadFromSlave
    @SqlQuery("SELECT id,category_id,publish_date,name,slug,meta " +
        "FROM contents " +
        "WHERE portal_id=:portalId AND " +
        "category_id=3 AND " +
        "content_group_id=:contentGroupId AND " +
        "state='PUBLISHED' AND " +
        "publish_date > :publishDate AND " +
        "deleted_at = 0 " +
        "ORDER BY publish_date ASC " +
        "LIMIT 1")
    public abstract BlogPost findNextPost(@BeanProperty2("portalId") @Bind("portalId") int portalId,
                                          @Bind("contentGroupId") Long contentGroupId,
                                          @Bind("publishDate") Long publishedAt);

    /**
     * The subquery counts published posts per portal and content group, and the outer query
     * averages those counts. Groups with no published posts produce no row, so they do not lower
     * the average. ORDER BY NULL drops MySQL's implicit GROUP BY sort.
     */
    @ReadFromSlave
    @WorkerMarker
    @SqlQuery("SELECT AVG(pc) FROM ( " +
            "SELECT portal_id, content_group_id, count(id) AS pc FROM contents " +
            "WHERE category_id=3 and state='PUBLISHED' " +
            "GROUP BY portal_id, content_group_id " +
            "ORDER BY NULL " +
            ") grouped_posts ")
    public abstract Iterable<Double> getAveragePublishedPostsPerBlog();

    @Override
    protected List<Condition> buildConditions(BlogPost modelParams, Cardinality cardinality, FilterMode filterMode, Optional<QueryBuilder<BlogPost>> queryBuilder) {
        // Appends the category restriction to the base list, so generic queries through this DAO
        // also stay within category_id 3.
        List<Condition> conditions = super.buildConditions(modelParams, cardinality, filterMode, queryBuilder);
        conditions.add(DSL.field(DSL.name("category_id"), Integer.class).eq(3));
        return conditions;
    }

}
