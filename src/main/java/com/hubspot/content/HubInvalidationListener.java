/*
 * Callback that receives the ids of hubs reported as changed, so holders can drop cached entries.
 */
package com.hubspot.content;

import java.util.Set;

public interface HubInvalidationListener {

  void invalidateHubs(Set<Integer> hubId);
}
