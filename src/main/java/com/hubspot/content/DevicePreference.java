/*
 * Maps device preferences to numeric AdWords ids and wraps them in FeedItemDevicePreference
 * objects. Ids live in one bidirectional map, and a null id and UNKNOWN stand for each other in
 * both directions.
 */
package com.hubspot.content;

import static com.hubspot.content.Checks.checkArgument;

import com.google.api.ads.adwords.axis.v201607.cm.FeedItemDevicePreference;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.Iterables;

import java.util.Arrays;
import java.util.Optional;

/**
 * Maps device preferences to the AdWords FeedItemDevicePreference ids.
 * UNKNOWN has no id.
 */
public enum DevicePreference {
  MOBILE, DESKTOP, TABLET, UNKNOWN;

  private static final ImmutableBiMap<DevicePreference, Long> idMap = new ImmutableBiMap.Builder<DevicePreference, Long>()
    .put(MOBILE, 30001L)
    .put(DESKTOP, 30000L)
    .put(TABLET, 30002L)
    .build();
  static {
    // Static initializers run in textual order, so this runs after idMap is built; moving idMap
    // below this block would leave it null here. Each constant must be UNKNOWN or have an id.
    checkArgument(Iterables.all(Arrays.asList(DevicePreference.values()),
            preference -> isConsistentPreference(preference)),
            "Enum values are not consistent with entries of the CONVERSION_MAP");
  }

  private static final BiMap<Long, DevicePreference> reverseIdMap = idMap.inverse();

  public FeedItemDevicePreference toFeedItemDevicePreference() {
    return new FeedItemDevicePreference(toId(this));
  }

  public static Optional<DevicePreference> fromFeedItemDevicePreference(Optional<FeedItemDevicePreference> optional) {
    if (!optional.isPresent()) {
      return Optional.empty();
    }
    // Delegates to fromId, so an id of 30002 gives TABLET.
    return Optional.of(fromId(optional.get().getDevicePreference()));
  }

  public static Long toId(DevicePreference preference) {
    // UNKNOWN has no entry, so this returns null for it, and toFeedItemDevicePreference then
    // builds its object from a null id.
    return idMap.get(preference);
  }

  public static DevicePreference fromId(Long id) {
    if (id == null) {
      return UNKNOWN;
    }

    checkArgument(reverseIdMap.containsKey(id), "Unable to convert id: " + Long.toString(id));
    return reverseIdMap.get(id);
  }

  private static boolean isConsistentPreference(DevicePreference preference) {
    return preference == UNKNOWN || idMap.containsKey(preference);
  }
}
