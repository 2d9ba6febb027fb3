/*
 * Guice module that installs the content and HTTP client modules and provides one shared
 * HttpClient2 under the name HubShotV2Client injects.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

public class HubShotV2Module extends ClassEqualityModule {

  @Override
  protected void configure() {
    install(new HubSpotContentModule());
    install(new HttpClientModule());
  }

  @Provides
  @Singleton
  @Named("HubShotV2 HTTP Client")
  HttpClient2 provideHttpClient() {
    return HttpClient2.builder("hubshotv2").build();
  }
}
