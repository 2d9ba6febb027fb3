/*
 * Describes a group: names, descriptions, member count, URLs, contact address and a category. The
 * category is a small value type whose constants cover known codes, but any code string can be set
 * and instances compare by code alone. toString reports a subset of the fields.
 */
package com.hubspot.content;

import com.google.common.base.Objects;

public class GroupInfo extends BaseEntity {
  protected String name;
  protected String shortDescription;
  protected String description;
  protected int numMembers;
  protected String websiteUrl;
  protected String siteGroupUrl;
  protected String contactEmail;
  protected GroupCategory category;

  /**
   * Open set of categories: a deserialized or newly built instance with code "alumni" equals
   * ALUMNI even though it is a different object, and unrecognized codes are kept rather than
   * rejected.
   */
  public static class GroupCategory {
    public static final GroupCategory ALUMNI = new GroupCategory("alumni");
    public static final GroupCategory CORPORATE = new GroupCategory("corporate");
    public static final GroupCategory CONFERENCE = new GroupCategory("conference");
    public static final GroupCategory PHILANTHROPIC = new GroupCategory("philanthropic");
    public static final GroupCategory PROFESSIONAL = new GroupCategory("professional");
    public static final GroupCategory OTHER = new GroupCategory("other");

    protected String code;

    public GroupCategory() {}
    public GroupCategory(String code) {
      setCode(code);
    }

    public String getCode() { return this.code; }
    public void setCode(String code) {
      this.code = code;
    }

    /**
     * Compares only the code, treating two null codes as equal; an instance of any subclass with
     * the same code also matches, since the check is instanceof.
     */
    @Override
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      }
      if (!(obj instanceof GroupCategory)) {
        return false;
      }
      GroupCategory other = (GroupCategory) obj;
      return Objects.equal(this.code, other.getCode());
    }

    /**
     * Hashes the same single field that equals compares, so equal categories hash alike and can
     * serve as map keys or set members.
     */
    @Override
    public int hashCode() {
      return Objects.hashCode(this.code);
    }

    public String toString() {
      return Objects.toStringHelper(this)
              .add("code", code)
              .toString();
    }
  }
  
  public GroupInfo() {}

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getShortDescription() {
    return this.shortDescription;
  }

  public void setShortDescription(String shortDescription) {
    this.shortDescription = shortDescription;
  }

  public String getDescription() {
    return this.description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public int getNumMembers() {
    return this.numMembers;
  }

  public void setNumMembers(int numMembers) {
    this.numMembers = numMembers;
  }

  public String getWebsiteUrl() {
    return this.websiteUrl;
  }

  public void setWebsiteUrl(String websiteUrl) {
    this.websiteUrl = websiteUrl;
  }

  public String getSiteGroupUrl() {
    return this.siteGroupUrl;
  }

  public void setSiteGroupUrl(String siteGroupUrl) {
    this.siteGroupUrl = siteGroupUrl;
  }

  public String getContactEmail() {
    return this.contactEmail;
  } 

  public void setContactEmail(String contactEmail) {
    this.contactEmail = contactEmail;
  }

  public GroupCategory getCategory() {
    return this.category;
  }

  public void setCategory(GroupCategory category) {
    this.category = category;
  }

  /**
   * Leaves out description and contactEmail; the category prints through its own toString, which
   * shows its code.
   */
  @Override
  public String toString() {
    return Objects.toStringHelper(this)
            .add("id", id)
            .add("name", name)
            .add("shortDescription", shortDescription)
            .add("numMembers", numMembers)
            .add("category", category)
            .add("siteGroupUrl", siteGroupUrl)
            .add("websiteUrl", websiteUrl)
            .toString();
  }
}
