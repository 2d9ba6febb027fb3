/*
 * Guice module for the blog clients. It pulls in the HTTP, content and client modules and provides
 * a singleton HTTP client and a singleton ObjectMapper under the names the blog clients request in
 * @Named.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

public class BlogModule2 extends ClassEqualityModule {

    public static final String BLOG_HTTP_CLIENT_NAME = "contentblog.default.http.client";
    public static final String BLOG_OBJECT_MAPPER_NAME = "contentblog.objectmapper";
    public static final String BLOG_HUBAPI_URL_NAME = "contentblog.hubapi.url";
    public static final String POPULAR_POSTS_PROPERTIES_NAME = "contentblog.popular.posts.properties";

    @Override
    protected void configure() {
        install(new HttpClientModule());
        install(new HubSpotContentModule());
        install(new ClientModule());
    }

    @Provides
    @Singleton
    @Named(BLOG_HTTP_CLIENT_NAME)
    public HttpClient2 provideBlogHttpClient() {
        return HttpClient2.builder("contentblog").build();
    }

    @Provides
    @Singleton
    @Named(BLOG_OBJECT_MAPPER_NAME)
    public ObjectMapper provideBlogObjectMapper() {
        // Works on a copy, so the shared Json.mapper keeps its own settings; unknown JSON fields
        // are ignored instead of failing deserialization.
        return Json.mapper.copy()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .registerModule(new ContentModule14());
    }
}
