/*
 * Rewrites a property value that holds epoch milliseconds as a short date, printed in UTC using
 * the context's locale. Values that do not parse as a whole number are returned unchanged.
 */
package com.hubspot.content;

import com.google.inject.Singleton;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.Locale;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@Singleton
public class DatePropertyFormatter implements PropertyFormatStep {

    private static final DateTimeFormatter SHORT_DATE_FORMATTER =
            DateTimeFormat.shortDate()
                    .withLocale(Locale.US)
                    .withZone(DateTimeZone.UTC);

    @Override
    public PropertyValue apply(PropertyValue prop, PropertyFormatContext ctx) {
        try {
            long value = Long.valueOf(prop.getValue());
            // withLocale returns a new formatter, so the shared static one is never altered;
            // because the zone is UTC, the value 0 prints as the first of January 1970 whatever
            // the portal's zone.
            String formatted = SHORT_DATE_FORMATTER.withLocale(ctx.getLocale()).print(value);
            return prop.toBuilder().setValue(formatted).build();
        } catch (NumberFormatException e) {
            return prop;
        }
    }
}
