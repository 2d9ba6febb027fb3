/*
 * Parses the input as an HTML document with jsoup and returns only its text.
 */
package com.hubspot.content.model.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public final class Securitas {
  public static String stripHtml(String html) {
    Document doc = Jsoup.parse(html);
    return doc.text().toString();
  }
}
