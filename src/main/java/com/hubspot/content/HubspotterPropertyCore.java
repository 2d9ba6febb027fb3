/*
 * Shared hubspotter property fields, read by the builders' merge methods.
 */
package com.hubspot.content;

public interface HubspotterPropertyCore {

  int getHubspotterId();

  String getKey();

  String getValue();

}
