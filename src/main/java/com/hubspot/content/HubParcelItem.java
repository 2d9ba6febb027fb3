/*
 * Declares the three int attributes shared by parcel requests, stored parcels and their audits.
 */
package com.hubspot.content;

public interface HubParcelItem {
  int getHubId();

  int getParcelId();

  int getQuantity();
}
