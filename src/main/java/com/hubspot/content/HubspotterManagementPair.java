package com.hubspot.content;

/**
 * Links a hubspotter to a management record.
 */
public interface HubspotterManagementPair {
  int hubspotterId();

  int managementId();
}
