/*
 * Builds a message naming the folder id that has no folder, using the one-argument superclass
 * constructor.
 */
package com.hubspot.content;

public class FolderNotFoundException extends HttpStatusException {

  public FolderNotFoundException(int id) {
    super(String.format("No folder exists with id %d", id));
  }
}
