/*
 * Names the two predictive contact score properties as lowercase constants.
 */
package com.hubspot.content;

public enum PredictiveScoreProperty {
  hs_predictivecontactscore,
  hs_predictivecontactscorebucket,
}
