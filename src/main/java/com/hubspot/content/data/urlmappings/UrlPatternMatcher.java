/*
 * Matches a concrete URL against a pattern whose segments are literals, ':name' placeholders or a
 * '*name' tail, and exposes the captured values as named groups. All the work happens in the
 * constructor. It counts the pattern's placeholders, then compares the base and, if the pattern
 * has one, the query string. Each section is split on delimiters and walked pair by pair, with
 * captures going into one shared params map. matches() needs the capture count to equal the
 * placeholder count with both sections matched, while find() only needs one capture.
 */
package com.hubspot.content.data.urlmappings;

import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.hubspot.content.model.py.re.IPyMatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class UrlPatternMatcher implements IPyMatcher {
  private static final Pattern SCHEME_PATTERN = Pattern.compile("https?://");
  /**
   * Dots, slashes, equals signs and ampersands all separate segments, so '/blog/a.html' splits
   * into '', 'blog', 'a', 'html'.
   */
  private static final Pattern DELIMITER_PATTERN = Pattern.compile("[\\./=&]");
  private static final Pattern QUERY_DELIMITER_PATTERN = Pattern.compile("[=&]");
  private static final Splitter pathSplitter = Splitter.on(DELIMITER_PATTERN);
  private static final Splitter querySplitter = Splitter.on(QUERY_DELIMITER_PATTERN);
  private static final int MAX_SEGMENTS = 1000;

  private final Map<String, String> params = new HashMap<>();
  private int wildcardCount;
  private boolean pathMatched = true;
  private boolean queryMatched = true;

  public UrlPatternMatcher(String target, String comparableString) {
    String rawTarget = SCHEME_PATTERN.matcher(target).replaceAll("");
    wildcardCount = StringUtils.countMatches(rawTarget, ":") + StringUtils.countMatches(rawTarget, "*");
    matchParts(target, comparableString);
  }

  private void matchParts(String targetUrl, String comparable) {
    Parts target = new Parts(targetUrl);
    Parts test = new Parts(comparable);

    // A target with a query and a test without one returns with the query marked unmatched and no
    // params, so matches() is false.
    if (target.queryString.isPresent() && !test.queryString.isPresent()) {
      queryMatched = false;
      return;
    }

    pathMatched = matchSection(target.base, test.base, pathSplitter);

    if (target.queryString.isPresent() && pathMatched) {
      queryMatched = matchSection(target.queryString.get(), test.queryString.get(), querySplitter);
    }
  }

  private boolean matchSection(String target, String test, Splitter splitter) {
    Map<String, String> matched = extractParams(target, test, splitter);
    params.putAll(matched);
    // Any capture makes the section a match; with none, the whole section must equal the test text
    // ignoring case.
    return (matched.size() > 0 || target.equalsIgnoreCase(test));
  }

  private Map<String, String> extractParams(String target, String test, Splitter splitter) {
    boolean matchedWildcard = false;
    Map<String, String> matched = new HashMap<>();
    final String[] pathSegments = Iterables.toArray(splitter.split(target), String.class);
    final String[] comparableSegments = Iterables.toArray(splitter.split(test), String.class);
    for (int i = 0; i < MAX_SEGMENTS; i++) {
      // Both lists ran out together, so every segment pair was equal or captured; apart from
      // reaching a '*', this is the only way the captures are kept.
      if (i >= comparableSegments.length && i >= pathSegments.length) {
        matchedWildcard = true;
        break;
      }
      if (i >= comparableSegments.length || i >= pathSegments.length) {
        break;
      }
      final String targetPhrase = pathSegments[i];
      final String comparablePhrase = comparableSegments[i];
      if (!targetPhrase.equalsIgnoreCase(comparablePhrase)) {
        if (targetPhrase.startsWith(":")) {
          matched.put(targetPhrase.substring(1), comparablePhrase);
        } else if (targetPhrase.startsWith("*")) {
          matchedWildcard = true;
          int charPosition = prefixLength(Arrays.copyOfRange(comparableSegments, 0, i));
          matched.put(targetPhrase.substring(1), test.substring(charPosition));
          break;
        } else {
          break;
        }
      }
    }
    // A length mismatch, a literal mismatch or reaching MAX_SEGMENTS discards any ':' captures
    // made so far.
    if (!matchedWildcard) matched.clear();
    return matched;
  }

  // Total length of the segments plus one delimiter per segment
  private int prefixLength(String[] array) {
    int size = array.length;

    for (int i = 0; i < array.length; i++) {
      size += array[i].length();
    }

    return size;
  }

  @Override
  public boolean find() {
    return !params.isEmpty();
  }

  @Override
  public boolean matches() {
    return ((params.size() == wildcardCount) && pathMatched && queryMatched);
  }

  @Override
  public String group(int i) {
    return null;
  }

  @Override
  public Map<String, String> namedGroups() {
    return params;
  }

  @Override
  public List<String> allGroups() {
    return new ArrayList(params.values());
  }
}
