/*
 * Guice module that installs an S3 client under the shared binding name and binds the S3-backed
 * large-message resolver.
 */
package com.hubspot.content;

public class KafkaLargeMessageModule extends ClassEqualityModule {

  static final String BINDING_NAME = "kafka.large.message";

  @Override
  protected void configure() {
    install(new HubSpotContentModule());
    install(S3ClientModule.create(BINDING_NAME));
    bind(LargeMessageResolver.class).to(S3LargeMessageResolver.class);
  }

}
