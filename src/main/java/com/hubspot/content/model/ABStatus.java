/*
 * Enum whose JSON form is the constant's name in lower case, so LOSER_VARIANT becomes
 * "loser_variant". fromString upper-cases its input first, so any letter case parses, and a blank
 * or unknown name returns null instead of throwing.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Enums;

import org.apache.commons.lang3.StringUtils;

public enum ABStatus {
  MASTER,
  VARIANT,
  LOSER_VARIANT;

  @Override
  public String toString() {
    return name().toLowerCase();
  }

  @JsonCreator
  public static ABStatus fromString(String name) {
    if (StringUtils.isBlank(name)) {
      return null;
    }
    return Enums.getIfPresent(ABStatus.class, name.toUpperCase()).orNull();
  }

  @JsonValue
  public String toJsonValue() {
    return toString();
  }
}
