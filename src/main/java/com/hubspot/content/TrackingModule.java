/*
 * Guice module that installs four other modules and supplies named bindings: a domains HTTP
 * client, an NIO client for resolving links, a callback definition read from config, and a set of
 * CTA image click paths. The two clients and the callback value are singletons; the click-path set
 * is not.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.EventProtos.CallbackDefinition;
import com.hubspot.content.data.content.ContentModule;

import java.util.Set;

public class TrackingModule extends ClassEqualityModule {

  public static final String DOMAINS_CLIENT_KEY = "email.tracking.domains.http.client";

  public static final String LINK_RESOLVER_KEY = "email.tracking.link.resolver.nio";

  public static final String CALLBACK_DEFINITION_KEY = "email.eventtracking.callback.definition";
  public static final String CTA_CLICK_PATHS_KEY = "email.clicktracking.cta.image.click.paths";

  @Override
  protected void configure() {
    install(new EventTrackingModule());
    install(new HttpClientModule());
    install(new ContentModule());
    install(new GloballyInvalidatingCacheModule());
  }

  @Named(DOMAINS_CLIENT_KEY)
  @Provides
  @Singleton
  public HttpClient2 domainsClient() {
    return HttpClient2.builder("emailtracking-domains").build();
  }

  /**
   * Provides the client used to resolve target links.
   *
   * @param connectTimeout connect timeout in millis
   * @param requestTimeout request timeout in millis
   * @return the NIO client used for link resolution
   */
  @Named(LINK_RESOLVER_KEY)
  @Provides
  @Singleton
  public NioHttpClient linkResolver(@Named("email.linkresolver.connect.timeout.millis") Value2<Integer> connectTimeout,
                                    @Named("email.linkresolver.request.timeout.millis") Value2<Integer> requestTimeout) {
    // The two timeout values are read once, when this singleton is first provided, so later
    // changes to those config values do not reach the built client.
    return NioHttpClient.newBuilder("emailtracking-linkresolver").setConnectTimeoutMillis(connectTimeout.get()).setRequestTimeoutMillis(requestTimeout.get()).build();
  }

  @Named(CALLBACK_DEFINITION_KEY)
  @Provides
  @Singleton
  Value2<CallbackDefinition> callbackDefinition(ConfigSource configSource, ObjectMapper objectMapper, @Named("hapikey") Value2<String> apiKey) {
    final Value2<CallbackDefinition> definition = configSource.getJsonValue(CALLBACK_DEFINITION_KEY, CallbackDefinition.class, objectMapper);
    // Each get() rebuilds the definition from the current config value and the current API key,
    // replacing every "{hapikey}" in its URL. A config or key change therefore shows up on the
    // next read without rebinding.
    return new OptionalAwareValue() {
      public CallbackDefinition currentDefinition() {
        return definition.get().toBuilder().setUrl(definition.get().getUrl().replace("{hapikey}", apiKey.get())).build();
      }

      @Override
      public Object get() {
        return currentDefinition();
      }
    };
  }

  /**
   * Not a singleton, so each injection reads the string set from the config source again.
   */
  @Named(CTA_CLICK_PATHS_KEY)
  @Provides
  public Set<String> clickPaths(ConfigSource configSource) {
    return configSource.getStringSet(CTA_CLICK_PATHS_KEY);
  }
}
