/*
 * Pairs hubspotter and team ids, which builders copy together from implementers.
 */
package com.hubspot.content;

public interface HasHubspotterAndTeam {
  int getHubspotterId();

  int getTeamId();
}
