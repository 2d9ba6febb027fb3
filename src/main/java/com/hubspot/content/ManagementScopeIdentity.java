package com.hubspot.content;

/**
 * Audit record and scope view that also carries the management scope identifier.
 */
public interface ManagementScopeIdentity extends AuditRecord, ManagementScopeView {

  /**
   * @return the management scope identifier
   */
  int getManagementScopeId();
}
