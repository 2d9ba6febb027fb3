/*
 * Guice module for user-agent handling in event tracking. It installs the HTTP client bindings, an
 * assisted-inject factory that builds UserAgent instances, and three singleton lookups of
 * user-agent parser settings from configuration.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.name.Named;

import java.util.List;
import java.util.Set;

public class EventTrackingUserAgentModule extends AbstractGuiceModule {
  public static final String NON_REDIRECTABLE_FAMILIES_SET_NAME = "event.tracking.user.agent.non.redirectable.families.set";
  public static final String SHORT_REDIRECTABLE_FAMILIES_SET_NAME = "event.tracking.user.agent.short.redirectable.families.set";
  public static final String SHORT_REDIRECTABLE_SUBSTRINGS_SET_NAME = "event.tracking.user.agent.short.redirectable.substrings.set";

  @Override
  protected void configure() {
    install(new HttpClientModule());
    // UserAgentFactory methods create UserAgent objects, with assisted arguments supplied by the
    // caller and other dependencies by the injector.
    install(new FactoryModuleBuilder().implement(UserAgent.class, UserAgent.class)
                                      .build(UserAgentFactory.class));
  }

  @Provides
  @Singleton
  @Named(NON_REDIRECTABLE_FAMILIES_SET_NAME)
  public Set<String> provideNonRedirectableFamilies(ConfigSource config) {
    return config.getStringSet("user.agent.parser.non.redirectable.families");
  }

  @Provides
  @Singleton
  @Named(SHORT_REDIRECTABLE_FAMILIES_SET_NAME)
  public Set<String> provideShortRedirectableFamilies(ConfigSource config) {
    return config.getStringSet("user.agent.parser.short.redirectable.families");
  }

  @Provides
  @Singleton
  @Named(SHORT_REDIRECTABLE_SUBSTRINGS_SET_NAME)
  public List<String> provideShortRedirectableSubstrings(ConfigSource config) {
    // This binding is a List rather than a Set, so consumers must inject List<String> under this
    // name.
    return config.getStringList("user.agent.parser.short.redirectable.substrings");
  }
}
