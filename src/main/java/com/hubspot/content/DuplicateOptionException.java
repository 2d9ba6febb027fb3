/*
 * Reports a 409 conflict quoting the parent property id and value of an Option that already
 * exists.
 */
package com.hubspot.content;

public class DuplicateOptionException extends HttpStatusException {

  public DuplicateOptionException(String propertyParentId, String value) {
    super(409, String.format("The Option belonging to the Property '%s' with the value '%s' already exists.", propertyParentId, value));
  }

}
