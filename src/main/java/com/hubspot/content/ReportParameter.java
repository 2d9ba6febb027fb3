/*
 * Enumerates report key parameters, each with a short code, and looks them up either by code or by
 * a "code:value" key.
 */
package com.hubspot.content;

import java.util.HashMap;
import java.util.Map;

public enum ReportParameter {
  PAGE_ID("p", true),
  EVENT_ID("e", true),
  REPORT_FIELD_CODE("r", true),
  FIRST_TOUCH("f", false),
  LAST_TOUCH("l", false),
  CONTENT_TYPE("c", true),
  URL("u", true),
  SUBDOMAIN("s", true),
  PLACEMENT_GUID("pg", true),
  SOURCE("src", true);

  private String code;
  private boolean requiresId;

  private static Map<String, ReportParameter> byCode = new HashMap<>();

  static {
    for (final ReportParameter parameter: values()) {
      byCode.put(parameter.getCode(), parameter);
    }
  }

  ReportParameter(String code, boolean requiresId) {
    this.code = code;
    this.requiresId = requiresId;
  }

  /**
   * Returns null for an unknown code, since this is a plain HashMap lookup.
   */
  public static ReportParameter fromCode(String code) {
    return byCode.get(code);
  }

  /**
   * Takes the text before the first colon, so "p:123" resolves to PAGE_ID; this undoes withValue.
   */
  public static ReportParameter fromKeyPrefix(String keyPrefix) {
    return fromCode(keyPrefix.split(":")[0]);
  }

  public String getCode() {
    return code;
  }

  public String withValue(String value) {
    return getCode() + ':' + value;
  }


  /**
   * Throws for every constant built with requiresId true; only FIRST_TOUCH and LAST_TOUCH return
   * their code.
   */
  public String getPlainCode() {
    if (requiresId) {
      throw new RuntimeException("Requires an id");
    }
    return getCode();
  }
}
