/*
 * Guice module that installs the HTTP and core content bindings, binds the content API as a
 * singleton, and supplies a singleton HTTP client, set up with only its name and user agent, under
 * the default client name.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

public class TargetedContentDefaultModule extends AbstractGuiceModule {

    protected void configure() {
        install(new HttpClientModule());
        install(new ContentCoreModule());
        bind(TargetedContentApi.class).to(TargetedContentClient.class).in(Singleton.class);
    }

    @Provides @Singleton @Named(TargetedContentModule.DEFAULT_HTTP_CLIENT_NAME)
    public HttpClient2 provideDefaultHttpClient() {
        return HttpClient2.builder("targeted.content")
                .setUserAgent("Targeted Content API Client/1.0")
                .build();
    }
}
