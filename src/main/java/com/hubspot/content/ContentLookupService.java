package com.hubspot.content;

/**
 * Lookups for settings, instances and hub limits. Each ...With method takes request metadata. The
 * short forms pass the default RequestMetadata instance.
 */
public interface ContentLookupService {

  ContentProtos.SettingsResponse fetchSettingsWith(ContentProtos.SettingsRequest request, HubModel.RequestMetadata metadata);

  ContentProtos.InstanceResponse fetchInstanceWith(ContentProtos.InstanceRequest request, HubModel.RequestMetadata metadata);

  HubModel.Hub2 fetchLimitWith(int portalId, HubModel.RequestMetadata metadata);

  default ContentProtos.SettingsResponse fetchSettings(ContentProtos.SettingsRequest request) {
    return fetchSettingsWith(request, HubModel.RequestMetadata.getDefaultInstance());
  }

  default ContentProtos.InstanceResponse fetchInstance(ContentProtos.InstanceRequest request) {
    return fetchInstanceWith(request, HubModel.RequestMetadata.getDefaultInstance());
  }

  default HubModel.Hub2 fetchLimit(int portalId) {
    return fetchLimitWith(portalId, HubModel.RequestMetadata.getDefaultInstance());
  }
}
