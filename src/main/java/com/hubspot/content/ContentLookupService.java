/*
 * Declares lookups for content settings, content instances and a hub limit, each taking request
 * metadata. The default methods call the metadata-taking forms with the protobuf default
 * RequestMetadata instance, so an implementer writes only the three abstract methods.
 */
package com.hubspot.content;

public interface ContentLookupService {

  ContentProtos.SettingsResponse fetchSettingsWith(ContentProtos.SettingsRequest request, HubProtos.RequestMetadata metadata);

  ContentProtos.InstanceResponse fetchInstanceWith(ContentProtos.InstanceRequest request, HubProtos.RequestMetadata metadata);

  HubProtos.Hub2 fetchLimitWith(int portalId, HubProtos.RequestMetadata metadata);

  default ContentProtos.SettingsResponse fetchSettings(ContentProtos.SettingsRequest request) {
    return fetchSettingsWith(request, HubProtos.RequestMetadata.getDefaultInstance());
  }

  default ContentProtos.InstanceResponse fetchInstance(ContentProtos.InstanceRequest request) {
    return fetchInstanceWith(request, HubProtos.RequestMetadata.getDefaultInstance());
  }

  default HubProtos.Hub2 fetchLimit(int portalId) {
    return fetchLimitWith(portalId, HubProtos.RequestMetadata.getDefaultInstance());
  }
}
