/*
 * Converts between local distance units and AdWords proximity distance units through one
 * bidirectional map, checking membership in each direction before looking up.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ProximityDistanceUnits;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

public enum DistanceUnit {
    KILOMETERS,
    MILES;

    /**
     * Both constants are mapped, so the forward check can fail only if a new constant is added
     * without an entry.
     */
    private static ImmutableBiMap<DistanceUnit, ProximityDistanceUnits> enumToUnits =
        new ImmutableBiMap.Builder<DistanceUnit, ProximityDistanceUnits>()
                    .put(KILOMETERS, ProximityDistanceUnits.KILOMETERS)
                    .put(MILES, ProximityDistanceUnits.MILES)
                    .build();

    public ProximityDistanceUnits toProximityDistanceUnits() {
        Preconditions2.checkArgument(enumToUnits.containsKey(this),
                "Unable to convert unsupported Type: " + this);

        return enumToUnits.get(this);
    }

    public static DistanceUnit fromProximityDistanceUnits(ProximityDistanceUnits proximityDistanceUnits) {
        // A null or unmapped unit is not a key of the inverse view and fails the check.
        BiMap<ProximityDistanceUnits, DistanceUnit> convertedEnums = enumToUnits.inverse();
        Preconditions2.checkArgument(convertedEnums.containsKey(proximityDistanceUnits),
                "Unable to convert: " + proximityDistanceUnits);

        return convertedEnums.get(proximityDistanceUnits);
    }
}
