/*
 * Turns free text into a lower-case URL slug through successive CharMatcher passes. The passes map
 * dash-like and CJK punctuation to '-', drop disallowed characters, collapse whitespace and
 * repeated separators, and trim dots and slashes. slugifyLimited then replaces every remaining
 * non-word character with '-' and cuts the result to 50 characters.
 */
package com.hubspot.content.model.utils;

import com.google.common.base.CharMatcher;

import java.text.Normalizer;

import org.apache.commons.lang3.StringUtils;

public class Slugifier {

  private static final CharMatcher DOT_SLASH_MATCHER = CharMatcher.anyOf("./");
  private static final CharMatcher DASH_UNDERSCORE_MATCHER = CharMatcher.anyOf("-_");
  private static final CharMatcher ALLOWED_CHARS = CharMatcher.JAVA_LETTER_OR_DIGIT
      .or(CharMatcher.WHITESPACE)
      .or(DOT_SLASH_MATCHER)
      .or(DASH_UNDERSCORE_MATCHER);

  /**
   * Characters in these two code point ranges are replaced with '-' before filtering, so they act
   * as separators instead of being dropped.
   */
  protected static final CharMatcher HYPHEN_MATCHER = CharMatcher
      .inRange('\u2010', '\u2017')
      .or(CharMatcher.inRange('\u2020', '\u2027'));

  // CJK symbols and punctuation, plus the katakana middle dots, are turned into separators
  protected static final CharMatcher SPACE_MATCHER = CharMatcher
      .inRange('\u3000', '\u303F')
      .or(CharMatcher.anyOf("\u30fb\uff65"));

  /**
   * Matches anything that is not a letter, digit or underscore, which includes '-', '.' and '/'.
   */
  private static final CharMatcher UNSAFE_CHARS = CharMatcher.JAVA_LETTER_OR_DIGIT.or(CharMatcher.is('_')).negate();

  public static String slugify(String pageSlug) {
    return slugifyWithOptions(pageSlug, true, true);
  }

  public static String slugifyWithOptions(String pageSlug, boolean allowDotsAndSlashes, boolean trimTrailingSlashes) {
    if (pageSlug == null) {
      return "";
    }
    // NFC composes a base letter with a following combining mark into one character, so the letter
    // matcher keeps the accented letter whole.
    String slug = Normalizer.normalize(pageSlug, Normalizer.Form.NFC);
    if (!allowDotsAndSlashes) {
      // Dots and slashes become spaces here, so the whitespace pass later turns them into dashes.
      slug = DOT_SLASH_MATCHER.replaceFrom(slug, ' ');
    }
    slug = HYPHEN_MATCHER.or(SPACE_MATCHER).replaceFrom(slug, '-');
    // Everything else is removed, so "Hello, World!" becomes "Hello World".
    slug = ALLOWED_CHARS.retainFrom(slug);
    // Outer whitespace is trimmed and each inner run becomes one dash, so "Hello World" becomes
    // "Hello-World".
    slug = CharMatcher.WHITESPACE.trimAndCollapseFrom(slug, '-');
    slug = CharMatcher.is('-').collapseFrom(slug, '-');
    slug = CharMatcher.is('/').collapseFrom(slug, '/');
    // Leading dots and slashes are removed before lower-casing, which yields "hello-world".
    slug = DOT_SLASH_MATCHER.trimLeadingFrom(slug).toLowerCase();
    if (trimTrailingSlashes) {
      slug = DOT_SLASH_MATCHER.trimTrailingFrom(slug);
    } else {
      // In this branch trailing slashes are kept and only trailing dots are removed.
      slug = CharMatcher.is('.').trimTrailingFrom(slug);
    }
    return slug;
  }

  /**
   * Replacing non-word characters can leave adjacent dashes, because no collapse pass follows. For
   * example, "a./b" becomes "a--b".
   */
  public static String slugifyLimited(String input) {
    return StringUtils.left(
        UNSAFE_CHARS.replaceFrom(
            slugify(input),
            '-'
        ),
        50
    );
  }
}
