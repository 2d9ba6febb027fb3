/*
 * Wires the comments client: installs the HTTP client and content modules and provides a singleton
 * HttpClient2 under the name CommentsApiClient asks for.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

public class CommentsModule extends ClassEqualityModule {
  public static final String COMMENTS_HTTP_CLIENT_NAME = "comments.default.http.client";

  @Override
  protected void configure() {
    install(new HttpClientModule());
    install(new HubSpotContentModule());
  }

  @Provides
  @Singleton
  @Named(COMMENTS_HTTP_CLIENT_NAME)
  public HttpClient2 provideCommentsHttpClient() {
    return HttpClient2.builder("comments").build();
  }
}
