/*
 * Joins the audit and pair contracts, adding the hubspotterManagementId accessor that builders
 * copy.
 */
package com.hubspot.content;

public interface HubspotterManagementRecord extends AuditRecord, HubspotterManagementPair {
    int getHubspotterManagementId();
}
