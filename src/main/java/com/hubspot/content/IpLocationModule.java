/*
 * Guice module that installs HTTP client and authentication modules and provides a named logger
 * plus one shared HTTP client for the location service. The client's binding name matches the one
 * IpLocationClient injects, and its user agent comes from USER_AGENT.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IpLocationModule extends AbstractGuiceModule {
  final static Logger LOG = LoggerFactory.getLogger(IpLocationModule.class);

  public static final String USER_AGENT = "IP Location Service Client/1.0";

  @Override
  protected void configure() {
    install(new HttpClientModule());
    install(new AutoAuthModule());
  }

  @Provides
  @Named("IP Location Service Log")
  Logger provideLogger() {
    return LoggerFactory.getLogger("com.hubspot.iplocation");
  }

  @Provides
  @Singleton
  @Named("IP Location Service HttpClient")
  public HttpClient2 provideHttpClient() {
    return HttpClient2.builder("iplocationservice")
      .setUserAgent(IpLocationModule.USER_AGENT)
      .build();
  }
}
