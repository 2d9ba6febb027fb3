/*
 * Exposes two injected integer thresholds for graymail suppression as a map for template
 * rendering.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides the graymail suppression thresholds as a template context map.
 */
public class GraymailSuppressionContext {
  private final Value2<Integer> neverEngagedThreshold;
  private final Value2<Integer> hasEngagedThreshold;

  @Inject
  GraymailSuppressionContext(
      @Named("cosemail.graymail.suppression.never-engaged")
      Value2<Integer> neverEngagedThreshold,
      @Named("cosemail.graymail.suppression.has-engaged")
      Value2<Integer> hasEngagedThreshold) {
    this.neverEngagedThreshold = neverEngagedThreshold;
    this.hasEngagedThreshold = hasEngagedThreshold;
  }

  /**
   * Calls get() on both Value2 holders on every call instead of caching them, and returns a new
   * HashMap that the caller may change freely.
   */
  public Map<String, Object> toTemplateContext() {
    final Map<String, Object> context = new HashMap<>();
    context.put("graymailSuppressionNeverEngaged", neverEngagedThreshold.get());
    context.put("graymailSuppressionHasEngaged", hasEngagedThreshold.get());
    return context;
  }
}
