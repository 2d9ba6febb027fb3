/*
 * Wires the URL blacklist services: installs the content and HTTP client modules, declares a set
 * binding for lookups, and provides one named singleton producer.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Named;
import com.hubspot.content.data.content.ContentModule;

import kafka.javaapi.producer.Producer;

public class UrlBlacklistModule extends AbstractGuiceModule {
  public static final String PRODUCER_NAME = "urlblacklists-kafka-producer";

  @Override
  protected void configure() {
    install(new ContentModule());
    install(new HttpClientModule());

    // Declaring the set with no members lets Set<UrlBlacklistLookup> be injected even when no
    // lookup is bound.
    Multibinder.newSetBinder(binder(), UrlBlacklistLookup.class);
  }

  @Provides
  @Singleton
  @Named(PRODUCER_NAME)
  public Producer<String, byte[]> kafkaProducer(ProducerFactory producerFactory) {
    return producerFactory.createProducer("urlblacklists");
  }

}
