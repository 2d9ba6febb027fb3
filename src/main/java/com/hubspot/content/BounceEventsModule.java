/*
 * Guice module that installs the HTTP client and content modules and supplies a
 * BounceEventsClient.Builder from the two named URL values.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.name.Named;
import com.hubspot.content.data.content.ContentModule;

public class BounceEventsModule extends ClassEqualityModule {

  protected void configure() {
    install(new HttpClientModule());
    install(new ContentModule());
  }

  @Provides
  public BounceEventsClient.Builder provideBuilder(@Named("private.hubapi.url") Value2<String> firstUrl,
                                                   @Named("bounceevents.base.path") Value2<String> basePath) {
    // The builder's client is named "bounceeventsclientmodule", unlike the "bounceeventsclient"
    // client the injected constructor makes.
    return new BounceEventsClient.Builder(HttpClient2.builder("bounceeventsclientmodule"), firstUrl, basePath);
  }

}
