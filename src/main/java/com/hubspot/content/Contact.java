/*
 * Immutable name, email and phone record used for an enrollment's admin and tech contacts. Jackson
 * fills it through the constructor; with no ignore-unknown setting here, whether extra fields fail
 * depends on the mapper.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents contact information used during CPS cert enrollment requests
 */
public class Contact {
  private final String email;
  private final String firstName;
  private final String lastName;
  private final String phone;

  public Contact(@JsonProperty("email") String email,
                 @JsonProperty("firstName") String firstName,
                 @JsonProperty("lastName") String lastName,
                 @JsonProperty("phone") String phone) {
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
    this.phone = phone;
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

  public String getPhone() {
    return phone;
  }
}
