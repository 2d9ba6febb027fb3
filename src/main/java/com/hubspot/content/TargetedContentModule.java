/*
 * Wires the targeted content API and the request context into request scope, so each HTTP request
 * gets its own context built by the provider and a client holding that context. It also installs
 * the contact, HTTP, core and default modules and provides a singleton HTTP client whose retry
 * count comes from a named configured value.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.inject.servlet.RequestScoped;

public class TargetedContentModule extends AbstractGuiceModule {

    public static final String HTTP_CLIENT_NAME = "targeted.content.http.client";
    public static final String DEFAULT_HTTP_CLIENT_NAME = "targeted.content.default.http.client";

    protected void configure() {
        bind(TargetedContentApi2.class).to(TargetedContentClient2.class).in(RequestScoped.class);
        bind(RequestContext3.class).toProvider(RequestContextProvider.class).in(RequestScoped.class);
        install(new ContactContextModule());
        install(new HttpClientModule());
        install(new ContentCoreModule());
        install(new TargetedContentDefaultModule());
    }

    @Provides @Singleton @Named(HTTP_CLIENT_NAME)
    public HttpClient2 provideHttpClient(@Named("targeted.content.http.client.retries") Value2<Integer> maxRetryCount) {
        return HttpClient2.builder("targeted.content")
                .setUserAgent("Targeted Content API Client/1.0")
                .setMaxRetries(maxRetryCount.get())
                .build();
    }
}
