/*
 * Reads blog posts for a portal, on top of the CRUD calls from CrudApiClient. The current path
 * builds a ContentQuery, tags it with the blog id as contentGroupId and hands it to the inherited
 * queryPage. The deprecated path builds a raw request with portalId, limit, offset and
 * contentGroupId through buildPostsRequest, executes it and parses one page of posts, then closes
 * the response. Both popular-post searches ask for published, unarchived posts with page
 * analytics, ordered by -pageviews, and limit the returned fields to the same thirteen properties.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.model.BlogPost;

import java.util.Collection;

public class BlogPostClient extends CrudApiClient<BlogPost, Long> {
    /**
     * Type token for PagedResult<BlogPost>; both deprecated fetch methods use it so the item type
     * survives parsing.
     */
    public static final TypeReference<PagedResult<BlogPost>> BLOG_POST_PAGE_TYPE = new TypeReference<PagedResult<BlogPost>>() {
    };
    private static final String BLOG_POSTS_PATH = "blog-posts";

    /**
     * Field list requested by searchPublishedPosts. ImmutableSet keeps this insertion order when
     * it is turned into the array passed to withProperties.
     */
    private static final Collection<String> DEFAULT_POST_PROPERTIES = ImmutableSet.of("id", "portalId", "name", "slug", "blogAuthorId", "publishDate", "absoluteUrl",
        "featuredImage", "useFeaturedImage", "featuredImageAltText", "postSummary", "postBody", "topicIds");

    @Inject
    public BlogPostClient(@Named("contentblog.objectmapper") ObjectMapper objectMapper, @Named("contentblog.default.http.client") HttpClient2 httpClient,
                          @Named("contentblog.hubapi.url") Value2<String> blogApiUrl) {
        super(objectMapper, httpClient, blogApiUrl, BlogPost.class, BLOG_POSTS_PATH);
    }

    /**
     * Passes 0 for both timestamps, which searchPublishedPosts treats as no date bound.
     */
    public PagedResult4<BlogPost> fetchPosts(int portalId, long blogId, int limit) {
        return searchPublishedPosts(portalId, blogId, limit, 0L, 0L);
    }

    public PagedResult4<BlogPost> searchPublishedPosts(int portalId, long blogId, int limit, long startTimestamp, long endTimestamp) {
        ContentQuery.QueryBuilder builder = ContentQuery.builder()
            .withDefaultParams()
            .withLimit(limit)
            .addExtraParam("state", "PUBLISHED")
            .addExtraParam("archived", "false")
            .addExtraParam("includePageAnalytics", "true")
            .addExtraParam("order", "-pageviews")
            .withProperties(DEFAULT_POST_PROPERTIES.toArray(new String[DEFAULT_POST_PROPERTIES.size()]));

        // A timestamp of 0 or below adds no bound. For start 0 and end 1500, only endDate=1500 is
        // sent.
        if (startTimestamp > 0) {
            builder.addExtraParam("startDate", startTimestamp);
        }

        if (endTimestamp > 0) {
            builder.addExtraParam("endDate", endTimestamp);
        }

        return listPostsWithQuery(portalId, blogId, builder.build());
    }

    /**
     * The empty builder supplies no limit or filters, so the request carries only what
     * listPostsWithQuery and queryPage add.
     */
    public PagedResult4<BlogPost> listAllPosts(int portalId, long blogId) {
        return listPostsWithQuery(portalId, blogId, ContentQuery.builder().build());
    }

    public PagedResult4<BlogPost> listPostsWithQuery(int portalId, long blogId, ContentQuery query) {
        // contentGroupId is how the blog id reaches the API. It is added on a builder derived from
        // the caller's query, and the resulting query is the one sent.
        ContentQuery queryWithBlogId = query.toBuilder()
            .addExtraParam("contentGroupId", blogId)
            .build();

        return queryPage(portalId, queryWithBlogId);
    }

    /**
     * @deprecated use {@link BlogPostClient#fetchPosts(int, long, int)}
     */
    @Deprecated
    public PagedResult<BlogPost> getPopularPosts(int portalId, long groupId, int limit) {
        return fetchPopularPosts(portalId, groupId, limit, 0L, 0L);
    }

    /**
     * @deprecated use {@link BlogPostClient#searchPublishedPosts(int, long, int, long, long)}
     */
    @Deprecated
    public PagedResult<BlogPost> fetchPopularPosts(int portalId, long groupId, int limit, long startTimestamp, long endTimestamp) {
        // A fresh PagingParams gets only its limit set; the offset read later in buildPostsRequest
        // is whatever PagingParams holds by default.
        PagingParams pagingParams = new PagingParams();
        pagingParams.setLimit(limit);

        // Each field goes out as its own repeated property parameter, matching the thirteen
        // entries of DEFAULT_POST_PROPERTIES.
        HttpRequest2.HttpRequestBuilder requestBuilder = buildPostsRequest(portalId, groupId, pagingParams, "")
            .addQueryParam("state", "PUBLISHED")
            .addQueryParam("archived", "false")
            .addQueryParam("includePageAnalytics", "true")
            .addQueryParam("order", "-pageviews")
            .addQueryParam("property", "id")
            .addQueryParam("property", "portalId")
            .addQueryParam("property", "name")
            .addQueryParam("property", "slug")
            .addQueryParam("property", "blogAuthorId")
            .addQueryParam("property", "publishDate")
            .addQueryParam("property", "absoluteUrl")
            .addQueryParam("property", "featuredImage")
            .addQueryParam("property", "useFeaturedImage")
            .addQueryParam("property", "featuredImageAltText")
            .addQueryParam("property", "postSummary")
            .addQueryParam("property", "postBody")
            .addQueryParam("property", "topicIds");

        if (startTimestamp > 0) {
            requestBuilder.addQueryParam("startDate", startTimestamp);
        }

        if (endTimestamp > 0) {
            requestBuilder.addQueryParam("endDate", endTimestamp);
        }

        HttpRequest2 request = requestBuilder.build();

        // Declared outside the try so the finally block can close it. It stays null if
        // executeUnchecked throws, hence the check. The body is parsed before close runs.
        HttpResponse2 response = null;
        try {
            response = getHttpClient().executeUnchecked(request);
            return response.getAs(BLOG_POST_PAGE_TYPE);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    @Deprecated
    public PagedResult<BlogPost> getPostsForGroup(Integer portalId, Long blogPostId) {
        // With a default PagingParams, limit and offset both come from its defaults.
        return fetchPostsPage(portalId, blogPostId, new PagingParams());
    }

    @Deprecated
    public PagedResult<BlogPost> fetchPostsPage(Integer portalId, Long blogPostId, PagingParams pagingParams) {
        HttpRequest2 request = buildPostsRequest(portalId, blogPostId, pagingParams, "")
            .setMethod(HttpRequest2.HttpMethod.GET)
            .build();

        HttpResponse2 response = null;
        try {
            response = getHttpClient().executeUnchecked(request);
            return response.getAs(BLOG_POST_PAGE_TYPE);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    @Deprecated
    private HttpRequest2.HttpRequestBuilder buildPostsRequest(Integer portalId, Long groupId, PagingParams pagingParams, String path) {
        // Strips a single leading slash, so "/drafts" becomes "drafts" while "//x" keeps one
        // slash. portalId, limit and offset are converted with toString, so none of them may be
        // null.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        return buildRequest(HttpRequest2.HttpMethod.GET, path)
            .addQueryParam("portalId", portalId.toString())
            .addQueryParam("limit", pagingParams.getLimit().toString())
            .addQueryParam("offset", pagingParams.getOffset().toString())
            .addQueryParam("contentGroupId", groupId);
    }
}
