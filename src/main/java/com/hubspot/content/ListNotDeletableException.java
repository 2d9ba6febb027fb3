/*
 * Reports a 403 status for a list marked not deletable, identified either by numeric id or by
 * name, each quoted in the message.
 */
package com.hubspot.content;

public class ListNotDeletableException extends HttpStatusException {

  public ListNotDeletableException(int id) {
    super(403, String.format("Couldn't delete List with the given id '%s', list is marked as not deleteable.", id));
  }

  public ListNotDeletableException(String name) {
    super(403, String.format("Couldn't delete List with the given name '%s', list is marked as not deleteable.", name));
  }
}
