package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.MinuteOfHour;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

import java.util.Set;

import org.joda.time.DateTime;

public class MinuteOfHourMapping {
    /**
     * Only quarter-hour minutes are supported. The bimap needs unique values so that inverse()
     * works in toMinute.
     */
    private static ImmutableBiMap<Integer, MinuteOfHour> minuteToEnum = new ImmutableBiMap.Builder<Integer, MinuteOfHour>()
            .put(0, MinuteOfHour.ZERO)
            .put(15, MinuteOfHour.FIFTEEN)
            .put(30, MinuteOfHour.THIRTY)
            .put(45, MinuteOfHour.FORTY_FIVE)
            .build();

    /**
     * Convert a DateTime to a MinuteOfHour Enum.
     *
     * @param dateTime converted to a {@link MinuteOfHour}
     * @return the corresponding {@link MinuteOfHour} for that dateTime
     */
    public static MinuteOfHour fromDateTime(DateTime dateTime) {
        int minute = dateTime.getMinuteOfHour();
        // A time such as 10:20 has minute 20, which is not a key, so the argument check rejects
        // it.
        Preconditions2.checkArgument(minuteToEnum.containsKey(minute),
                      "Unable to convert unknown minute:" + Integer.toString(minute));

        return minuteToEnum.get(minute);
    }

    /**
     * Convert a MinuteOfHour Enum to a minute.
     *
     * @param minuteOfHour converted
     * @return the corresponding {@code int} minute
     */
    public static int toMinute(MinuteOfHour minuteOfHour) {
        // A read-only inverse view. Lookups go from the enum back to the minute.
        BiMap<MinuteOfHour, Integer> localBiMap = minuteToEnum.inverse();

        Preconditions2.checkArgument(localBiMap.containsKey(minuteOfHour),
                      "Unable to convert unknown MinuteOfHour:" + minuteOfHour);

        return localBiMap.get(minuteOfHour);
    }

    public static boolean isSupportedMinute(int minute) {
        return minuteToEnum.containsKey(minute);
    }

    public static Set<Integer> getSupportedMinutes() {
        return minuteToEnum.keySet();
    }
}
