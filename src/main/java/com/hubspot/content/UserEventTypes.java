/*
 * String constants for user, permission and user-attribute events. Each is a lowercase dotted key
 * of subject then action, such as user.activated.
 */
package com.hubspot.content;

public class UserEventTypes {

  public static final String USER_ACTIVATED = "user.activated";
  public static final String USER_UPDATED = "user.updated";
  public static final String USER_DELETED = "user.deleted";

  public static final String PERMISSION_ACTIVATED = "permission.activated";
  public static final String PERMISSION_UPDATED = "permission.updated";
  public static final String PERMISSION_REVOKED = "permission.revoked";

  public static final String USERATTRIBUTE_UPDATED = "userattribute.updated";
}
