/*
 * 404 raised when no group has the given name; that name is kept for callers through getGroupName.
 */
package com.hubspot.content;

import static java.lang.String.format;

public class GroupNotFoundException extends HttpStatusException {

  private final String groupName;

  public GroupNotFoundException(String groupName) {
    super(404, format("Couldn't find a Group with the given name '%s'.", groupName));
    this.groupName = groupName;
  }

  public String getGroupName() {
    return groupName;
  }
}
