/*
 * Read-only team id, scope id and approval shared by scope types.
 */
package com.hubspot.content;

public interface TeamScopeView {
  int getTeamId();

  int getScopeId();

  boolean isApproved();
}
