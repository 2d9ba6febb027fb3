/*
 * Signals a mismatch between requested and extracted model features; as an IllegalStateException
 * it is unchecked and needs no throws clause.
 */
package com.hubspot.content;

import java.util.Set;

public class MissingFeaturesException extends IllegalStateException {
  public MissingFeaturesException(Set<String> requestedFeatureNames, Set<String> extractedFeatures) {
    super(String.format(
        "preprocessor did not extract all expected model features, %d missing, %d present. Model may be out of date, consider rebuilding",
        requestedFeatureNames.size(), extractedFeatures.size()));
  }
}
