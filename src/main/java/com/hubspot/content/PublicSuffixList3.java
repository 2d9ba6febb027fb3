/*
 * Loads the public suffix resource once, in a static initializer, into three shared structures: a
 * Trie of plain suffixes and two multimaps of wildcard and exception rules keyed by their last
 * label. Each line is trimmed and then classified in order. A leading '*' makes a WildcardRule2, a
 * leading '!' makes an ExceptionRule2, and any other non-empty line not starting with "//" becomes
 * a trie entry. The static getters hand these structures directly to the matching code.
 */
package com.hubspot.content;

import com.google.common.base.CharMatcher;
import com.google.seventeen.common.base.Throwables;
import com.google.seventeen.common.collect.HashMultimap;
import com.google.seventeen.common.collect.Multimap;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PublicSuffixList3 {

  private static final String SUFFIX_RESOURCE = "public_suffixes.dat";

  private static final Logger LOG = LoggerFactory.getLogger(PublicSuffixList3.class);

  private static final Trie<Boolean> suffixes;
  /**
   * Keyed by the rule's last label so lookups by top-level label find candidates; Multimap.get
   * returns an empty collection, not null, for unknown labels.
   */
  private static final Multimap<String, WildcardRule2> wildcardRules = HashMultimap.create();
  private static final Multimap<String, ExceptionRule2> exceptionRules = HashMultimap.create();

  static final CharMatcher DOT_MATCHER = CharMatcher.is('.');

  static {
    suffixes = new Trie<>();
    try (InputStream resourceStream =
                 PublicSuffixList3.class.getClassLoader().getResourceAsStream(SUFFIX_RESOURCE)) {
      // The file is decoded as UTF-8.
      final BufferedReader reader = new BufferedReader(new InputStreamReader(resourceStream, StandardCharsets.UTF_8));
      for (String line : reader.lines().collect(Collectors.toList())) {
        String trimmed = line.trim();
        if (isWildcardRule(trimmed)) {
          addWildcardRule(trimmed);
        } else if (isExceptionRule(trimmed)) {
          addExceptionRule(trimmed);
        } else if (!trimmed.isEmpty() && !isComment(trimmed)) {
          suffixes.put(trimmed, true);
        }
      }
    } catch (Exception e) {
      // Any load failure, including a missing resource that gives a null stream, is logged and
      // rethrown, so the class fails to initialize.
      LOG.error("Error initializing class", e);
      Throwables.propagate(e);
    }
  }

  public static List<String> getSuffixList() {
    // Lists only the plain suffixes held in the trie; wildcard and exception rules are not
    // included.
    return suffixes.allKeys();
  }

  public static Trie<Boolean> getSuffixSet() {
    // Returns the shared trie itself, not a copy.
    return suffixes;
  }

  static Collection<WildcardRule2> getWildcardRules(String nameStr) {
    return wildcardRules.get(nameStr);
  }

  static Collection<ExceptionRule2> getExceptionRules(String nameStr) {
    return exceptionRules.get(nameStr);
  }

  private static String lastLabel(String name) {
    // Takes the text after the last dot, or the whole name when it has none, since lastIndexOf
    // returns -1: "b.tld" gives "tld", and "tld" also gives "tld".
    return name.substring(name.lastIndexOf('.') + 1);
  }

  private static boolean isExceptionRule(String line) {
    return line.startsWith("!");
  }

  private static void addWildcardRule(final String line) {
    // Drops only the '*', so "*.sch.uk" becomes ".sch.uk" keyed under "uk"; the leading dot stays
    // in the rule.
    String rule = line.substring(1);
    WildcardRule2 wildcardRule = new WildcardRule2(rule);
    wildcardRules.put(lastLabel(rule), wildcardRule);
  }

  private static void addExceptionRule(final String line) {
    // Drops the '!', so "!a.b.tld" is stored as "a.b.tld" under "tld".
    String rule = line.substring(1);
    ExceptionRule2 exceptionRule = new ExceptionRule2(rule);
    exceptionRules.put(lastLabel(rule), exceptionRule);
  }

  private static boolean isWildcardRule(final String line) {
    return line.startsWith("*");
  }

  private static boolean isComment(final String line) {
    return line.startsWith("//");
  }
}
