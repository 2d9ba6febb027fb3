/*
 * Names deal properties; each constant's name() is the lowercase property key itself.
 */
package com.hubspot.content;

public enum DealProperty {
  amount,
  closedate,
  closed_lost_reason,
  createdate,
  dealname,
  dealstage,
  dealtype,
  description,
  hs_campaign,
  hs_createdate,
  hs_lastmodifieddate,
  num_associated_contacts,
  pipeline;
}
