/*
 * Declares the inputs of an events request: event names, an optional metric type and interval,
 * required start and end dates, and two derived strings that render those dates for output.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@ImmutableStyle
@Value.Immutable
public interface AmplitudeEventsRequestSpec {
  List<String> getEventNames();

  Optional<String> getMetricType();

  LocalDate getStartDate();

  LocalDate getEndDate();

  Optional<Integer> getIntervalDays();

  /**
   * Prints eight digits, year then month then day, with no separators.
   */
  static final DateTimeFormatter DATE_FORMATTER = new DateTimeFormatterBuilder()
        .appendPattern("yyyyMMdd")
        .toFormatter();

  /**
   * Derived, so it is computed from getStartDate when a value is built, not supplied by callers.
   */
  @Value.Derived
  default String getStartDateFormatted() {
    return DATE_FORMATTER.format(getStartDate());
  }

  @Value.Derived
  default String getEndDateFormatted() {
    return DATE_FORMATTER.format(getEndDate());
  }
}
