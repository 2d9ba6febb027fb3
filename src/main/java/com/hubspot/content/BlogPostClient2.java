/*
 * Content API client for blog posts, wired to the PythonClient mapper and HTTP client and the v2
 * base URI, with the BlogPost type and the "blog-posts" path.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.hubspot.content.model.BlogPost;

import javax.inject.Inject;
import javax.inject.Named;

public class BlogPostClient2 extends CrudApiClient<BlogPost, Long> {
  @Inject
  public BlogPostClient2(@PythonClient ObjectMapper mapper,
                         @PythonClient HttpClient2 httpClient,
                         @Named("content.api.v2.baseUri") Value2<String> baseUri) {
    super(mapper, httpClient, baseUri, BlogPost.class, "blog-posts");
  }
}
