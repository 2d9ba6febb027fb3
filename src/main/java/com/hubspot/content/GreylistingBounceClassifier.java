package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

/**
 * Each pattern maps to the confidence reported for a greylisting bounce. Explicit greylist and
 * tempfail wording gets HIGHEST; the "gl" combinations rank HIGH.
 */
public class GreylistingBounceClassifier extends RegexGroupClassifier {

  public GreylistingBounceClassifier() {
    super(ImmutableMap.<String,Severity>builder().
                put("gr[ea]y\\s?list(ing|ed)?", Severity.HIGHEST).
                put("\\btempfail(?:ed|)\\b", Severity.HIGHEST).
                put("\\bgl\\b.*\\btemporar(?:y|ily)\\b", Severity.HIGH).
                put("\\blater\\b.*\\bgl\\b", Severity.HIGH).
                put("silverlist(?:ing|)\\b.*\\bretry\\b", Severity.HIGH).
                put("\\[GL01\\]", Severity.HIGH).
                build(),
          BounceTypes.BounceCategory.ResponseType.GREYLISTING_BOUNCE);
  }

}
