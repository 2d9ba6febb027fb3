/*
 * Guice module that installs the client and HTTP client modules and provides a singleton HTTP
 * client and object mapper under the names UrlMappingClient injects.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

public class UrlMappingModule2 extends AbstractGuiceModule {
  private static final String CLIENT_NAME = "urlmapping";
  public static final String OBJECT_MAPPER_NAMED = "content.urlmapping.object.mapper";
  public static final String HTTP_CLIENT_NAMED = "content.urlmapping.httpclient";

  @Override
  protected void configure() {
    install(new ClientModule());
    install(new HttpClientModule());
  }

  @Provides
  @Singleton
  @Named(HTTP_CLIENT_NAMED)
  public HttpClient2 provideHttpClient() {
    return HttpClient2.builder(CLIENT_NAME).build();
  }

  @Provides
  @Singleton
  @Named(OBJECT_MAPPER_NAMED)
  public ObjectMapper provideObjectMapper() {
    // Copying keeps these settings off the shared Json.mapper, and unknown JSON properties are
    // ignored instead of failing deserialization.
    return Json.mapper.copy()
      .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
      .registerModule(new ContentModule14());
  }

}
