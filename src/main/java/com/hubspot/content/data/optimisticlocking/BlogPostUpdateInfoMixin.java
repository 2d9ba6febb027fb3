/*
 * Binds the generic update-info mixin to blog posts. Blog post swaps, links and merges therefore
 * record update info through the blog-post-typed ContentUpdateInfoService.
 */
package com.hubspot.content.data.optimisticlocking;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.content.OptionalRequest;
import com.hubspot.content.data.content.BlogPostDAO;
import com.hubspot.content.data.content.BlogPostRepository;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.BlogPostBuffer;

public class BlogPostUpdateInfoMixin extends ContentUpdateInfoMixin<BlogPost, BlogPostBuffer, BlogPostRepository, BlogPostDAO> {


  /**
   * The service arrives as a Provider and is resolved on each recorded save or update.
   */
  @Inject
  public BlogPostUpdateInfoMixin(Provider<ContentUpdateInfoService<BlogPost, BlogPostBuffer, BlogPostRepository, BlogPostDAO>> contentUpdateInfoService, OptionalRequest requestProvider) {
    super(contentUpdateInfoService, requestProvider);
  }
}
