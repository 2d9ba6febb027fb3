/*
 * Immutable user record with a required userId, a property map, and an optional device id and
 * groups, serialized with lowercase underscore JSON names; fromMap builds one from a raw property
 * map.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@ImmutableStyle
@Value.Immutable
public interface AmplitudeUserInfo {

  String getUserId();
  Map<String, Object> getUserProperties();
  @Nullable
  String getDeviceId();
  @Nullable
  String getGroups();

  static AmplitudeUser fromMap(Map<String, Object> props) {
    HashMap<String, Object> newProps = new HashMap<>(props.size());

    // Entries with null values are dropped here because the builder rejects null map values; for
    // example, {who_identifier_v2=42, x=null} gives properties {who_identifier_v2=42} and userId
    // "42".
    props.keySet().stream().filter(k -> props.get(k) != null).forEach(k -> newProps.put(k, props.get(k)));
    // who_identifier_v2 is required; an absent or null value is rejected rather than used as userId.
    return AmplitudeUser.builder().replaceUserProperties(newProps).setUserId(String.valueOf(Objects.requireNonNull(props.get("who_identifier_v2"), "who_identifier_v2"))).build();
  }
}
