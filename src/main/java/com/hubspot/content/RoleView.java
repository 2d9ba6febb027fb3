/*
 * Declares the name, owner and description accessors that the role types share.
 */
package com.hubspot.content;

public interface RoleView {

  String getName();

  String getOwner();

  String getDescription();
}
