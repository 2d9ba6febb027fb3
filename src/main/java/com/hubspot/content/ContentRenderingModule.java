/*
 * Guice module that installs the HTTP and content modules and provides named singletons. It
 * supplies two JSON mappers that share a TemplateError mix-in but differ in property naming. It
 * also supplies three HTTP clients that differ in redirect and retry behaviour and in whether they
 * are built as public clients. Other classes select these bindings by the string constants
 * declared here, so changing a constant's value changes which binding they receive.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.inject.Provides;
import com.hubspot.jinjava.interpret.TemplateError;

import java.net.HttpURLConnection;

import javax.inject.Named;
import javax.inject.Singleton;

public class ContentRenderingModule extends ClassEqualityModule {

  public static final String SNAKE_MAPPER_NAME = "contentrenderingclient.mapper.snake";
  public static final String CAMEL_MAPPER_NAME = "contentrenderingclient.mapper.camel";
  public static final String DEFAULT_HTTP_CLIENT_NAME = "contentrenderingclient.default.http.client";
  public static final String NO_REDIRECTS_HTTP_CLIENT_NAME = "contentrenderingclient.no.redirects.http.client";
  public static final String PUBLIC_NO_REDIRECTS_HTTP_CLIENT_NAME = "contentrenderingclient.public.no.redirects.http.client";

  @Override
  protected void configure() {
    install(new HttpClientModule());
    install(new HubSpotContentModule());
  }

  @Provides
  @Singleton
  @Named(SNAKE_MAPPER_NAME)
  public ObjectMapper snakeMapper() {
    // Same base mapper as camelMapper plus snake_case naming, so a Java property lineNumber is
    // read and written as the JSON key line_number.
    return ObjectMapperFactory.INSTANCE.build()
      .addMixIn(TemplateError.class, TemplateErrorMixIn.class)
      .setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
  }

  @Provides
  @Singleton
  @Named(CAMEL_MAPPER_NAME)
  public ObjectMapper camelMapper() {
    return ObjectMapperFactory.INSTANCE.build()
      .addMixIn(TemplateError.class, TemplateErrorMixIn.class);
  }

  /**
   * Mix-in that routes TemplateError through the custom serializer and deserializer without
   * changing TemplateError itself. The private constructor keeps it from being instantiated.
   */
  @JsonSerialize(using = TemplateErrorSerializer.class)
  @JsonDeserialize(using = TemplateErrorDeserializer.class)
  static class TemplateErrorMixIn {
    private TemplateErrorMixIn() {}
  }

  @Provides
  @Singleton
  @Named(DEFAULT_HTTP_CLIENT_NAME)
  public HttpClient2 defaultHttpClient() {
    return HttpClient2.builder("contentrenderingclient")
      .setUserAgent("Content Rendering Client/1.0")
      .setConnectionManager(new DefaultRetryPolicy() {
        @Override
        public boolean shouldRetry(HttpRequest2 request, HttpResponse2 response) {
          int responseCode = response.getStatusCode();

          if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            return false;
          }

          return super.shouldRetry(request, response);
        }
      })
      .build();
  }

  @Provides
  @Singleton
  @Named(NO_REDIRECTS_HTTP_CLIENT_NAME)
  public HttpClient2 noRedirectsHttpClient() {
    return HttpClient2.builder("contentrenderingclient")
      .setUserAgent("Content Rendering No-Redirects Client/1.0")
      .setFollowRedirects(false)
      .setMaxRetries(2)
      .build();
  }

  @Provides
  @Singleton
  @Named(PUBLIC_NO_REDIRECTS_HTTP_CLIENT_NAME)
  public HttpClient2 publicNoRedirectsHttpClient() {
    return HttpClient2.builder("contentrenderingclient")
      .asPublicClient()
      .setUserAgent("Content Rendering Public No-Redirects Client/1.0")
      .setFollowRedirects(false)
      .setMaxRetries(2)
      .build();
  }
}
