/*
 * Immutables value type holding a start date and an end date.
 */
package com.hubspot.content;

import java.time.LocalDate;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class DateRange {
    public abstract LocalDate getStartDate();
    public abstract LocalDate getEndDate();
}
