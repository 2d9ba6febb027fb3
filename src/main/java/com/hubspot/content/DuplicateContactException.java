/*
 * 409 conflict raised when a contact with the given email already exists; the email stays
 * available through getEmail.
 */
package com.hubspot.content;

import static java.lang.String.format;

public class DuplicateContactException extends HttpStatusException {

  private final String email;

  public DuplicateContactException(String email) {
    super(409, format("The contact with the given email '%s' already exists.", email));
    this.email = email;
  }

  public String getEmail() {
    return email;
  }
}
