package com.hubspot.content;

/**
 * A record that refers to one hubspotter.
 */
public interface HubspotterRef {
  int hubspotterId();
}
