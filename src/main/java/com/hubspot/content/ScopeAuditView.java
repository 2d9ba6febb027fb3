/*
 * Combines the AuditRecord and ScopeInfo getters and adds getHubspotterScopeId.
 */
package com.hubspot.content;

public interface ScopeAuditView extends AuditRecord, ScopeInfo {

    int getHubspotterScopeId();

}
