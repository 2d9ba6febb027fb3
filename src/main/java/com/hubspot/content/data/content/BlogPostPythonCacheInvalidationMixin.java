/*
 * Applies the generic Python cache invalidation mixin to blog posts, giving it the content cache
 * client and a named executor and reporting BLOG_POSTS as its resource.
 */
package com.hubspot.content.data.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.CacheInvalidationResource;
import com.hubspot.content.ContentCacheApiClient;
import com.hubspot.content.data.PythonCacheInvalidationMixin;
import com.hubspot.content.model.BlogPost;

import java.util.concurrent.ExecutorService;

public class BlogPostPythonCacheInvalidationMixin extends PythonCacheInvalidationMixin<BlogPost> {

    /**
     * The executor is injected by name, so a binding must exist under exactly this string or
     * injection fails.
     */
    @Inject
    public BlogPostPythonCacheInvalidationMixin(ContentCacheApiClient contentApiClient,
                                             @Named("contentdata.python-cache-invalidation-executor") ExecutorService executorService) {
        super(contentApiClient, executorService);
    }

    @Override
    protected CacheInvalidationResource getResource() {
        return CacheInvalidationResource.BLOG_POSTS;
    }
}
