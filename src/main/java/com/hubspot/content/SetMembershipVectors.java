package com.hubspot.content;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Transform a set of values into a membership vector over an ordered list.
 * (Set Membership Vectors)
 */
public class SetMembershipVectors {

  /**
   * One entry per element of orderedFeatures, in that order: 1.0 if the element is in lookupSet,
   * else 0.0. Duplicates in the list repeat their entry.
   */
  public static <T> List<Double> membershipVector(Set<T> lookupSet, List<T> orderedFeatures) {

    return orderedFeatures.stream()
        .map(feature -> lookupSet.contains(feature) ? 1.0 : 0.0)
        .collect(Collectors.toList());
  }

}
