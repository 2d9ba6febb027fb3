package com.hubspot.content;

/**
 * Attributes of a hubspotter management audit record: the link, the ids it joins and the audit
 * action.
 */
public interface ManagementRef extends HubspotterManagementRecord {
}
