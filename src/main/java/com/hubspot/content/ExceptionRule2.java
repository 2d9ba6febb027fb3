package com.hubspot.content;

/**
 * Represents an explicit, "non-wildcard" exception rule. I.e. a rule that is of the form
 * {@code !domain.tld}. It is [assumed] that the exception part of the rule doesn't contain
 * any wildcards.
 */
class ExceptionRule2 {
  /**
   * Counts dots, not labels, unlike WildcardRule2.getLength, which counts labels.
   */
  private final int length;
  private final String parentSuffix;
  private final String rule;

  /**
   * For the rule "domain.tld" (without '!'), length is 1 and parentSuffix is "tld". A rule with no
   * dot keeps itself as parentSuffix, because indexOf gives -1.
   */
  ExceptionRule2(final String rule) {
    // the length is the number of dots in the rule
    this.length = PublicSuffixList3.DOT_MATCHER.countIn(rule);

    // a rule like: !domain.tld filters domain.tld and ensure that blah.domain.tld is under the
    // tld suffix
    // We create a cache of the parent rule 'tld' for fast comparison.
    // Conditions for a rule to apply here are:
    // - It's the parent rule, or its parent is it - for instance:
    // - if the request is exc.domain.tld, then it should pass because its parent is domain.tld
    // - if the request is domain.tld then it should pass because it is the parent
    this.parentSuffix = rule.substring(rule.indexOf('.') + 1);
    // keep the rule.
    this.rule = rule;
  }

  int getLength() {
    return this.length;
  }

  /**
   * Retrieve the cached suffix, as everything following the parent rule.
   * Unlike for wildcard rules, which must be reconstructed from the domain being tested; this
   * has been pre-computed during initialization.
   *
   * @return the rule without its first label
   */
  String getParentSuffix() {
    return this.parentSuffix;
  }

  /**
   * Check if the provided domain to test matches this exception rule.
   *
   * @param mdomain the domain to test
   * @return whether the domain equals the rule or ends with it after a dot
   */
  boolean matches(final String mdomain) {
    // The leading dot means "x.domain.tld" matches but "xdomain.tld" does not.
    return mdomain.toString().endsWith("."+rule) ||
        mdomain.toString().equals(rule);
  }
}
