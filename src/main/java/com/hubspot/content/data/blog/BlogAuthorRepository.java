/*
 * Gives cached access to blog authors: lookups by id, slug or full name, a list of authors who
 * wrote posts in one content group, and a store key made from the author id. Slug and name lookups
 * skip deleted authors and return null when nothing matches, while the id lookup returns an
 * Optional.
 */
package com.hubspot.content.data.blog;

import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.name;
import static org.jooq.impl.DSL.table;

import com.google.inject.Inject;
import com.hubspot.content.Cacheable;
import com.hubspot.content.JoinSpec;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.CachingDao;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.model.BlogAuthor;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class BlogAuthorRepository extends CachingDao {

    @Inject
    public BlogAuthorRepository(BlogAuthorDAO blogAuthorDAO) {
        super(blogAuthorDAO);
    }

    @Cacheable
    public Optional<BlogAuthor> queryAuthors(int portalId, Long authorId) {
        return this.findById(portalId, authorId);
    }

    @Cacheable
    public BlogAuthor getBySlug(final int portalId, final String slug) {
        final Optional<BlogAuthor> blogAuthorOptional = this.findFirst(portalId, ModelQuery.builder().addCondition(field(name("slug"), String.class).eq(slug)).whereNotDeleted().asQuery());
        return blogAuthorOptional.orElse(null);
    }

    @Cacheable
    public BlogAuthor getByFullName(final int portalId, final String fullName) {

        final Optional<BlogAuthor> blogAuthorOptional = this.findFirst(portalId, ModelQuery.builder().addCondition(field(name("full_name"), String.class).eq(fullName)).whereNotDeleted().asQuery());
        return blogAuthorOptional.orElse(null);
    }

    /**
     * Joins authors to contents on blog_author_id, and contents to content_groups, keeping
     * contents with category_id 3 in the given group. The default deleted filter is turned off and
     * replaced with not-deleted conditions on the author and contents tables. Results are sorted
     * by author slug ascending and capped at limit.
     */
    @Cacheable
    public List<BlogAuthor> getAuthorsByContentGroup(final int portalId, final long contentGroupId, final int limit) {
        final String contentTable = "contents";
        final String groupTable = "content_groups";
        return this.listFor(portalId, ModelQuery.builder()
                .setIncludeDeleted(true)
                .whereTableNotDeleted(getTableName())
                .addJoin(new JoinSpec(
                        table(contentTable),
                        field(name(contentTable, "blog_author_id"))
                                .eq(field(name(getTableName(), "id")))
                ))
                .addCondition(field(name(contentTable, "category_id"), Integer.class).eq(3))
                .whereTableNotDeleted(contentTable)
                .addJoin(new JoinSpec(
                        table(groupTable),
                        field(name(groupTable, "id"))
                                .eq(field(name(contentTable, "content_group_id")))
                ))
                .addCondition(field(name(groupTable, "id"), Long.class).eq(contentGroupId))
                .addSortField(field(name(getTableName(), "slug"), String.class).asc())
                .setLimit(limit)
                .asQuery());
    }

    /**
     * The key is the author id as text; a null id yields the string null from Objects.toString.
     */
    public String authorKey(final BlogAuthor blogAuthor) {
        return Objects.toString(blogAuthor.getId());
    }

    /**
     * The store hook returns the id-based key from authorKey.
     */
    @Override
    public String beforeStore(PersistentModel entity) {
        return authorKey((BlogAuthor) entity);
    }
}
