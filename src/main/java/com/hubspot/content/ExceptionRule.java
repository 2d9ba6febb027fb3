/*
 * Holds one exception rule, given without its leading "!", and matches a domain equal to it or
 * ending in a dot followed by it.
 */
package com.hubspot.content;

/**
 * An exception rule in the public suffix list.
 */
class ExceptionRule {

  private final int length;
  private final String parentSuffix;
  private final String rule;

  ExceptionRule(String rule) {
    // For "a.b.c" the length is 2 dots and the parent suffix is "b.c", the rule with its first
    // label removed.
    this.length = PublicSuffixList2.DOT.countIn(rule);
    this.parentSuffix = rule.substring(rule.indexOf('.') + 1);
    this.rule = rule;
  }

  int getLength() {
    return length;
  }

  String getParentSuffix() {
    return parentSuffix;
  }

  boolean matches(String domain) {
    return domain.toString().endsWith("." + rule)
        || domain.toString().equals(rule);
  }
}
