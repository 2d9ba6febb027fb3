package com.hubspot.content;

/**
 * Writes the product configuration (page id and pages) of a hub.
 */
public interface ContentWriter {
  void write(int hubId, HubProtos.HubProductConfig config, HubProtos.RequestMetadata metadata);
}
