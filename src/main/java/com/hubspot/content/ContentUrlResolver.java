/*
 * Maps a URL and content id to a string; Guice defaults to CanonicalUrlIgnoredParams.
 */
package com.hubspot.content;

import com.google.inject.ImplementedBy;

@ImplementedBy(CanonicalUrlIgnoredParams.class)
public interface ContentUrlResolver {

  String resolve(String url, int contentId);
}
