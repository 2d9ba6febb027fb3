/*
 * Extends a Publication with the first and last name, type and timestamp of a network update, and
 * can be started from an existing publication.
 */
package com.hubspot.content;

public class NetworkUpdate
  extends Publication {

  private String firstName;
  private String lastName;
  private String type;
  /**
   * Boxed, so it stays null until a timestamp is set.
   */
  private Long timestamp;

  public NetworkUpdate() {}

  /**
   * Copies only the inherited publication fields, so names, type and timestamp stay null and
   * getName gives an empty string until they are set.
   */
  public NetworkUpdate(Publication publication)
  {
    this.comment = publication.getComment();
    this.content = publication.getContent();
    this.id = publication.getId();
    this.source = publication.getSource();
    this.visibility = publication.getVisibility();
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

  /**
   * A null part is treated as empty. trim only removes the joining space when one part
   * is empty, so "" and "Smith" give "Smith".
   */
  public String getName() {
    return String.format("%s %s", firstName == null ? "" : firstName, lastName == null ? "" : lastName).trim();
  }

  public Long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
  }

  public String getType() {  return type; }

  public void setType(String type) { this.type = type; }
}
