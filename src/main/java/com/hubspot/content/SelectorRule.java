/*
 * Holds one selector with its serialized declarations and orders rules by an approximate
 * specificity counted from the selector text: each '#' is an id, each '.' a class, and each
 * whitespace-separated token starting with a letter an element, so "div.header #logo" has one of
 * each. Ties fall back to ruleIndex, so an ascending sort puts less specific and earlier rules
 * first.
 */
package com.hubspot.content;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;
import com.google.seventeen.common.collect.ComparisonChain;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class SelectorRule implements Comparable {
  private final static Splitter whitespaceSplitter = Splitter.on(CharMatcher.WHITESPACE).omitEmptyStrings();

  private final String selector;
  private final String style;

  private final int idCount;
  private final int classCount;
  private final int elementCount;
  private final int ruleIndex;

  public SelectorRule(String selector, String style, int ruleIndex) {
    this.selector = selector;
    this.style = style;

    this.idCount = StringUtils.countMatches(selector, "#");
    this.classCount = StringUtils.countMatches(selector, ".");
    this.elementCount = countElementSelectors(selector);

    this.ruleIndex = ruleIndex;
  }

  public String getSelector() {
    return selector;
  }

  public String getStyle() {
    return style;
  }

  public int compareSpecificity(SelectorRule other) {
    return ComparisonChain.start()
        .compare(this.idCount, other.idCount)
        .compare(this.classCount, other.classCount)
        .compare(this.elementCount, other.elementCount)
        .compare(this.ruleIndex, other.ruleIndex) // for styles of same specificity, the one defined further down wins (takes over)
        .result();
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof SelectorRule)) {
      return false;
    }

    SelectorRule rule = (SelectorRule) o;
    // Equality and hashing use only selector and style, not the counts or ruleIndex.
    return Objects.equals(this.selector, rule.selector) && Objects.equals(this.style, rule.style);
  }

  @Override
  public int hashCode() {
    return Objects.hash(selector, style);
  }

  private int countElementSelectors(String selector) {
    int total = 0;

    for (String el : whitespaceSplitter.split(selector)) {
      // Tokens are never empty because empty strings are omitted; "div > p" counts 2, since ">" is
      // not a letter.
      if (CharMatcher.JAVA_LETTER.matches(el.charAt(0))) {
        total += 1;
      }
    }

    return total;
  }

  @Override
  public int compareTo(Object o) {
    return compareSpecificity((SelectorRule) o);
  }
}
