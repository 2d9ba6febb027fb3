package com.hubspot.content;

/**
 * A team with the hubspotter who leads it.
 */
public interface LeadTeam {
  int getLeadHubspotterId();
}
