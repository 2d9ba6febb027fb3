/*
 * Wires blog-author CRUD access to the shared blog object mapper, HTTP client and API base URL.
 * All request behavior comes from CrudApiClient, with BlogAuthor entities keyed by Long under the
 * "blog-authors" path.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.model.BlogAuthor;

public class BlogAuthorClient extends CrudApiClient<BlogAuthor, Long> {
    private static final String BLOG_AUTHORS_PATH = "blog-authors";

    @Inject
    public BlogAuthorClient(@Named("contentblog.objectmapper") ObjectMapper objectMapper, @Named("contentblog.default.http.client") HttpClient2 httpClient,
                            @Named("contentblog.hubapi.url") Value2<String> blogApiUrl) {
        super(objectMapper, httpClient, blogApiUrl, BlogAuthor.class, BLOG_AUTHORS_PATH);
    }
}
