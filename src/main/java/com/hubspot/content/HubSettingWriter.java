/*
 * Writes a hub's product config, add-on or limit. Each three-argument default passes create=false
 * to the four-argument form that implementations provide.
 */
package com.hubspot.content;

public interface HubSettingWriter {
  default void write(int hubId, HubProtos.HubProductConfig hubStatus, HubProtos.RequestMetadata metadata) {
    write(hubId, hubStatus, metadata, false);
  }

  default void write(int hubId, HubProtos.HubAddon hubAddon, HubProtos.RequestMetadata metadata) {
    write(hubId, hubAddon, metadata, false);
  }

  default void write(int hubId, int limit, HubProtos.RequestMetadata requestMetadata) {
    write(hubId, limit, requestMetadata, false);
  }

  void write(int hubId, HubProtos.HubProductConfig hubStatus, HubProtos.RequestMetadata metadata, boolean create);

  void write(int hubId, HubProtos.HubAddon hubAddon, HubProtos.RequestMetadata metadata, boolean create);

  void write(int hubId, int limit, HubProtos.RequestMetadata metadata, boolean create);
}
