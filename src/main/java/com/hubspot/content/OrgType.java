/*
 * Enum of organization types. Each constant carries a string code, and fromCode maps a code back
 * to its constant.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public enum OrgType {
  SCHOOL("school"),
  TITLEV2("titleV2");

  /**
   * The constants already exist when this map is built. Codes match case-sensitively, so "School"
   * does not find SCHOOL.
   */
  private static final Map<String, OrgType> BY_CODE =
      ImmutableMap.of(SCHOOL.getCode(), SCHOOL, TITLEV2.getCode(), TITLEV2);

  private final String code;

  OrgType(String code) {
    this.code = code;
  }

  public String getCode() {
    return this.code;
  }

  /**
   * Throws IllegalArgumentException for any code not in the map. ImmutableMap.get returns null for
   * a null key, so a null code throws as well.
   */
  public static OrgType fromCode(String code) {
    OrgType orgType = BY_CODE.get(code);
    if (orgType == null) {
      throw new IllegalArgumentException(String.format("Unknown code %s", code));
    }
    return orgType;
  }
}
