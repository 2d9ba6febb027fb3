package com.hubspot.content;

import com.google.seventeen.common.net.InternetDomainName;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a wildcard rule. An example of a wildcard rule is:
 * {@code *.sch.uk}. This wildcard rule matches names that end in one more label
 * followed by the rule's suffix.
 */
class WildcardRule2 {
  private final Pattern pattern;

  private final int length;

  WildcardRule2(final String suffix) {
    // suffix is the rule minus '*', for example ".sch.uk". It is quoted so its dots are literal.
    // The named group captures one extra label plus the suffix: "a.b.sch.uk" yields "b.sch.uk".
    this.pattern = Pattern.compile("(.+\\.)*(?<suffix>.+" + Pattern.quote(suffix) + ")$");
    // ".sch.uk" gives 1 + 2 = 3, the label count of "*.sch.uk".
    this.length = countLabels(suffix);
  }

  boolean contains(InternetDomainName name) {
    // Uses find, whereas matchSuffix requires a whole-string match. Both are anchored at the end
    // by '$'.
    return pattern.matcher(name.toString()).find();
  }

  int getLength() {
    return length;
  }

  Optional<String> matchSuffix(InternetDomainName name) {
    Matcher matcher = pattern.matcher(name.toString());
    if (!matcher.matches()) {
      return Optional.empty();
    }
    return Optional.of(matcher.group("suffix"));
  }


  private static int countLabels(final String suffix) {
    return 1 + PublicSuffixList3.DOT_MATCHER.countIn(suffix);
  }

}
