package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;

/**
 * Query spec for the settings caches: keys by the configured type and carries the optional page
 * limit. Every settings query shares the "settings" generation key, the one GenerationService
 * counts for settings.
 */
public class SettingsQuerySpec extends PagedQuery<SettingsProtos.SettingsRequest> {
  public SettingsQuerySpec(String type, Optional<Integer> limit) {
    super(type, limit);
  }

  @Override
  public Iterable toKeys(Object query) {
    return Lists.newArrayList("settings");
  }
}
