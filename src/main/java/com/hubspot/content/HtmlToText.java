/*
 * Flattens HTML to plain text. Div elements holding only an empty br are emptied, and line breaks
 * are marked with a literal backslash-n token before Jsoup collapses whitespace. Links become
 * "text: href".
 */
package com.hubspot.content;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;

public class HtmlToText {

  private HtmlToText() {

  }

  public static String convert(String html) {
    Document doc = Jsoup.parse(html);

    for (Element element : doc.select("div br:only-child")) {
      if (!element.parent().hasText())
        element.parent().empty();
    }

    doc.select("br").append("\\n");
    doc.select("p").prepend("\\n\\n");
    doc.select("div").append("\\n");

    for (Element link : doc.select("a")) {
      link.replaceWith(new TextNode(link.text() + ": " + link.attr("href"), ""));
    }

    String s = doc.text();

    // Each token plus any whitespace after it becomes one newline, so a paragraph's double token
    // yields a blank line.
    return s.replaceAll("\\\\n\\s*", "\n").trim();
  }
}
