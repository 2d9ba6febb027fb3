package com.hubspot.content;

import java.util.Set;

/**
 * The ads of a collection by type: text ads as keyword criteria, expanded text ads as placement
 * criteria. AdViewCollectionByType is the immutable implementation.
 */
public abstract class CriteriaSet {

  public abstract Set<TextAdView2> getKeywordCriteria();

  public abstract Set<ExpandedTextAdView2> getPlacementCriteria();
}
