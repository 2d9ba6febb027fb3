/*
 * Reports a 409 conflict quoting the list name that is already taken.
 */
package com.hubspot.content;

public class DuplicateListNameException extends HttpStatusException {
  public DuplicateListNameException(String name) {
    super(409, String.format("A List with the name '%s' already exists.", name));
  }
}
