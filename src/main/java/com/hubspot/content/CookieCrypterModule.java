/*
 * Provides the cookie Crypter under two binding annotations, current and legacy. For each one, a
 * singleton CrypterProvider is built from the config property keyinfo.cookie.corp, and a Crypter
 * is taken from that provider on each injection and cast. Both providers read the same property,
 * so they start from the same keyset text but are separate provider instances.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;

import org.keyczar.Crypter;

public class CookieCrypterModule extends AbstractGuiceModule {

    private static final String COOKIE_KEYSET_NAME = "keyinfo.cookie.corp";

    @Override
    protected void configure() {
    }

    @Provides
    @CookieCrypterKey
    public Crypter provideCookieCrypter(@CookieCrypterKey CrypterProvider provider) {
        // The provider's result is cast, so a value that is not a Crypter fails here with
        // ClassCastException.
        return (Crypter) provider.get();
    }

    @Provides
    @CookieCrypterKey
    @Singleton
    public CrypterProvider provideCookieKeyset(ConfigSource configSource) {
        return new CrypterProvider(configSource.getProperty(COOKIE_KEYSET_NAME));
    }

    @Deprecated
    @Provides
    @LegacyCookieCrypterKey
    public Crypter provideLegacyCookieCrypter(@LegacyCookieCrypterKey CrypterProvider provider) {
        return (Crypter) provider.get();
    }

    @Deprecated
    @Provides
    @LegacyCookieCrypterKey
    @Singleton
    public CrypterProvider provideLegacyCookieKeyset(ConfigSource configSource) {
        return new CrypterProvider(configSource.getProperty(COOKIE_KEYSET_NAME));
    }

}
