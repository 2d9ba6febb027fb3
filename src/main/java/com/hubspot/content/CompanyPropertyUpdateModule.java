/*
 * Installs the pub/sub module and provides a single named EventPublisher for company property
 * create, update and delete events.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

public class CompanyPropertyUpdateModule extends ClassEqualityModule {

  public static final String COMPANY_PROPERTY_UPDATE_NAME = "company.property.update";

  @Override
  protected void configure() {
    install(new PubSubModule());
  }

  @Singleton
  @Provides
  @Named(COMPANY_PROPERTY_UPDATE_NAME)
  public EventPublisher provideCompanyPropertyUpdate(EventPublisher.EventPublisherBuilder factory) {
    // Built non-guaranteed and async, so publishing does not wait for delivery; the binding name
    // doubles as the publisher name.
    return factory.withName(COMPANY_PROPERTY_UPDATE_NAME)
        .withGuarantee(false)
        .withQueueName("company property created, updated or deleted")
        .withAsync(true)
        .build();
  }
}
