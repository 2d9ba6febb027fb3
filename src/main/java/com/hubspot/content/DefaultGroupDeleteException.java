package com.hubspot.content;

import static com.hubspot.content.GroupErrorType.CANNOT_DELETE_DEFAULT_GROUP;
import static java.lang.String.format;

/** Indicates that a client tried to delete one of the default contact groups. */
public class DefaultGroupDeleteException extends HttpStatusException {

  public DefaultGroupDeleteException(String groupName) {
    super(403, format("The Group `%s` is a default group and cannot be deleted", groupName));
    // The entity reuses the message built by super, so both carry the same text, plus a typed
    // code.
    setErrorEntity(new CannotDeleteDefaultGroupError(getMessage(), CANNOT_DELETE_DEFAULT_GROUP));
  }
}
