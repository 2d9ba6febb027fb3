/*
 * Guice module that installs the Memcached module and provides four named singletons for content
 * API code: a blocking HTTP client, a non-blocking HTTP client, a snake_case ObjectMapper and a
 * legacy-mode HTTP client. Injection points must use the name constants in @Named to receive them.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

public class ContentApiModule extends ClassEqualityModule {

    public static final String CONTENT_API_CLIENT_NAME = "Content API Client";
    public static final String CONTENT_API_NIO_CLIENT_NAME = "Content API Nio Client";
    public static final String SNAKECASE_OBJECT_MAPPER_NAME = "Snakecase Content Api ObjectMapper";
    /**
     * ContentCacheApiClient injects its HTTP client through this constant and the snake_case
     * mapper through that mapper's literal name.
     */
    public static final String LEGACY_HTTP_CLIENT_NAME = "content.java.legacy.default.http.client";

    @Provides
    @Singleton
    @Named(CONTENT_API_CLIENT_NAME)
    public HttpClient2 provideContentApiClient() {
        return HttpClient2.builder("contentapiclient").build();
    }


    @Provides
    @Singleton
    @Named(CONTENT_API_NIO_CLIENT_NAME)
    public NioHttpClient provideContentApiNioClient() {
        return NioHttpClient.newBuilder("contentapiclient").build();
    }

    @Provides
    @Singleton
    @Named(SNAKECASE_OBJECT_MAPPER_NAME)
    public ObjectMapper provideSnakecaseObjectMapper() {
        // Builds a fresh mapper from the factory with Jackson's lower-case-with-underscores
        // naming, so a Java property portalId reads and writes as portal_id in JSON.
        return ObjectMapperFactory.INSTANCE.build().setPropertyNamingStrategy(new PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy());
    }

    @Provides
    @Singleton
    @Named(LEGACY_HTTP_CLIENT_NAME)
    public HttpClient2 provideLegacyHttpClient() {
        return HttpClient2.builder("content.java.legacy.http.client")
                .setLegacyMode(true)
                .build();
    }

    @Override
    protected void configure() {
        install(new MemcachedModule());
    }
}
