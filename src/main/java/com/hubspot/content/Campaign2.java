/*
 * A mutable bean for a social-network ad campaign, with a no-argument constructor and a getter and
 * setter for each field, so that a mapper can fill and read it property by property. Budgets are
 * held as Price values, the start date as text and the expiry as a nullable Long. The fields are
 * protected, so subclasses can use them directly.
 */
package com.hubspot.content;

/**
 * An ad campaign on the social network, as its API reads and writes it.
 */
public class Campaign2 extends BaseEntity {

  /**
   * STANDARD is the only campaign type declared.
   */
  public enum Type {
    STANDARD
  }

  protected Type type;
  protected String name;
  /**
   * A primitive, so a campaign whose enabled flag was never set reads as not enabled.
   */
  protected boolean enabled;
  protected String startDate;
  /**
   * Boxed, so null means that no expiry was set.
   */
  protected Long expiresAt;
  protected Price budget;
  protected Price dailyBudget;
  protected Price totalBudget;
  protected CodedValue landingUrl;
  /**
   * The facets, like every other reference field, stay null until a setter or the mapper fills
   * them.
   */
  protected ValueList2<Facet> facets;

  public Campaign2() {}

  public Type getType() { return this.type; }

  public void setType(Type type) { this.type = type; }

  public String getName() { return this.name; }

  public void setName(String name) { this.name = name; }

  public boolean isEnabled() { return this.enabled; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public String getStartDate() { return this.startDate; }

  public void setStartDate(String startDate) { this.startDate = startDate; }

  public Long getExpiresAt() { return this.expiresAt; }

  public void setExpiresAt(Long expiresAt) { this.expiresAt = expiresAt; }

  public Price getBudget() { return this.budget; }

  public void setBudget(Price budget) { this.budget = budget; }

  public Price getDailyBudget() { return this.dailyBudget; }

  public void setDailyBudget(Price dailyBudget) { this.dailyBudget = dailyBudget; }

  public Price getTotalBudget() { return this.totalBudget; }

  public void setTotalBudget(Price totalBudget) { this.totalBudget = totalBudget; }

  public CodedValue getLandingUrl() { return this.landingUrl; }

  public void setLandingUrl(CodedValue landingUrl) { this.landingUrl = landingUrl; }

  public ValueList2<Facet> getFacets() { return this.facets; }

  public void setFacets(ValueList2<Facet> facets) { this.facets = facets; }
}
