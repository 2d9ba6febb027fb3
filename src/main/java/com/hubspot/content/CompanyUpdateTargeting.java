/*
 * Bundles the targeting inputs for a company update: an AdAccount2 context and string collections
 * of keywords, exclusions, locations and industries. The constructor stores all five references as
 * passed with no null checks, and the getters return them unchanged.
 */
package com.hubspot.content;

import java.util.Collection;

public class CompanyUpdateTargeting {
  private final AdAccount2 context;
  private final Collection<String> keywords;
  private final Collection<String> exclusions;
  private final Collection<String> locations;
  private final Collection<String> industries;

  public CompanyUpdateTargeting(
      AdAccount2 context,
      Collection<String> keywords,
      Collection<String> exclusions,
      Collection<String> locations,
      Collection<String> industries) {
    this.context = context;
    // No copy is made, so later changes to a caller's collection show through the getters.
    this.keywords = keywords;
    this.exclusions = exclusions;
    this.locations = locations;
    this.industries = industries;
  }

  public AdAccount2 getContext() {
    return context;
  }

  public Collection<String> getKeywords() {
    return keywords;
  }

  public Collection<String> getExclusions() {
    return exclusions;
  }

  public Collection<String> getLocations() {
    return locations;
  }

  public Collection<String> getIndustries() {
    return industries;
  }
}
