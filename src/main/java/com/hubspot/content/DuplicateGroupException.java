package com.hubspot.content;

import static java.lang.String.format;

/** Indicates that the given Group already exists in the system. */
public class DuplicateGroupException extends HttpStatusException {

  private final String groupName;

  /**
   * Status 409; the group name is kept so callers need not parse the message.
   */
  public DuplicateGroupException(String groupName) {
    super(409, format("The Group named '%s' already exists.", groupName));
    this.groupName = groupName;
  }

  public String getGroupName() {
    return groupName;
  }
}
