/*
 * Decides for each request whether shh keys apply, using configuration keyed by the URI's app
 * root. Unlike the auto-auth predicate, it has no global switch that turns the feature off.
 */
package com.hubspot.content;

import com.google.common.base.Predicate;
import com.google.inject.Inject;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.util.Optional;

import javax.annotation.Nullable;

public class ShhKeyEnabledPredicate implements Predicate<HttpRequestBuilder> {
  private static final String SHHKEY_ENABLED_FORMAT = "shhkey.%s.enabled";

  private final ConfigSource config;

  @Inject
  public ShhKeyEnabledPredicate(ConfigSource config) {
    this.config = config;
  }

  public boolean matches(@Nullable HttpRequestBuilder builder) {
    Optional<String> appRoot = AppRootResolver.appRootOf(builder.getUri());
    if (appRoot.isPresent()) {
      // Shhkeys are on by default as long as the URI parses.

      String property = String.format(SHHKEY_ENABLED_FORMAT, appRoot.get());
      // For the path "/contacts/v1" the key read is "shhkey.contacts.enabled", which defaults to
      // true when absent.
      return config.getOptionalBoolean(property).or(true);
    }

    return false;
  }

  @Override
  public boolean apply(@Nullable HttpRequestBuilder builder) {
    return matches(builder);
  }
}
