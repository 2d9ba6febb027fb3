/*
 * Static helpers that create and copy Link messages. New links start with originalUrl equal to
 * url, and the copies change only url or linkId, so originalUrl keeps the value from before
 * rewriting.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Strings;
import com.hubspot.content.LinkProtos.Link;

public class RewrittenLinks {

  public static Link fromUrl(final String url) {
    return Link.newBuilder().setOriginalUrl(url).setUrl(url).build();
  }

  public static Link fromUrlAndLinkId(final String url, final String linkId) {
    Link.Builder builder = Link.newBuilder().setOriginalUrl(url).setUrl(url);

    // A null or empty id leaves linkId unset rather than storing "".
    if (!Strings.isNullOrEmpty(linkId)) {
      builder.setLinkId(linkId);
    }

    return builder.build();
  }

  public static Link withUrl(final Link original, final String newUrl) {
    return original.toBuilder().setUrl(newUrl).build();
  }

  public static Link withLinkId(final Link original, final String linkId) {
    // Fills in only a missing id; an existing id is never overwritten.
    if (!Strings.isNullOrEmpty(linkId) && !original.hasLinkId()) {
      return original.toBuilder().setLinkId(linkId).build();
    } else {
      return original;
    }
  }
}
