/*
 * Reports a 404 status. The constructor is private, so instances come only from the three
 * factories, which format a message by id or by name, or pass a caller's message through
 * unchanged.
 */
package com.hubspot.content;

public class ListNotFoundException extends HttpStatusException {

  private ListNotFoundException(String message) {
    super(404, message);
  }

  public static ListNotFoundException notFoundById(int id) {
    return new ListNotFoundException(String.format("Couldn't find a List with the given id '%s'.", id));
  }

  public static ListNotFoundException notFoundByName(String name) {
    return new ListNotFoundException(String.format("Couldn't find a List with the given name '%s'.", name));
  }

  public static ListNotFoundException create(String message) {
    return new ListNotFoundException(message);
  }

}
