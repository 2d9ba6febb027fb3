/*
 * Checks URLs against a blacklist in batches, with single-URL helpers built on the batch call.
 */
package com.hubspot.content;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public interface UrlBlacklistLookup {
  List<UrlBlacklistLookupResults.UrlResult> lookupUrls(Collection<String> url) throws IOException;

  default Optional<UrlBlacklistLookupResults.UrlResult> lookupUrl(String url) throws IOException {
    return lookupUrls(Collections.singletonList(url)).stream().findFirst();
  }

  default boolean isValid(String url) throws IOException {
    // A URL with no result counts as valid; IOExceptions from the lookup still propagate.
    return lookupUrl(url).map(UrlBlacklistLookupResults.UrlResult::isValid).orElse(true);
  }
}
