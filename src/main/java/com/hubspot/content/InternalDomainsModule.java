/*
 * Guice module that provides a singleton HostFilterFactory. Its host suffixes come from the
 * internal-domains configuration set and its exact hosts from the name registry's names.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;

public class InternalDomainsModule extends AbstractGuiceModule {
  private static final String INTERNAL_DOMAINS_KEY = "hubspot.internal.domains";

  @Override
  protected void configure() {
    install(new HubSpotContentModule());
  }

  @Provides
  @Singleton
  public HostFilterFactory provideInternalDomains(ConfigSource config, NameRegistry nameRegistry) {
    return new HostFilterFactory(
        config.getSet(INTERNAL_DOMAINS_KEY, ValueParsers.TRIMMED_NON_BLANK_PARSER),
        nameRegistry.getNames());
  }
}
