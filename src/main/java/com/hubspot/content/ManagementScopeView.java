package com.hubspot.content;

/**
 * Read access to the attributes of a management scope.
 */
public interface ManagementScopeView {
  /**
   * Returns the management id.
   */
  int getManagementId();

  /**
   * Returns the scope ID.
   */
  int getScopeId();

  /**
   * Returns whether this scope is approved.
   */
  boolean isApproved();
}
