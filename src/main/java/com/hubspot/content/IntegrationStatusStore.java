/*
 * Reads and updates integration status, keyed by hub id and auth id.
 */
package com.hubspot.content;

import java.util.Optional;

public interface IntegrationStatusStore {
  Optional<HubSpotOwnedIntegrationStatus> findStatus(int hubId, int authId);

  void updateStatus(int hubId, int authId);
}
