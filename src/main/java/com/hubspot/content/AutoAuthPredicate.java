/*
 * Decides for each request whether auto-auth applies, using configuration keyed by the app root of
 * the request URI. The same answer is exposed through matches and through the Guava predicate
 * method apply.
 */
package com.hubspot.content;

import com.google.common.base.Predicate;
import com.google.inject.Inject;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.util.Optional;

import javax.annotation.Nullable;

public class AutoAuthPredicate implements Predicate<HttpRequestBuilder> {
  private static final String AUTOAUTH_DISABLED_PROPERTY = "autoauth.disabled";
  private static final String AUTOAUTH_ENABLED_FORMAT = "autoauth.%s.enabled";

  private final ConfigSource config;

  @Inject
  public AutoAuthPredicate(ConfigSource config) {
    this.config = config;
  }

  public boolean matches(@Nullable HttpRequestBuilder builder) {
    // The global key only has to be present to turn auto-auth off for every request, whatever its
    // value.
    if (config.hasKey(AUTOAUTH_DISABLED_PROPERTY)) {
      return false;
    }

    Optional<String> appRoot = AppRootResolver.appRootOf(builder.getUri());
    // If the URI doesn't parse into a client account, we should not
    // intercept the request.
    if (appRoot.isPresent()) {
      // Autoauth is enabled by default unless explicitly disabled.
      String property = String.format(AUTOAUTH_ENABLED_FORMAT, appRoot.get());
      // For the path "/contacts/v1" the key read is "autoauth.contacts.enabled"; when that key is
      // absent the result defaults to true.
      return config.getOptionalBoolean(property).or(true);
    } else {
      return false;
    }
  }

  @Override
  public boolean apply(@Nullable HttpRequestBuilder builder) {
    return matches(builder);
  }
}
