/*
 * Provides the qualifier-tagged ObjectMapper and HttpClient2 as singletons; configure adds no
 * bindings of its own.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Provides;

import javax.inject.Singleton;

public class ClientModule extends ClassEqualityModule {

  @ClientQualifier
  @Provides @Singleton
  ObjectMapper provideObjectMapper() {
    // Copies the shared mapper so that registering ContentModule14 does not change Json.mapper for
    // its other users.
    return Json.mapper.copy()
        .registerModule(new ContentModule14());
  }

  @ClientQualifier
  @Provides @Singleton
  HttpClient2 provideClient() {
    return HttpClient2.builder("cog-client").build();
  }

  @Override
  protected void configure() {

  }

}
