/*
 * Callback that receives the hub setting keys reported as changed since the last poll.
 */
package com.hubspot.content;

import java.util.Set;

public interface HubSettingsInvalidationListener {

  void invalidateHubSettings(Set<HubSettingKey> changedKeys);
}
