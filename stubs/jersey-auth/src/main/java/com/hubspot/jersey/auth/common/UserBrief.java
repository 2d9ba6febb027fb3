// Stand-in for an outside library class that cannot be had: the short description of the user
// who made a request. Written from the project's callers.
package com.hubspot.jersey.auth.common;

public class UserBrief {
  private final int id;
  private final String email;
  private final String firstName;
  private final String lastName;

  public UserBrief(int id, String email, String firstName, String lastName) {
    this.id = id;
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
  }

  public int getId() {
    return id;
  }

  public String getEmail() {
    return email;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  @Override
  public String toString() {
    return "UserBrief{id=" + id + ", email=" + email + "}";
  }
}
