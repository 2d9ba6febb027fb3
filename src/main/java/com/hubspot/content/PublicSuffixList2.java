/*
 * Loads the public suffix resource once, during class initialization, into static stores shared
 * across the package: a trie of plain suffixes, and wildcard and exception rules keyed by their
 * last label. Each line is trimmed and then classified by its start: "*" makes a wildcard rule,
 * "!" an exception rule, and any other non-blank line not starting with "//" a plain suffix. The
 * getters only return these stores, which other classes read to resolve domains.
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

/**
 * Represents the Public Suffix List.
 */
public class PublicSuffixList2 {

  private static final String RESOURCE_NAME = "public_suffixes.dat";
  private static final Logger LOG = LoggerFactory.getLogger(PublicSuffixList2.class);

  private static final com.hubspot.content.Trie<Boolean> suffixTrie;
  private static final Multimap<String, WildcardRule> wildcardRules = HashMultimap.create();
  private static final Multimap<String, ExceptionRule> exceptionRules = HashMultimap.create();

  /**
   * Shared with ExceptionRule and WildcardRule, which count dots with it to size their rules.
   */
  static final CharMatcher DOT = CharMatcher.is('.');

  static {
    suffixTrie = new com.hubspot.content.Trie<>();
    // The stream comes from the class loader and is closed by try-with-resources once every line
    // has been read.
    try (InputStream stream = PublicSuffixList2.class.getClassLoader()
        .getResourceAsStream(RESOURCE_NAME)) {
      for (String rawRule : new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))
          .lines()
          .collect(Collectors.toList())) {
        // Trimming first lets indented rules and comments be classified by their first real
        // character.
        String rule = rawRule.trim();
        if (isWildcardRule(rule)) {
          addWildcardRule(rule);
        } else if (isExceptionRule(rule)) {
          addExceptionRule(rule);
        } else {
          // Skip blank lines and comments.
          if (!(rule.isEmpty() || isComment(rule))) {
            suffixTrie.put(rule, true);
          }
        }
      }
    } catch (Exception e) {
      // A failure while opening or reading the resource is logged, then passed to
      // Throwables.propagate.
      LOG.error("Error initializing class", e);
      Throwables.propagate(e);
    }
  }

  /**
   * Return all known public suffixes.
   *
   * <p>Internally, we use the {@link #suffixTrie}.</p>
   *
   * @return a list of known public suffixes.
   */
  public static List<String> getSuffixes() {
    // Only plain suffixes are in the trie; wildcard and exception rules are not part of this list.
    return suffixTrie.allKeys();
  }

  static Trie<Boolean> getSuffixTrie() {
    return suffixTrie;
  }

  static Collection<WildcardRule> getWildcardRules(String topDomain) {
    return wildcardRules.get(topDomain);
  }

  static Collection<ExceptionRule> getExceptionRules(String topDomain) {
    return exceptionRules.get(topDomain);
  }

  /**
   * Returns the text after the last dot, or the whole string when there is none; "x.b" gives "b".
   */
  private static String lastLabel(String domain) {
    return domain.substring(domain.lastIndexOf('.') + 1);
  }

  private static boolean isExceptionRule(String rule) {
    return rule.startsWith("!");
  }

  private static void addWildcardRule(String rule) {
    final String wildcardSuffix = rule.substring(1);  // Skip *
    final WildcardRule wildcardRule = new WildcardRule(wildcardSuffix);
    // "*.b" is stored as ".b" under the key "b", the last label ParsedDomain looks rules up by.
    wildcardRules.put(lastLabel(wildcardSuffix), wildcardRule);
  }

  private static void addExceptionRule(String rule) {
    final String exceptionSuffix = rule.substring(1);  // Skip !
    final ExceptionRule exceptionRule = new ExceptionRule(exceptionSuffix);
    // Keyed the same way as wildcard rules, so an exception "a.b" is found under "b".
    exceptionRules.put(lastLabel(exceptionSuffix), exceptionRule);
  }

  private static boolean isWildcardRule(String rule) {
    return rule.startsWith("*");
  }

  private static boolean isComment(String rule) {
    return rule.startsWith("//");
  }
}
