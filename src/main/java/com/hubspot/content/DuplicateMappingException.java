/*
 * Reports a 409 conflict naming the from and to values of an existing mapping.
 */
package com.hubspot.content;

public class DuplicateMappingException extends HttpStatusException {

  public DuplicateMappingException(String fromValue, String toValue) {
    super(409, String.format("The mapping from %s to %s already exists,", fromValue, toValue));
  }

}
