/*
 * Guice module that installs the HTTP client, content and auto-auth modules and binds
 * LocaleApiClient as a singleton.
 */
package com.hubspot.content;

import com.google.inject.Singleton;

public class CarmenModule extends ClassEqualityModule
{
    @Override
    protected void configure() {
        install(new HttpClientModule());
        install(new HubSpotContentModule());
        install(new AutoAuthModule());

        bind(LocaleApiClient.class).in(Singleton.class);
    }
}
