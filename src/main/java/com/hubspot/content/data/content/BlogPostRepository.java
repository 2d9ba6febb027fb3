/*
 * Loads, caches and pages blog posts and fills in the objects linked to them. Base lifecycle hooks
 * route here: afterMergeContent and afterQueryItem run populateRelations to attach the parent
 * blog, author and topics. afterLoad runs refreshAdjacentPosts to fill the previous and next posts
 * from cached DAO lookups, and afterQuery chains neighbours within a result list. Paged reads flow
 * from findPublishedPosts through findPublishedPostsPage and findPublishedPostsByGroup into
 * queryPublishedPosts, which builds a jOOQ ModelQuery and fetches one page.
 */
package com.hubspot.content.data.content;

import com.google.inject.Provider;
import com.hubspot.content.Cacheable;
import com.hubspot.content.ContentChangeEvent;
import com.hubspot.content.JoinSpec;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.Model;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.PagedResult;
import com.hubspot.content.PagedResult4;
import com.hubspot.content.data.URLBuilder;
import com.hubspot.content.data.blog.BlogAuthorRepository;
import com.hubspot.content.data.blog.BlogRepository;
import com.hubspot.content.data.blog.TopicRepository;
import com.hubspot.content.data.optimisticlocking.BlogPostUpdateInfoMixin;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.State;
import com.hubspot.content.model.Topic;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.jooq.SortOrder;
import org.jooq.impl.DSL;

@LifecycleHandlers2({
        BlogPostPythonCacheInvalidationMixin.class,
        BlogPostUpdateInfoMixin.class
})
public class BlogPostRepository extends BaseContentRepository<BlogPost, BlogPostDAO> {
    public static final int DEFAULT_PAGE_SIZE = 10;
    public static final int MAX_PAGE_SIZE = 200;

    private final BlogAuthorRepository blogAuthorRepository;
    // This is the same instance passed to the base class as apiDao, kept with its concrete type to
    // reach the adjacent-post queries.
    private final BlogPostDAO blogPostDAO;
    private final BlogRepository blogRepository;
    private final TopicRepository topicRepository;

    @Inject
    public BlogPostRepository(BlogPostDAO apiDao, 
                              Provider<URLBuilder> urlBuilderProvider, 
                              BlogAuthorRepository blogAuthorRepository, 
                              BlogRepository blogRepository,
                              TopicRepository topicRepository) {
        super(apiDao, urlBuilderProvider);
        this.blogAuthorRepository = blogAuthorRepository;
        this.blogRepository = blogRepository;
        this.blogPostDAO = apiDao;
        this.topicRepository = topicRepository;
    }

    @Override
    public Optional<Category> getCategory() {
        return Optional.of(Category.BLOG_POST);
    }

    // Links each post in the result list to its neighbouring posts.
    @Override
    public void afterQuery(ContentChangeEvent ctx, Optional queryResults) {
        // The raw Optional is cast to a List. Entries that are not BlogPost are skipped, and a
        // non-BlogPost neighbour leaves that side unset. Example: for [A, B, C], B gets A and C, A
        // gets only next B, and C gets only previous B. Neighbours follow the list order, whatever
        // sort the query used.
        if (queryResults.isPresent()) {
            List posts = (List) queryResults.get();
            for (int i = 0; i < posts.size(); i++) {

                if (!(posts.get(i) instanceof BlogPost)) {
                    continue;
                }

                BlogPost post = (BlogPost) posts.get(i);

                if (i > 0 && posts.get(i - 1) instanceof BlogPost) {
                    post.setPreviousPost((BlogPost) posts.get(i - 1));
                }

                if (i + 1 < posts.size() && posts.get(i + 1) instanceof BlogPost) {
                    post.setNextPost((BlogPost) posts.get(i + 1));
                }

            }
        }

        // Base handling runs after linking, so it sees posts with their neighbours already set.
        super.afterQuery(ctx, queryResults);
    }

    // Runs the base merge handling first. It then attaches the parent blog only when a group id is
    // set and the blog exists. The author id is synced before the author is loaded, so the load
    // uses the corrected id.
    public void populateRelations(BlogPost blogPost) {
        super.afterMergeContent(blogPost);

        if (blogPost.getContentGroupId() != null) {
            Optional<ContentGroup> blog = blogRepository.findById(blogPost.getPortalId(), blogPost.getContentGroupId());
            if (blog.isPresent()) {
                blogPost.setParentBlog(blog.get());
            }
        }

        syncBlogAuthorId(blogPost);
        loadBlogAuthor(blogPost);
        loadTopics(blogPost);
    }

    // Only currently published posts get neighbours, and each side is looked up only when its name
    // is not already truthy. getPublishDate must be non-null for published posts, because its
    // millisecond time is the pivot for both lookups.
    public void refreshAdjacentPosts(BlogPost blogPost) {
        super.afterLoad(blogPost);
        if (blogPost.isCurrentlyPublished()) {
            if (!Truthiness.truthy(blogPost.getPreviousPostName())) {
                blogPost.setPreviousPost(getPreviousPost(blogPost.getPortalId(), blogPost.getContentGroupId(), blogPost.getPublishDate().getTime()));
            }
            if (!Truthiness.truthy(blogPost.getNextPostName())) {
                blogPost.setNextPost(getNextPost(blogPost.getPortalId(), blogPost.getContentGroupId(), blogPost.getPublishDate().getTime()));
            }
        }
    }

    // Checks the cache under a key built from the prefix, group id and publish time; on a miss it
    // queries the DAO and caches only non-null results. A missing neighbour is never cached and is
    // looked up again each time. Example key tail for group 42, time 1500:
    // ":getPreviousPostForBlogPost:42:1500".
    @Cacheable
    public BlogPost getPreviousPost(int portalId, Long contentGroupId, Long publishedAt) {
        final String adjacentPostCacheKey = getCacheKeyPrefix() + ":getPreviousPostForBlogPost:" + contentGroupId + ":" + publishedAt;
        BlogPost cachedPreviousPost = getCacheClient().getCached(portalId, getTableName(), adjacentPostCacheKey);

        if (cachedPreviousPost != null) {
            return cachedPreviousPost;
        } else {
            BlogPost previousPost = blogPostDAO.findPreviousPost(portalId, contentGroupId, publishedAt);

            if (previousPost != null) {
                getCacheClient().setCached(portalId, getTableName(), adjacentPostCacheKey, getCacheTtlSeconds(true), previousPost);
            }

            return previousPost;
        }
    }

    // Same cache-then-DAO flow as getPreviousPost, but under a different key segment, so the
    // previous and next results for one post never share an entry.
    @Cacheable
    public BlogPost getNextPost(int portalId, Long contentGroupId, Long publishedAt) {
        final String adjacentPostCacheKey = getCacheKeyPrefix() +  ":getNextPostForBlogPost:" + contentGroupId + ":" + publishedAt;
        BlogPost cachedNextPost = getCacheClient().getCached(portalId, getTableName(), adjacentPostCacheKey);

        if (cachedNextPost != null) {
            return cachedNextPost;
        } else {
            BlogPost nextPost = blogPostDAO.findNextPost(portalId, contentGroupId, publishedAt);

            if (nextPost != null) {
                getCacheClient().setCached(portalId, getTableName(), adjacentPostCacheKey, getCacheTtlSeconds(true), nextPost);
            }

            return nextPost;
        }
    }

    // Acts only when an author id is set and no embedded author with that id is attached. If the
    // repository has no author for the id but an embedded author exists, the post takes the
    // embedded author's id; otherwise the id stays. An embedded author with a null id makes equals
    // throw.
    public void syncBlogAuthorId(BlogPost blogPost) {
        if (blogPost.getBlogAuthorId() != null && (blogPost.getBlogAuthor() == null || !blogPost.getBlogAuthor().getId().equals(blogPost.getBlogAuthorId()))) {
            if (!blogAuthorRepository.queryAuthors(blogPost.getPortalId(), blogPost.getBlogAuthorId()).isPresent() && blogPost.getBlogAuthor() != null) {
                // the referenced author does not exist, so fall back to the embedded author's id
                blogPost.setBlogAuthorId(blogPost.getBlogAuthor().getId());
            }
        }
    }

    // Fetches the author only when an id is set and none is attached yet; an unknown id sets the
    // author to null.
    public void loadBlogAuthor(BlogPost blogPost) {
        if (blogPost.getBlogAuthorId() != null && blogPost.getBlogAuthor() == null) {
            blogPost.setBlogPostAuthor(blogAuthorRepository.queryAuthors(blogPost.getPortalId(), blogPost.getBlogAuthorId()).orElse(null));
        }
    }

    // getTopicIds must be non-null; topics are fetched only when ids exist and the current list is
    // not truthy, so an already loaded list is kept.
    public void loadTopics(BlogPost blogPost) {
        if (!blogPost.getTopicIds().isEmpty() && !Truthiness.truthy(blogPost.getTopicList())) {
            blogPost.setTopicList(topicRepository.getTopicsByIds(blogPost.getPortalId(), blogPost.getTopicIds()));
        }
    }

    // Returns the first non-deleted post with this legacy id in the group, using the same fixed
    // category_id as the DAO, or empty if none matches.
    public Optional<BlogPost> findByLegacyId(int portalId, Long groupId, Long legacyId) {
        return findFirst(portalId, ModelQuery.builder()
                .addCondition(DSL.field(DSL.name("category_id"), Integer.class).eq(3))
                .addCondition(DSL.field(DSL.name("content_group_id"), Long.class).eq(groupId))
                .addCondition(DSL.field(DSL.name("legacy_id"), Long.class).eq(legacyId))
                .whereNotDeleted()
                .asQuery());
    }

    // Shortcut for the first page: offset 0 and no topic, author or date filter.
    @Cacheable
    public PagedResult<BlogPost> findPublishedPosts(int portalId, ContentGroup contentGroup, int count, boolean sortByViews) {
        return findPublishedPostsPage(portalId, contentGroup, sortByViews, count, 0, null, null, null, null);
    }

    @Cacheable
    public PagedResult<BlogPost> findPublishedPostsPage(int portalId, ContentGroup contentGroup, boolean sortByViews, int count, int offset, String slug, String authorSlug, Long fromPublishDate, Long toPublishDate) {
        // A negative offset is treated as the first page.
        if (offset < 0) {
            offset = 0;
        }

        // never fetch more than 1000 posts at a time
        int pageSize = Math.min(count, 1000);

        // Here offset is a page index, turned into a row offset by multiplying by the page size.
        // Example: count 20 and offset 3 skip 60 rows and return up to 20; count 5000 is cut to
        // 1000. A null contentGroup throws.
        return findPublishedPostsByGroup(portalId, contentGroup.getId(), pageSize * offset, pageSize, slug, authorSlug, sortByViews, fromPublishDate, toPublishDate);
    }

    // Turns nullable arguments into Optionals and always filters to PUBLISHED. It sorts descending
    // by views when sortByViews is set, and otherwise by publish_date, the default in
    // buildPostQuery.
    public PagedResult<BlogPost> findPublishedPostsByGroup(int portalId, Long contentGroupId, int offset, int limit, String topicSlug, String authorSlug, boolean sortByViews, Long fromPublishDate, Long toPublishDate) {
        Optional<String> sort = Optional.empty();
        boolean desc = true;

        if (sortByViews) {
            sort = Optional.ofNullable("views");
        }

        return queryPublishedPosts(
            portalId,
            Optional.ofNullable(contentGroupId),
            Optional.of(State.PublishState.PUBLISHED),
            offset,
            limit,
            Optional.ofNullable(topicSlug),
            Optional.ofNullable(authorSlug),
            sort,
            desc,
            Optional.ofNullable(fromPublishDate),
            Optional.ofNullable(toPublishDate)
        );
    }

    // Resolves the id to an active topic and filters by its slug; if none is found, the topic
    // filter is dropped and the group's first count published posts come back instead.
    public PagedResult<BlogPost> findPublishedPostsByTopic(Integer portalId, Long contentGroupId, int count, Long topicId) {
        Topic matchTopic = new Topic();
        matchTopic.setId(topicId);
        matchTopic.setPortalId(portalId);

        Optional<Topic> topic = topicRepository.findActive(matchTopic);

        if (topic.isPresent()) {
            return findPublishedPostsByGroup(portalId, contentGroupId, 0, count, topic.get().getSlug(), null, false, null, null);
        } else {
            return findPublishedPostsByGroup(portalId, contentGroupId, 0, count, null, null, false, null, null);
        }
    }

    // Builds the query, then copies fetchPage's objects, total, limit and offset into a
    // PagedResult.
    public PagedResult<BlogPost> queryPublishedPosts(
            int portalId,
            Optional<Long> contentGroupId,
            Optional<State.PublishState> publishState,
            int offset,
            int limit,
            Optional<String> topicSlug,
            Optional<String> authorSlug,
            Optional<String> sortField,
            boolean desc,
            Optional<Long> fromPublishDate,
            Optional<Long> toPublishDate
    ) {

        ModelQuery blogPostsQuery = buildPostQuery(portalId, contentGroupId, publishState, offset, limit, topicSlug, authorSlug, sortField, desc, fromPublishDate, toPublishDate);

        PagedResult4<BlogPost> page = fetchPage(portalId, blogPostsQuery);
        return new PagedResult<>(page.getObjects(), page.getTotal(), page.getLimit(), page.getOffset());
    }

    private ModelQuery buildPostQuery(int portalId,
                                        Optional<Long> contentGroupId,
                                        Optional<State.PublishState> publishState,
                                        int offset,
                                        int limit,
                                        Optional<String> topicSlug,
                                        Optional<String> authorSlug,
                                        Optional<String> sortField,
                                        boolean desc,
                                        Optional<Long> fromPublishDate,
                                        Optional<Long> toPublishDate) {

        // Every query excludes deleted contents rows and keeps only the blog post category; limit
        // and offset are applied as given.
        ModelQuery.ModelQueryBuilder blogPostsQueryBuilder = ModelQuery.builder()
                .whereTableNotDeleted("contents")
                .addCondition(DSL.field(DSL.name("contents", "category_id"), Integer.class).eq(Category.BLOG_POST.getId()))
                .setLimit(limit)
                .setOffset(offset);

        if (contentGroupId.isPresent()) {
            blogPostsQueryBuilder.addCondition(DSL.field(DSL.name("contents", "content_group_id"), Long.class).eq(contentGroupId.get()));
        }

        // The topic filter joins contents to topics through contents_topics and also requires the
        // topic to be in the same portal.
        if (topicSlug.isPresent()) {
            blogPostsQueryBuilder.addJoin(new JoinSpec(DSL.table("contents_topics"), DSL.field(DSL.name("contents", "id"), Long.class).eq(DSL.field(DSL.name("contents_topics", "content_id"), Long.class))));
            blogPostsQueryBuilder.addJoin(new JoinSpec(DSL.table("topics"), DSL.field(DSL.name("topics", "id"), Long.class).eq(DSL.field(DSL.name("contents_topics", "topic_id"), Long.class))));
            blogPostsQueryBuilder.addCondition(DSL.field(DSL.name("topics", "slug"), String.class).eq(topicSlug.get()));
            blogPostsQueryBuilder.addCondition(DSL.field(DSL.name("topics", "portal_id"), Integer.class).eq(portalId));
        }

        // The author filter joins blog_authors on blog_author_id and likewise requires the author
        // to be in the same portal.
        if (authorSlug.isPresent()) {
            blogPostsQueryBuilder.addJoin(new JoinSpec(DSL.table("blog_authors"), DSL.field(DSL.name("contents", "blog_author_id"), Long.class).eq(DSL.field(DSL.name("blog_authors", "id"), Long.class))));
            blogPostsQueryBuilder.addCondition(DSL.field(DSL.name("blog_authors", "slug"), String.class).eq(authorSlug.get()));
            blogPostsQueryBuilder.addCondition(DSL.field(DSL.name("blog_authors", "portal_id"), Integer.class).eq(portalId));
        }

        // The date range is half-open: from is inclusive and to is exclusive, both compared
        // against publish_date.
        if (fromPublishDate.isPresent()) {
            blogPostsQueryBuilder.addCondition(DSL.field(DSL.name("contents", "publish_date"), Long.class).greaterOrEqual(fromPublishDate.get()));
        }

        if (toPublishDate.isPresent()) {
            blogPostsQueryBuilder.addCondition(DSL.field(DSL.name("contents", "publish_date"), Long.class).lessThan(toPublishDate.get()));
        }

        if (publishState.isPresent()) {
            blogPostsQueryBuilder.addCondition(DSL.field(DSL.name("contents", "state"), String.class).eq(publishState.get().name()));
        }

        // The sort field is named without a table qualifier, unlike the conditions, and defaults
        // to publish_date. Only one sort field is added, so ties come back in whatever order the
        // database chooses.
        blogPostsQueryBuilder.addSortField(DSL.field(DSL.name(sortField.orElse("publish_date")))
                .sort(desc ? SortOrder.DESC : SortOrder.ASC));

        return blogPostsQueryBuilder.asQuery();
    }


    // The base merge handling still runs, because populateRelations calls it first.
    @Override
    public void afterMergeContent(BlogPost content){
        populateRelations(content);
    }

    // The cast assumes every queried model here is a BlogPost; each one gets the same relation
    // loading as a merged post.
    @Override
    public void afterQueryItem(Model model) {
        populateRelations((BlogPost) model);
    }

    // refreshAdjacentPosts calls the base afterLoad itself before filling neighbours.
    @Override
    public void afterLoad(Model model) {
        refreshAdjacentPosts((BlogPost) model);
    }
}
