/*
 * Supplies the named HTTP client that CosIndexClient injects; without @Singleton, each injection
 * gets a freshly built client.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.name.Named;

public class KafkaIndexModule extends ClassEqualityModule {
  @Override
  protected void configure() {
  }

  @Provides
  @Named("cosindex.kafka.httpclient")
  public HttpClient2 provideKafkaHttpClient() {
    return HttpClient2
        .builder("cos-index-kafka-client")
        .build();
  }
}
