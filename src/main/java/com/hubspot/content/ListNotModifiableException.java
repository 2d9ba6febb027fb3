/*
 * Reports a 403 status for a list that cannot be modified, with overloads that quote either its
 * numeric id or its name.
 */
package com.hubspot.content;

public class ListNotModifiableException extends HttpStatusException {

  public ListNotModifiableException(int id) {
    super(403, String.format("Couldn't modify List with the given id '%s', list is marked as not read-only.", id));
  }

  public ListNotModifiableException(String name) {
    super(403, String.format("Couldn't modify List with the given name '%s', list is marked as read-only.", name));
  }

}
