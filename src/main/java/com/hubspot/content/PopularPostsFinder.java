/*
 * Finds a blog's most popular posts, ranked by a remote popularity API and loaded from the post
 * repository. The ranked id list is cached per portal with a 24-hour lifetime, under a key built
 * from the blog id, post count and arrangement key. The API call is made only inside the cache
 * loader. The cached ids are then used to load non-deleted posts, which are put back into ranking
 * order.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.hubspot.content.data.content.BlogPostRepository;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.ContentGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PopularPostsFinder {

    private static final Logger LOG = LoggerFactory.getLogger(PopularPostsFinder.class);

    private final ReadThroughCache cache;
    private final BlogPostClient popularPostsApi;
    private final BlogPostRepository blogPostRepository;
    private DateTime startTime;

    @Inject
    public PopularPostsFinder(
            ReadThroughCache cache,
            BlogPostClient popularPostsApi,
            BlogPostRepository blogPostRepository
    ) {
        this.cache = cache;
        this.popularPostsApi = popularPostsApi;
        this.blogPostRepository = blogPostRepository;
        this.startTime = new DateTime();
    }

    public List<BlogPost> getPopularPosts(
            Integer portalId,
            ContentGroup blog,
            int postsToShow
    ) {
        // Uses the arrangement key popular, which periodStartMillis maps to a start time of zero.
        return getPopularPosts(portalId, blog, postsToShow, "popular");
    }
            
    public List<BlogPost> getPopularPosts(
            Integer portalId,
            ContentGroup blog,
            int postsToShow,
            String arrangmentKey
    ) {
        // A blog whose id is not truthy yields an empty list without touching the cache or the
        // API.
        if (!Truthiness.truthy(blog.getId())) {
            return Collections.emptyList();
        }

        // The time window is computed on every call but only reaches the API when the cache loader
        // runs. Cached ids therefore keep the window they were first fetched with.
        final long startTime = periodStartMillis(arrangmentKey);
        final long endTime = currentMillis();

        String cacheKey = new StringBuilder()
                .append(blog.getId())
                .append(":").append(postsToShow)
                .append(":").append("ids")
                .append(":").append(arrangmentKey)
                .toString();

        // For blog 42, 5 posts and popular_last_month, the key is 42:5:ids:popular_last_month. If
        // the API call fails, the loader logs the error and returns an empty list instead of
        // throwing.
        List<Long> ids = cache.getOrDefault(
                portalId,
                "popular_posts",
                cacheKey,
                TimeUnit.HOURS.toSeconds(24),
                () -> {
                    try {
                        return popularPostsApi
                                .fetchPopularPosts(
                                        portalId, 
                                        blog.getId(), 
                                        postsToShow, 
                                        startTime, 
                                        endTime
                                )
                                .getObjects()
                                .stream()
                                .map(BlogPost::getId)
                                .collect(Collectors.toList());
                    } catch (Exception e) {
                       LOG.error("Error fetching popular blog posts from blog API", e);
                       return new ArrayList<>(0);
                    }
                },
                new ArrayList<>(0)
        );

        List<BlogPost> blogPosts = this.blogPostRepository.listFor(
                portalId,
                ModelQuery
                        .builder()
                        .addCondition(DSL.field(DSL.name("id"), Long.class).in(ids))
                        .whereNotDeleted()
                        .asQuery()
        );

        // Keep the posts in the order of the cached popularity ranking.
        ArrayList<BlogPost> popularPosts = new ArrayList<>(blogPosts.size());
        // Walks the ranked ids and picks the matching loaded post for each. Ids whose posts are
        // absent from the query result drop out, so the list can be shorter than postsToShow.
        ids.forEach(id -> {
           blogPosts
                   .stream()
                   .filter(blogPost -> blogPost.getId().equals(id))
                   .findFirst()
                   .ifPresent(popularPosts::add);
        });

        return popularPosts;
    }

    /**
     * Maps popular_last_month, popular_6_months and popular_last_year to 1, 6 and 12 months back
     * from now. Any other key starting with popular_ subtracts zero months and so returns the
     * current time. Keys without that prefix, including plain popular, return 0.
     */
    private long periodStartMillis(String arrangmentKey) {
        if (arrangmentKey.startsWith("popular_")) {
            int months = 0;
            switch (arrangmentKey) {
                case "popular_last_month":
                    months = 1;
                    break;
                case "popular_6_months":
                    months = 6;
                    break;
                case "popular_last_year":
                    months = 12;
                    break;
            }
            return DateTime.now().minusMonths(months).getMillis();
        }
        return 0;
    }

    private long currentMillis() {
        return DateTime.now().getMillis();
    }
}
