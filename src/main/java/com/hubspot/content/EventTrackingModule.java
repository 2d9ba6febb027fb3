/*
 * Guice module that wires event tracking. configure forces the callback serializer to register,
 * installs the content, validation and sharding modules, and binds EventLinkBuilderFactory through
 * assisted injection, so createBuilder arguments fill EventLinkBuilder's @Assisted parameters. It
 * also provides two named singleton HTTP clients: a default one that applies an auth transform,
 * and a validation one used for domain checks.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.name.Named;
import com.hubspot.jersey.auth.common.http.IgnoreOriginHubIdTransform;

/**
 * The Guice Module that configures all services defined for this component.
 */
public class EventTrackingModule extends AbstractGuiceModule {
  public static final String DEFAULT_HTTP_CLIENT_NAME = "eventtracking.default.http.client";
  /**
   * DomainVerifier injects the client bound under this name.
   */
  public static final String VALIDATION_HTTP_CLIENT_NAME = "event tracking validation http client";

  /**
   * ensureRegistered loads CallbackDefinitionSerializer, and its static block registers the
   * serializer.
   */
  protected void configure() {
    // Ensure callback definition registration
    CallbackDefinitionSerializer.ensureRegistered();

    // Bring on the Content module
    install(new HubSpotContentModule());

    // Bring on the Validation module
    install(new ValidationProtoModule());

    // Bring on the shard support
    install(new EmailShardingModule());

    // Specify our LinkBuilder factory
    install(new FactoryModuleBuilder().implement(EventLinkBuilder.class, EventLinkBuilder.class)
                                      .build(EventLinkBuilderFactory.class));
  }

  @Provides
  @Singleton
  @Named(DEFAULT_HTTP_CLIENT_NAME)
  public HttpClient2 provideDefaultHttpClient(IgnoreOriginHubIdTransform authTransform) {
    // Every request made through this client passes through the injected auth transform.
    return HttpClient2.builder("eventtracking")
                      .withTransform(authTransform)
                      .build();
  }

  @Provides
  @Singleton
  @Named(VALIDATION_HTTP_CLIENT_NAME)
  public HttpClient2 provideValidationHttpClient(HttpClientConfig httpSettings,
                                                 @Named("eventtracking.domain.verify.max.redirects") Value2<Integer> maxRedirects) {
    // Allows a 10 second timeout and 2 retries, follows absolute and relative redirects up to the
    // configured limit, and keeps cookies off, so a redirected verify path is judged at its final
    // location.
    return HttpClient2.builder("eventtracking.validation")
                      .setRequestTimeoutMillis(10000)
                      .setMaxRetries(2)
                      .withSettings(httpSettings)
                      .setMaxRedirects(maxRedirects.get())
                      .setCookiesEnabled(false)
                      .setFollowRedirects(true)
                      .setFollowRelativeRedirects(true)
                      .build();

  }

}
