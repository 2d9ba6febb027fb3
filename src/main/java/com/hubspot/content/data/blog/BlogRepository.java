/*
 * Manages blog records through a caching DAO and also acts as a lifecycle handler for them.
 * getBlogs lists a portal's non-deleted blogs, and the default blog is the first of that list.
 * Post slugs, monthly post counts, topic usage and per-author counts are read from a per-portal
 * cache under fixed cache names, and on a miss are loaded from the DAO and stored with a
 * time-to-live. The handler callbacks fill URL fields: after a query item they are always
 * recomputed, and after a load only when no resolved domain is set. After a snapshot, a blog
 * without an absolute URL is reported as an error.
 */
package com.hubspot.content.data.blog;

import com.google.common.collect.Lists;
import com.hubspot.content.data.URLBuilder;
import com.hubspot.content.Cacheable;
import com.hubspot.content.Model;
import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.DefaultPortalIdHandler;
import com.hubspot.content.PortalIdValidatingHandler;
import com.hubspot.content.IdGeneratingHandler;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.CachingDao;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Blog;
import com.hubspot.content.model.BlogPostSummary;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.State;
import com.hubspot.content.model.TopicWithUsageStats;

import java.time.Instant;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.commons.lang.StringUtils;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@LifecycleHandlers2({
  IdGeneratingHandler.class,
  PortalIdValidatingHandler.class,
  DefaultPortalIdHandler.class
})
public class BlogRepository
    extends CachingDao<Blog, Long, BlogDAO>
    implements LifecycleHandler {
  private static final Logger LOG = LoggerFactory.getLogger(BlogRepository.class);

  // Cache namespaces are shared by several methods, so keys inside each name carry a method or
  // blog prefix to keep entries apart; content_groups holds both slug lists and monthly counts.
  public static final String CONTENT_GROUPS_CACHE_NAME = "content_groups";
  public static final String TOPICS_CACHE_NAME = "topics";
  public static final String BLOG_AUTHORS_CACHE_NAME = "blog_authors";

  // The URLBuilder is taken from the provider at each use rather than at construction, so
  // populateUrls asks the provider once per URL field.
  private final Provider<URLBuilder> urlBuilderProvider;

  @Inject
  public BlogRepository(BlogDAO dao, Provider<URLBuilder> urlBuilder) {
    super(dao);
    this.urlBuilderProvider = urlBuilder;
  }

  @Cacheable
  public List<Blog> getBlogs(int portalId) {
    // Sorting ascending by created puts the oldest blog first, which is what getDefaultBlog
    // returns.
    return listFor(
        portalId,
        ModelQuery.builder()
            .whereNotDeleted()
            .addSortField(DSL.field(DSL.name("created"), Long.class).asc())
            .asQuery()
    );
  }

  @Cacheable
  public Optional<Blog> getDefaultBlog(int portalId) {
    List<Blog> blogs = getBlogs(portalId);
    // A portal with no non-deleted blogs yields an empty Optional rather than an exception.
    return !blogs.isEmpty() ? Optional.of(blogs.get(0)) : Optional.empty();
  }

  @Cacheable
  public List<String> getPostSlugs(int portalId, long blogId) {
    String cacheName = CONTENT_GROUPS_CACHE_NAME;
    // For blogId 42 the key is "42:blog-post-slugs"; the portal id is passed separately, so keys
    // only need to be unique within one portal.
    String key = blogId + ":" + "blog-post-slugs";
    List<String> slugs = (List<String>) getCacheClient().getCached(portalId, cacheName, key);
    // Only null counts as a miss, so a cached empty list is returned without querying the DAO
    // again.
    if (slugs != null) {
      return slugs;
    }
    slugs = getDao().findSlugs(portalId, blogId);
    // Slug lists live for one day, 86400 seconds, cast to the int that this call takes.
    getCacheClient().setCached(portalId, cacheName, key, (int) TimeUnit.DAYS.toSeconds(1), slugs);
    return slugs;
  }

  // Read straight from the DAO with no caching; PagePerformanceUpdateQueueService calls it for
  // each candidate blog.
  public int countBlogPosts(Integer portalId, Long blogId) {
    return getDao().countLivePosts(portalId, blogId);
  }

  public List<BlogPostSummary> getBlogPostCountsByMonth(Integer portalId, Long blogId) {
    String cacheName = CONTENT_GROUPS_CACHE_NAME;
    // For blogId 42 the key is "blogPostCountsByMonth:42", which cannot collide with the slug key
    // in the same cache name.
    String key = "blogPostCountsByMonth:" + blogId;
    List<BlogPostSummary> summaries = (List<BlogPostSummary>) getCacheClient().getCached(portalId, cacheName, key);
    if (summaries == null) {
      // The current time is captured when the cache is filled, so the stored counts reflect that
      // moment for up to four hours.
      summaries =
          getDao()
              .countPostsByMonth(
                  portalId,
                  blogId,
                  Instant.now().toEpochMilli(),
                  State.PUBLISHED_OR_SCHEDULED.name()
              );

      getCacheClient()
          .setCached(
              portalId,
              cacheName,
              key,
              TimeUnit.HOURS.toSeconds(4),
              summaries
          );
    }
    return summaries;
  }

  // Builds on the cached topic stats and adds no cache of its own: each topic becomes a summary
  // carrying its name, slug and live post count, in the order the stats list gives.
  public List<BlogPostSummary> getTopicPostSummaries(Integer portalId, Long blogId) {
    return getTopicsWithUsageStats(portalId, blogId).stream()
        .map(
            stats -> {
              BlogPostSummary summary = new BlogPostSummary();
              summary.setTopicName(stats.getName());
              summary.setTopicSlug(stats.getSlug());
              summary.setPostCount(stats.getLivePosts());
              return summary;
            }
        )
        .collect(Collectors.toList());
  }

  public List<TopicWithUsageStats> getTopicsWithUsageStats(Integer portalId, Long blogId) {
    String cacheName = TOPICS_CACHE_NAME;
    // Stored under the topics cache name with the blog id in the key, and kept for four hours like
    // the other counts.
    String key = "getTopicsWithUsageStats:" + blogId;
    List<TopicWithUsageStats> topics = (List<TopicWithUsageStats>) getCacheClient().getCached(portalId, cacheName, key);
    if (topics == null) {
      topics =
          getDao().findTopicUsage(portalId, blogId, Instant.now().toEpochMilli());
      getCacheClient()
          .setCached(
              portalId,
              cacheName,
              key,
              TimeUnit.HOURS.toSeconds(4),
              topics
          );
    }
    return topics;
  }

  public List<BlogPostSummary> getBlogPostCountsByAuthor(Integer portalId, Long blogId) {
    String cacheName = BLOG_AUTHORS_CACHE_NAME;
    // Cached under the blog_authors name with a four-hour lifetime; the current time is again
    // fixed when the entry is filled.
    String key = "getBlogPostCountsByAuthor:" + blogId;
    List<BlogPostSummary> summaries = (List<BlogPostSummary>) getCacheClient().getCached(portalId, cacheName, key);
    if (summaries == null) {
      summaries =
          getDao()
              .findAuthorPostCounts(portalId, blogId, Instant.now().toEpochMilli());

      getCacheClient()
          .setCached(
              portalId,
              cacheName,
              key,
              TimeUnit.HOURS.toSeconds(4),
              summaries
          );
    }
    return summaries;
  }

  public int countPosts(ContentGroup contentGroup) {
    // The group's slug must be non-null: a non-empty slug such as "news" becomes the pattern
    // "news/%" for the slug-filtered count, while an empty slug counts all imported posts of the
    // group.
    String slug = contentGroup.getSlug();
    if (slug.length() > 0) {
      slug += "/%";
      return getDao()
          .countImportedPostsWithSlug(contentGroup.getPortalId(), contentGroup.getId(), slug);
    } else {
      return getDao().countImportedPosts(contentGroup.getPortalId(), contentGroup.getId());
    }
  }

  // Ignores a null blog, and computes URLs only when the resolved domain is falsy, so a loaded
  // blog that already has one keeps its stored values.
  public void ensureUrls(Blog blog) {
    if (blog == null) {
      return;
    }

    if (!Truthiness.truthy(blog.getResolvedDomain())) {
      populateUrls(blog);
    }
  }

  public void populateUrls(Blog blog) {
    if (blog == null) {
      return;
    }

    // The previously resolved domain is copied into domain first, so the builder calls below run
    // with domain already set to that value.
    if (Truthiness.truthy(blog.getResolvedDomain())) {
      blog.setDomain(blog.getResolvedDomain());
    }

    // absoluteUrl is computed before resolvedDomain is overwritten; changing this order changes
    // which resolved domain the builder can see.
    blog.setAbsoluteUrl(urlBuilderProvider.get().getFullContentGroupUrl(blog));
    blog.setResolvedDomain(urlBuilderProvider.get().getContentGroupDomain(blog));
    blog.setLiveDomain(urlBuilderProvider.get().getLiveContentGroupUrl(blog));
  }

  // An empty list means the blog passed; the only check is that absoluteUrl is neither null nor
  // empty.
  protected List<String> validateUrls(Blog blog) {
    List<String> errors = Lists.newArrayList();
    if (StringUtils.isEmpty(blog.getAbsoluteUrl())) {
      errors.add("missing absoluteUrl");
    }
    return errors;
  }

  @Override
  public List<String> afterSnapshot(Blog model) {
    // The returned messages are this handler's verdict on the snapshot; validation depends on URLs
    // having been filled by an earlier callback.
    return validateUrls(model);
  }

  @Override
  public void afterQueryItem(Model model) {
    // Query results always get freshly computed URLs, unlike afterLoad, which keeps existing ones.
    populateUrls((Blog) model);
  }

  @Override
  public void afterLoad(Model model) {
    ensureUrls((Blog) model);
  }
}
