/*
 * Describes LinkedIn audience targeting for a user and a company: included and excluded locations,
 * industries and an optional region. The nested Builder stores these values and implements the
 * interface, so it can be read directly. Each setter returns the Builder for chaining.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public interface LinkedInTargeting extends BuilderSource<LinkedInTargeting.Builder> {

  long getUserId();
  long getCompanyId();

  List<String> getIncludedLocations();
  List<String> getExcludedLocations();
  List<String> getIndustries();
  Optional<String> getRegion();

  class Builder extends ImmutableBuilderBase<LinkedInTargeting, Builder> implements LinkedInTargeting {
    private long userId;
    private long companyId;
    /**
     * Each Builder starts with its own empty ArrayLists, so the list getters return null only if a
     * setter was given null.
     */
    private List<String> includedLocations = new ArrayList<>();
    private List<String> excludedLocations = new ArrayList<>();
    private List<String> industries = new ArrayList<>();
    private Optional<String> region = Optional.empty();

    @Override
    public long getUserId() {
      return userId;
    }

    public Builder setUserId(long userId) {
      this.userId = userId;
      return this;
    }

    @Override
    public long getCompanyId() {
      return companyId;
    }

    public Builder setCompanyId(long companyId) {
      this.companyId = companyId;
      return this;
    }

    @Override
    public List<String> getIncludedLocations() {
      return includedLocations;
    }

    /**
     * The caller's list is stored as is rather than copied, and the getter returns that same list,
     * so a change made through either reference affects this Builder.
     */
    public Builder setIncludedLocations(List<String> includedLocations) {
      this.includedLocations = includedLocations;
      return this;
    }

    @Override
    public List<String> getExcludedLocations() {
      return excludedLocations;
    }

    public Builder setExcludedLocations(List<String> excludedLocations) {
      this.excludedLocations = excludedLocations;
      return this;
    }

    @Override
    public List<String> getIndustries() {
      return industries;
    }

    public Builder setIndustries(List<String> industries) {
      this.industries = industries;
      return this;
    }

    @Override
    public Optional<String> getRegion() {
      return region;
    }

    public Builder setRegion(Optional<String> region) {
      this.region = region;
      return this;
    }
  }
}
