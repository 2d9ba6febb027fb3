package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.NullArgumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LinkUtils {

  private static final Logger LOG = LoggerFactory.getLogger(LinkUtils.class);

  private static final String SPACE = " ";
  private static final String URL_CHARS = "_\\p{L}\\p{N}\\.:\\$\\-,+!*()/?%;&#~=@'\\{\\}\\[\\]";
  private static final String TRAILING_PUNCTUATION = ".,!'\"?\\(\\)";
  private static final String URL_REGEX = String.format("(https?:\\/\\/[%s]+?)([%s]*?[^%s])", URL_CHARS, TRAILING_PUNCTUATION, URL_CHARS);
  private static final Pattern URL_PATTERN = Pattern.compile(URL_REGEX, Pattern.CASE_INSENSITIVE);

  private LinkUtils() {
    // no instances
  }

  private static Matcher urlMatcher(String textBody) {
    // A space is appended so a link at the very end of the text still has a terminating character
    // for group 2. It is removed again before returning.
    StringBuilder builder = new StringBuilder(textBody.length() + SPACE.length());
    builder.append(textBody);
    builder.append(SPACE);
    return URL_PATTERN.matcher(builder);
  }

  /**
   * Replace links found in text.
   *
   * @param text to find text within
   * @param f substitution function to apply to each link
   */
  public static String replaceLinks(String text, Function<String, String> f) {
    // Null and empty text are returned unchanged.
    if (Strings.isNullOrEmpty(text)) {
      return text;
    }
    final StringBuffer buffer = new StringBuffer();

    Matcher matcher = urlMatcher(text);
    while (matcher.find()) {
      String link = matcher.group(1);
      LOG.debug("Found link: [[" + link + "]]");
      if (Strings.isNullOrEmpty(link)) {
        continue;
      }

      String newLink = f.apply(link);
      // Group 2 is written back after the new link so punctuation and the terminator survive.
      // quoteReplacement keeps '$' and '\' in the new link literal.
      matcher.appendReplacement(buffer, Matcher.quoteReplacement(newLink + matcher.group(2)));
    }
    matcher.appendTail(buffer);

    // Drops the space appended by urlMatcher.
    return buffer.substring(0, buffer.length() - SPACE.length());
  }

  /**
   * Extract links found in text.
   *
   * @param text to find links within
   * @return list of links found in given text
   */
  public static List<String> extractLinks(String text) {
    if (Strings.isNullOrEmpty(text)) {
      return Collections.emptyList();
    }

    List<String> linkList = Lists.newArrayList();

    Matcher matcher = urlMatcher(text);
    while (matcher.find()) {
      LOG.debug("Found link: [[" + matcher.group(1) + "]]");
      linkList.add(matcher.group(1));
    }

    return linkList;
  }

  /**
   * Determine if a string is only a link.
   *
   * @param text to find links within
   * @return true if given text is a single link
   */
  public static boolean isLinkOnly(String text) {
    if (text == null) {
      throw new NullArgumentException("text");
    }
    return urlMatcher(text).matches();
  }
}
