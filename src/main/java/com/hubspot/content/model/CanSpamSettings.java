/*
 * Persistable record of a portal's company name, postal address and phone, which it copies
 * field-for-field to and from a SiteSettings object. copyToSiteSettings writes the name into the
 * office location name and each company field into its matching setter, and copyFromSiteSettings
 * reads the same nine values back. The lifecycle methods expose the id, portal, timestamps and the
 * "can_spam_settings" table name. The author members are fixed: author time is the updated
 * timestamp, the author is null, and the author id, email and names are 0 or empty.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.Converted;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;

import java.io.Serializable;

/**
 * Groups the CAN-SPAM fields of a {@link SiteSettings} object and copies them to and from it.
 */
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class CanSpamSettings implements LifecycleModel<Long>, Serializable {
  private static final long serialVersionUID = -1601292519588592917L;

  @Converted(EqualOperator.class)
  @Versioned
  private Long id;

  @Converted(EqualOperator.class)
  @Versioned
  private Integer portalId;

  @Versioned
  private Long created;

  /**
   * Also backs getAuthorAt and setAuthorAt, so writing either one changes the other.
   */
  private Long updated;

  @Converted(EqualOperator.class)
  private Long deletedAt;

  /**
   * Maps to the SiteSettings office location name in both copy methods, not to a field called
   * name.
   */
  private String name;

  /**
   * Boxed, so it reads null until set; neither copy method touches it.
   */
  @Converted(EqualOperator.class)
  private Boolean isDefault;

  private String companyName;

  /**
   * Has two setters, setCompanyStreetAddress1 and setCompanyStreetAddress_1, but only the
   * underscored getter; the first setter delegates to the second.
   */
  private String companyStreetAddress1;

  private String companyStreetAddress2;

  private String companyCity;

  private String companyState;

  private String companyCountry;

  private String companyZip;

  private String companyPhone;

  /**
   * Primitive, so a new instance starts as false; its accessors are excluded from JSON.
   */
  @Tracked
  private boolean potentiallyStale;

  /**
   * Overwrites all nine listed fields on settings, nulls included, so a blank value here clears
   * the target. The id, portal, timestamps and isDefault are not copied. A null settings throws
   * NullPointerException on the first call.
   */
  public void copyToSiteSettings(SiteSettings settings) {
    settings.setOfficeLocationName(name);
    settings.setCompanyName(companyName);
    settings.setCompanyStreetAddress_1(companyStreetAddress1);
    settings.setCompanyStreetAddress_2(companyStreetAddress2);
    settings.setCompanyCity(companyCity);
    settings.setCompanyState(companyState);
    settings.setCompanyCountry(companyCountry);
    settings.setCompanyZip(companyZip);
    settings.setCompanyPhone(companyPhone);
  }

  /**
   * Mirror of copyToSiteSettings: replaces the same nine fields of this object with the values
   * from settings, nulls included.
   */
  public void copyFromSiteSettings(SiteSettings settings) {
    setName(settings.getOfficeLocationName());
    setCompanyName(settings.getCompanyName());
    setCompanyStreetAddress_1(settings.getCompanyStreetAddress_1());
    setCompanyStreetAddress_2(settings.getCompanyStreetAddress_2());
    setCompanyCity(settings.getCompanyCity());
    setCompanyState(settings.getCompanyState());
    setCompanyCountry(settings.getCompanyCountry());
    setCompanyZip(settings.getCompanyZip());
    setCompanyPhone(settings.getCompanyPhone());
  }

  @Override
  public Class<Long> getIdClass() {
    return Long.class;
  }

  @Override
  public String getTableName() {
    return "can_spam_settings";
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  @Override
  @BeanProperty2("portalId")
  public Integer getPortalId() {
    return portalId;
  }

  @Override
  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  @Override
  public Long getCreated() {
    return created;
  }

  /**
   * Takes a primitive long, so created can be set but never reset to null through this setter; the
   * value is boxed on assignment.
   */
  @Override
  public void setCreated(long created) {
    this.created = created;
  }

  @Override
  public Long getUpdated() {
    return updated;
  }

  @Override
  public void setUpdated(long updated) {
    this.updated = updated;
  }

  /**
   * No separate author time is stored; this returns the updated timestamp, which may be null.
   */
  @Override
  public Long getAuthorAt() {
    return getUpdated();
  }

  @Override
  public void setAuthorAt(long authorAt) {
    setUpdated(authorAt);
  }

  /**
   * Always null, and setAuthor discards its argument, so a set followed by a get does not
   * round-trip.
   */
  @Override
  public String getAuthor() {
    return null;
  }

  @Override
  public void setAuthor(String author) {}

  @Override
  public Long getDeletedAt() {
    return deletedAt;
  }

  /**
   * Primitive parameter: once set, deletedAt cannot be cleared back to null here.
   */
  @Override
  public void setDeletedAt(long deletedAt) {
    this.deletedAt = deletedAt;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Boolean getIsDefault() {
    return isDefault;
  }

  public void setIsDefault(Boolean isDefault) {
    this.isDefault = isDefault;
  }

  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public String getCompanyStreetAddress_1() {
    return companyStreetAddress1;
  }

  public void setCompanyStreetAddress1(String companyStreetAddress1) {
    setCompanyStreetAddress_1(companyStreetAddress1);
  }

  public void setCompanyStreetAddress_1(String companyStreetAddress1) {
    this.companyStreetAddress1 = companyStreetAddress1;
  }

  public String getCompanyStreetAddress_2() {
    return companyStreetAddress2;
  }

  public void setCompanyStreetAddress2(String companyStreetAddress2) {
    setCompanyStreetAddress_2(companyStreetAddress2);
  }

  public void setCompanyStreetAddress_2(String companyStreetAddress2) {
    this.companyStreetAddress2 = companyStreetAddress2;
  }

  public String getCompanyCity() {
    return companyCity;
  }

  public void setCompanyCity(String companyCity) {
    this.companyCity = companyCity;
  }

  public String getCompanyState() {
    return companyState;
  }

  public void setCompanyState(String companyState) {
    this.companyState = companyState;
  }

  public String getCompanyCountry() {
    return companyCountry;
  }

  public void setCompanyCountry(String companyCountry) {
    this.companyCountry = companyCountry;
  }

  public String getCompanyZip() {
    return companyZip;
  }

  public void setCompanyZip(String companyZip) {
    this.companyZip = companyZip;
  }

  public String getCompanyPhone() {
    return companyPhone;
  }

  public void setCompanyPhone(String companyPhone) {
    this.companyPhone = companyPhone;
  }

  /**
   * The JSON-ignored author placeholders return 0L and empty strings rather than the null that
   * getAuthor returns.
   */
  @Override
  @JsonIgnore
  public Long getAuthorId() {
    return 0L;
  }

  @Override
  @JsonIgnore
  public String getAuthorEmail() {
    return "";
  }

  @Override
  @JsonIgnore
  public String getAuthorUsername() {
    return "";
  }

  @Override
  @JsonIgnore
  public String getAuthorFullName() {
    return "";
  }

  @Override
  @JsonIgnore
  public boolean isPotentiallyStale() {
    return potentiallyStale;
  }

  @Override
  @JsonIgnore
  public void setPotentiallyStale(boolean isPotentiallyStale) {
    this.potentiallyStale = isPotentiallyStale;
  }
}
