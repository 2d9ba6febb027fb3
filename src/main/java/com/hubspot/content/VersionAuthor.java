package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The user who wrote one version of a model, as shown with the version: id, email, name and
 * username. An author that could not be looked up carries only its username.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionAuthor {
  private int id;
  private String email;
  private String firstName;
  private String lastName;
  private String username;
  private String fullName;

  public VersionAuthor() {
  }

  public VersionAuthor(int id, String email, String firstName, String lastName) {
    this.id = id;
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
    // Usernames of version rows are the users' emails (they are looked up by email).
    this.username = email;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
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

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getFullName() {
    return fullName;
  }

  public void setFullName(String fullName) {
    this.fullName = fullName;
  }
}
