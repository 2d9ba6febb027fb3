/*
 * A Guice module that installs the content and HTTP client modules and provides a shared HTTP
 * client bound under PROGRESSION_CLIENT_NAME.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.data.content.ContentModule;

public class ProgressionHttpModule extends AbstractGuiceModule {

  public static final String PROGRESSION_CLIENT_NAME = "progression.http.client";

  @Override
  protected void configure() {
    install(new ContentModule());
    install(new HttpClientModule());
  }

  @Provides
  @Singleton
  @Named(PROGRESSION_CLIENT_NAME)
  public HttpClient2 provideProgressionClient() {
    return HttpClient2.builder("progression")
        .setUserAgent("Progression API Client/2.0")
        .build();
  }

}
