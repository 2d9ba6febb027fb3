/*
 * Finds the first non-empty path segment of a URI, its app root, so per-app configuration can be
 * looked up; a URI that fails to parse is logged and gives an empty result.
 */
package com.hubspot.content;

import com.google.common.collect.Iterables;
import com.google.seventeen.common.base.Splitter;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppRootResolver {
  private static final Logger LOG = LoggerFactory.getLogger(AppRootResolver.class);
  private static final Splitter PATH_SPLITTER = Splitter.on("/").omitEmptyStrings();

  public static Optional<String> appRootOf(String uri) {
    Optional<HttpUrl> client = HttpUrl.tryParse(uri);
    if (!client.isPresent()) {
      LOG.warn("Could not determine the app root of the invalid URI: {}", uri);
    }

    // Empty segments are skipped, so "/contacts/v1/x" yields "contacts"; a path of "/" yields
    // null, which map turns into an empty result.
    return client
        .map(account -> Iterables.getFirst(PATH_SPLITTER.splitToList(account.getPath()), null));
  }
}
