/*
 * Defines an immutable event value, read and written by Jackson with lower-case underscore
 * property names, holding optional user, device and session details, three open maps and a key
 * derived from six eventFields entries plus the time.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.google.common.base.Joiner;

import java.util.Map;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public interface AmplitudeEvent2 {
  Optional<String> getUserId();

  Optional<String> getDeviceId();

  Optional<String> getLanguage();

  String getEventType();

  long getTime();

  Optional<String> getAppVersion();

  @Value.Derived
  default String getEventKey() {
    // Joins the six eventFields values and the time with underscores, writing "null" for any
    // absent entry; for example, only "Where App" = web with time 5 gives
    // web_null_null_null_null_null_5.
    return Joiner
      .on("_")
      .useForNull("null")
      .join(
        getEventFields().get("Where App"),
        getEventFields().get("Where Screen"),
        getEventFields().get("What Event"),
        getEventFields().get("What Event Class"),
        getEventFields().get("Who Identifier V2"),
        getEventFields().get("Who Team Identifier"),
        getTime()
      );
  }

  Map<String, Object> getEventProperties();

  Map<String, Object> getUserFields();

  Map<String, Object> getEventFields();

  Optional<Long> getSessionId();

  Optional<String> getRegion();

  Optional<Integer> getEventVersion();
}
