/*
 * Holds one contact record as a Jackson-bound bean; every field is a boxed type or a reference, so
 * a property missing from the JSON stays null instead of becoming zero or false. Fields without an
 * annotation bind under their own names through the getters and setters, while annotated fields
 * bind to the lowercase or underscore-separated keys named in @JsonProperty.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ContactProperties {

  private Long contactId;
  private Boolean deleted;
  private Boolean archived;
  private String email;

  /**
   * Filled from the JSON key lifecyclestage, not lifecycleStage; changing the annotation value
   * changes which incoming key reaches this field.
   */
  @JsonProperty("lifecyclestage")
  private String lifecycleStage;

  @JsonProperty("firstname")
  private String firstName;

  @JsonProperty("lastname")
  private String lastName;

  @JsonProperty("hs_analytics_source")
  private String source;

  @JsonProperty("hs_analytics_source_data_1")
  private String sourceData1;

  @JsonProperty("hs_analytics_source_data_2")
  private String sourceData2;

  /**
   * A Long rather than a long, so a contact without this key reads back as null instead of 0.
   */
  @JsonProperty("hs_analytics_first_timestamp")
  private Long firstTimestamp;

  private List<String> tags;

  public Long getContactId() {
    return contactId;
  }

  public void setContactId(Long contactId) {
    this.contactId = contactId;
  }

  public Boolean getDeleted() {
    return deleted;
  }

  public void setDeleted(Boolean deleted) {
    this.deleted = deleted;
  }

  public Boolean getArchived() {
    return archived;
  }

  public void setArchived(Boolean archived) {
    this.archived = archived;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getLifecycleStage() {
    return lifecycleStage;
  }

  public void setLifecycleStage(String lifecycleStage) {
    this.lifecycleStage = lifecycleStage;
  }

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getSourceData1() {
    return sourceData1;
  }

  public void setSourceData1(String sourceData1) {
    this.sourceData1 = sourceData1;
  }

  public String getSourceData2() {
    return sourceData2;
  }

  public void setSourceData2(String sourceData2) {
    this.sourceData2 = sourceData2;
  }

  public Long getFirstTimestamp() {
    return firstTimestamp;
  }

  public void setFirstTimestamp(Long firstTimestamp) {
    this.firstTimestamp = firstTimestamp;
  }

  public List<String> getTags() {
    return tags;
  }

  /**
   * Keeps the caller's list reference itself, so later changes to that list show through getTags.
   */
  public void setTags(List<String> tags) {
    this.tags = tags;
  }
}
