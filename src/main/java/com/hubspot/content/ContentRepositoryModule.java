package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import org.apache.tika.Tika;

/**
 * A guice module to bind classes needed by the Content repository
 * Specifically exports named instances of a default HTTP client and Tika client.
 */
public class ContentRepositoryModule extends ClassEqualityModule {
    public static final String HTTP_CLIENT_NAME = "image.utils.default.http.client";
    public static final String TIKA_CLIENT_NAME = "image.utils.default.tika.client";

    @Override
    protected void configure() {
        install(new ContentCoreModule());
    }

    /**
     * Provide acess to a shared HTTP client
     */
    @Provides @Singleton @Named(HTTP_CLIENT_NAME)
    public HttpClient2 httpClient() {
        return HttpClient2.builder("imageutils")
                          .setRetryEnabled(false)
                          .setFollowRedirects(true)
                          .withDefaults()
                          .build();
    }

    /**
     * Provide access to a shared tika client
     */
    @Provides @Singleton @Named(TIKA_CLIENT_NAME)
    public Tika tikaClient() {
        return new Tika();
    }

}
