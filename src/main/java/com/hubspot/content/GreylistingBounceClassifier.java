/*
 * Marks responses as greylisting bounces by giving the superclass a fixed regex-to-confidence
 * table.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

public class GreylistingBounceClassifier extends RegexGroupClassifier {

  public GreylistingBounceClassifier() {
    // The two patterns that name greylisting or tempfail outright score HIGHEST. The others need
    // gl near temporary or later, silverlisting followed by retry, or the literal [GL01], and
    // score HIGH.
    super(ImmutableMap.<String,Confidence>builder().
                put("gr[ea]y\\s?list(ing|ed)?", Confidence.HIGHEST).
                put("\\btempfail(?:ed|)\\b", Confidence.HIGHEST).
                put("\\bgl\\b.*\\btemporar(?:y|ily)\\b", Confidence.HIGH).
                put("\\blater\\b.*\\bgl\\b", Confidence.HIGH).
                put("silverlist(?:ing|)\\b.*\\bretry\\b", Confidence.HIGH).
                put("\\[GL01\\]", Confidence.HIGH).
                build(),
          BounceTypes.BounceCategory.ResponseType.GREYLISTING_BOUNCE);
  }

}
