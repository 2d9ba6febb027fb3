package com.hubspot.content;

import com.google.common.base.CharMatcher;
import com.google.common.base.Strings;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.google.common.collect.Multisets;
import com.google.common.primitives.Chars;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.mail.internet.MimeUtility;

/**
 * Mutable accumulator filled by the parser. build() fails with IllegalStateException if the domain
 * and IP parts do not leave exactly one set, or if the local part is missing.
 */
public class AddressParts {

  private static final char quoteChar = '"';
  private static final String encodedWordPrefix = "=?";

  private String original;
  private String localPart;
  private String personal;
  private String domain;
  private String ipAddress;
  private List<String> comments = new ArrayList<>();

  /*
   * Characters that cannot appear in an unquoted personal name: control characters
   * other than whitespace, the listed specials, and characters above U+00F7.
   */
  private static final CharMatcher tokenSpecials = CharMatcher.inRange((char)0, (char)0x1f)
      .and(CharMatcher.anyOf("\r\n\t").negate()) // explicitly allow whitespace
      .or(CharMatcher.anyOf("()<>@,;:.[]"))
      .or(CharMatcher.forPredicate(AddressParts::isOutsideLatin1));

  // characters that must be escaped with a backslash inside a quoted string
  private static final CharMatcher escapedChars = CharMatcher.anyOf("\"\\");

  public String getOriginal() {
    return original;
  }

  public void setOriginal(String original) {
    this.original = original;
  }

  public String getLocalPart() {
    return localPart;
  }

  public void setLocalPart(String localPart) {
    this.localPart = localPart;
  }

  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public String getIpAddress() {
    return ipAddress;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public void addComment(String comment) {
    this.comments.add(comment);
  }

  public void setComments(List<String> comments) {
    this.comments = comments;
  }

  /**
   * Sets the personal string from a quoted string, quoting it again if needed.
   *
   * @param value a string quoted with escaped characters
   */
  public void setQuotedPersonal(String value) {
    // Unquoting then requoting normalizes escaping. "\"Jo\"" becomes the atom Jo.
    this.personal = quoteIfNeeded(unquote(value));
  }

  /**
   * Sets the personal string from a string that may be an encoded word, quoting it if needed.
   *
   * @param value a personal string with encoded words
   */
  public void setEncodedPersonal(String value) {
    // Decoding can produce specials such as commas, so quoting is decided after decoding.
    this.personal = quoteIfNeeded(decodeEncodedWord(value));
  }

  /**
   * The personal is not merged. Non-null fields of the other parts override these, and comments
   * are appended.
   */
  public void merge(AddressParts other) {
    if (other == this) {
      // Merging into itself would duplicate every comment.
      return;
    }
    if (other.getDomain() != null) {
      this.domain = other.getDomain();
    }
    if (other.getIpAddress() != null) {
      this.ipAddress = other.getIpAddress();
    }
    if (other.getLocalPart() != null) {
      this.localPart = other.getLocalPart();
    }
    if (other.getOriginal() != null) {
      this.original = other.original;
    }
    this.comments.addAll(other.comments);
  }

  public ParsedAddress build() {
    // isFullMatch needs the original to have been set.
    return new ParsedAddress(
        Collections.unmodifiableList(comments),
        ipAddress,
        domain,
        personal,
        localPart,
        Optional.of(isFullMatch())
    );
  }

  public boolean isFullMatch() {
    Multiset<Character> originalChars = HashMultiset.create(Chars.asList(original.toCharArray()));
    Multiset<Character> reconstructedChars = HashMultiset.create();
    reconstructedChars.addAll(Chars.asList(Strings.nullToEmpty(domain).toCharArray()));
    reconstructedChars.addAll(Chars.asList(Strings.nullToEmpty(ipAddress).toCharArray()));
    reconstructedChars.addAll(Chars.asList(Strings.nullToEmpty(localPart).toCharArray()));
    for (String comment : comments) {
      reconstructedChars.addAll(Chars.asList(Strings.nullToEmpty(comment).toCharArray()));
    }
    reconstructedChars.add('@');
    // every character of the original must be accounted for by the parsed parts
    Multisets.removeOccurrences(originalChars, reconstructedChars);

    return originalChars.isEmpty();
  }

  public static String decodeEncodedWord(String encoded) {
    // Only strings starting with "=?" are decoded. Undecodable words come back unchanged.
    if (encoded.startsWith(encodedWordPrefix)) {
      try {
        return MimeUtility.decodeWord(encoded);
      }
      catch (Exception ex) {
        // invalid encoded words... just return the original string.
        return encoded;
      }
    }
    return encoded;
  }

  /**
   * Returns an optionally-quoted string.
   *
   * Phrases are always expected to be a combination of atoms and quoted strings. Therefore, the
   * original string will be returned wrapped in quotes when any of the following match:
   * <ul>
   * <li>string contains tspecials</li>
   * <li>string contains escaped characters that must exist in quoted-string</li>
   * </ul>
   *
   * @param value the personal string to quote if necessary
   * @return either the original string or a quoted-string
   */
  private static String quoteIfNeeded(String value) {
    boolean isAtom = true;
    for (int i = 0; i < value.length(); ++i) {
      char ch = value.charAt(i);
      // immediately short circuit because any escaped characters must exist in quoted-string
      if (escapedChars.matches(ch)) {
        return quote(value);
      }
      // otherwise avoid early breaking to find out if any escaped characters are outside the string
      // then if not, use the quoted-string
      if (isAtom && tokenSpecials.matches(ch)) {
        isAtom = false;
      }
    }

    // if the string is just an atom
    if (isAtom) {
      return value;
    }

    // right, this isn't an atom. must be quoted.
    return quoteChar + value + quoteChar;
  }

  private static String quote(String value) {
    // Room for two quotes and one escape. Further escapes grow the builder.
    StringBuilder quoted = new StringBuilder(value.length() + 3);
    quoted.append(quoteChar);
    for (int i = 0; i < value.length(); ++i) {
      char c = value.charAt(i);
      if (escapedChars.matches(c)) {
        quoted.append('\\');
      }
      quoted.append(c);
    }
    quoted.append(quoteChar);
    return quoted.toString();
  }

  private static String unquote(String value) {
    if (Strings.isNullOrEmpty(value) || value.charAt(0) != quoteChar) {
      return value;
    }
    return value.substring(1, value.length() - 1)
        .replace("\\\"", "\"")
        .replace("\\\\", "\\");
  }

  private static boolean isOutsideLatin1(Character character) {
    // 247 is 0xF7, so U+00F7 itself still counts as inside.
    return character > 247;
  }
}
