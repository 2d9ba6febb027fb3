/*
 * Matches domains against one wildcard rule, held as its suffix without the leading "*" (such as
 * ".b"), and reports the rule's label count and the suffix it matched.
 */
package com.hubspot.content;

import com.google.seventeen.common.net.InternetDomainName;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A wildcard rule in the public suffix list.
 */
class WildcardRule {

  private final Pattern pattern;
  private final int length;

  WildcardRule(String wildcardSuffix) {
    // With ".b", "x.y.b" gives suffix "y.b": the greedy leading group takes "x." and the suffix
    // group keeps one label before the rule.
    this.pattern = Pattern.compile("(.+\\.)*(?<suffix>.+" + Pattern.quote(wildcardSuffix) + ")$");
    // For ".b" this is one dot plus one, so 2, counting the wildcard label.
    this.length = countLabels(wildcardSuffix);
  }

  boolean hasMatch(InternetDomainName domain) {
    return pattern.matcher(domain.toString()).find();
  }

  int getLength() {
    return length;
  }

  Optional<String> getSuffix(InternetDomainName domain) {
    final Matcher matcher = pattern.matcher(domain.toString());
    if (!matcher.matches()) {
      return Optional.empty();
    }
    return Optional.of(matcher.group("suffix"));
  }

  private static int countLabels(String domainSuffix) {
    return PublicSuffixList2.DOT.countIn(domainSuffix) + 1;
  }
}
