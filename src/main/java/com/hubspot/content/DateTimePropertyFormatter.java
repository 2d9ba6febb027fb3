/*
 * Rewrites an epoch-millisecond property value as a short date in the portal's own time zone,
 * using the context's locale. The zone for the portal comes from the injected provider.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.Locale;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@Singleton
public class DateTimePropertyFormatter implements PropertyFormatStep {

    private static final DateTimeFormatter SHORT_DATE_FORMATTER =
            DateTimeFormat.shortDate()
                    .withLocale(Locale.US)
                    .withZone(DateTimeZone.UTC);

    private final TimeZoneProvider2 timeZones;

    @Inject
    public DateTimePropertyFormatter(TimeZoneProvider2 timeZones) {
        this.timeZones = timeZones;
    }

    @Override
    public PropertyValue apply(PropertyValue prop, PropertyFormatContext ctx) {
        try {
            long value = Long.valueOf(prop.getValue());
            // convertUTCToLocal adds the portal zone's offset to the instant, and the UTC
            // formatter then prints the shifted value, so the portal's local date is shown; for
            // example, 23:00 UTC in a zone at +02:00 prints as the next day.
            long localTime = timeZones.getDateTimeZone(ctx.getPortalId()).convertUTCToLocal(value);
            String formatted = SHORT_DATE_FORMATTER.withLocale(ctx.getLocale()).print(localTime);
            return prop.toBuilder().setValue(formatted).build();
        } catch (NumberFormatException e) {
            return prop;
        }
    }
}
