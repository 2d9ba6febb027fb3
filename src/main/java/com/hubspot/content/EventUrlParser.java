/*
 * Builds an event from a URL: the host becomes the domain, and the first three path segments,
 * normalized, become category, subcategory and detail, with "root" as the category when none is
 * found.
 */
package com.hubspot.content;

import com.google.common.base.Strings;

import java.net.MalformedURLException;
import java.net.URL;

public class EventUrlParser {

  public static HublyticsEvent parseEventUrl(String url) throws MalformedURLException {
    URL parsedUrl = new URL(url);
    HublyticsEvent event = new HublyticsEvent();
    event.setDomain(parsedUrl.getHost());

    // The leading slash leaves index 0 empty: "/blog/post/x" splits into "", "blog", "post", "x".
    // Segments after the third are ignored.
    String[] urlPath = parsedUrl.getPath().split("/");

    if (urlPath.length > 1) {
      event.setCategory(SlugNormalizer.normalize(urlPath[1]));
    }

    if (Strings.isNullOrEmpty(event.getCategory())) {
      event.setCategory("root");
    }

    if (urlPath.length > 2) {
      event.setSubcategory(SlugNormalizer.normalize(urlPath[2]));
    }

    if (urlPath.length > 3) {
      event.setDetail(SlugNormalizer.normalize(urlPath[3]));
    }

    return event;
  }

}
