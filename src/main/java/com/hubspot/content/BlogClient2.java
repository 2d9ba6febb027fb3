/*
 * Content API client for blogs, wired to the PythonClient mapper and HTTP client and the v2 base
 * URI, with the Blog type and the "blogs" path.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.hubspot.content.model.Blog;

import javax.inject.Named;

public class BlogClient2 extends CrudApiClient<Blog, Long> {
  @Inject
  public BlogClient2(@PythonClient ObjectMapper mapper,
                     @PythonClient HttpClient2 httpClient,
                     @Named("content.api.v2.baseUri") Value2<String> baseUri) {
    super(mapper, httpClient, baseUri, Blog.class, "blogs");
  }
}
