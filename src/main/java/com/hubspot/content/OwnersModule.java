/*
 * Guice module that installs the content module, binds the owner and remote clients as singletons,
 * and provides one shared HTTP client under the name held in DEFAULT_HTTP_CLIENT_NAME.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

public class OwnersModule extends ClassEqualityModule {

    public static final String DEFAULT_HTTP_CLIENT_NAME = "owners.default.http.client";

    protected void configure() {
        install(new HubSpotContentModule());
        bind(OwnerClient.class).in(Singleton.class);
        bind(RemoteClient.class).in(Singleton.class);
    }

    @Provides
    @Singleton
    @Named(DEFAULT_HTTP_CLIENT_NAME)
    public HttpClient2 defaultHttpClient() {
        return HttpClient2.builder("ownersclientmodule").build();
    }

}
