/*
 * Gives CRUD access to Blog entities through CrudApiClient and adds a listing call that assembles
 * its own request. That request is the base URL joined with "blogs" plus portalId and hapikey
 * query parameters, sent on the inherited HTTP client and read back as one page of blogs.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.model.Blog;

public class BlogClient extends CrudApiClient<Blog, Long> {

    private static final String BLOGS_PATH = "blogs";

    /**
     * The anonymous subclass keeps the generic PagedResult<Blog> type at runtime, so Jackson can
     * build the page with typed Blog items.
     */
    private static final TypeReference<PagedResult<Blog>> BLOG_PAGE_TYPE = new TypeReference<PagedResult<Blog>>() {
    };

    /**
     * Kept here as well as passed to the superclass because fetchBlogs builds its URL directly
     * from it.
     */
    private final Value2<String> blogApiUrl;
    private final Value2<String> hapiKey;

    @Inject
    public BlogClient(@Named("contentblog.objectmapper") ObjectMapper objectMapper, @Named("contentblog.default.http.client") HttpClient2 httpClient,
                      @Named("contentblog.hubapi.url") Value2<String> blogApiUrl, @Named("hapikey") Value2<String> hapiKey) {
        super(objectMapper, httpClient, blogApiUrl, Blog.class, BLOGS_PATH);
        this.blogApiUrl = blogApiUrl;
        this.hapiKey = hapiKey;
    }

    @Deprecated
    public PagedResult<Blog> listBlogs(int portalId) {
        return fetchBlogs(portalId, HttpRequest2.newBuilder());
    }

    @Deprecated
    public PagedResult<Blog> fetchBlogs(int portalId, HttpRequest2.HttpRequestBuilder request) {
        HttpRequest2 req = request
            .setUrl(PathUtils.joinPaths(blogApiUrl.get(), BLOGS_PATH))
            .addQueryParam("portalId", portalId)
            .addQueryParam("hapikey", hapiKey.get())
            .build();

        HttpResponse2 response = getHttpClient().executeUnchecked(req);
        return response.getAs(BLOG_PAGE_TYPE);
    }
}
