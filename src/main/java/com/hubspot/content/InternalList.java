/*
 * Fixed internal lists, each with an integer code, found by case-insensitive name or by code; a
 * null argument gives false or null instead of throwing, and an unknown name or code gives false
 * or null too.
 */
package com.hubspot.content;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum InternalList {

  ALL(0),

  RECENTLY_UPDATED(Integer.MAX_VALUE - 2),

  ARCHIVED(Integer.MAX_VALUE -1);

  private final int value;

  /**
   * Both maps are filled once in the static block, after every constant exists, and cannot be
   * changed afterwards.
   */
  private static final Map<String, InternalList> byName;
  private static final Map<Integer, InternalList> byCode;

  static {
    Map<String, InternalList> nameMap = new HashMap<>(InternalList.values().length);
    Map<Integer, InternalList> codeMap = new HashMap<>(InternalList.values().length);

    for (InternalList cf : InternalList.values()) {
      // Keys are lower case and the lookups lowercase their argument, so "Archived" and "ARCHIVED"
      // both find ARCHIVED.
      nameMap.put(cf.name().toLowerCase(), cf);
      codeMap.put(cf.value, cf);
    }

    byName = Collections.unmodifiableMap(nameMap);
    byCode = Collections.unmodifiableMap(codeMap);
  }

  private InternalList(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public static boolean isValidName(String name) {
    if (name == null)
      return false;

    return byName.containsKey(name.toLowerCase());
  }

  /**
   * Takes an Integer so null can be answered with false rather than failing on unboxing.
   */
  public static boolean isValidCode(Integer code) {
    if (code == null)
      return false;

    return byCode.containsKey(code);
  }

  public static InternalList fromName(String name) {
    if (name == null)
      return null;

    return byName.get(name.toLowerCase());
  }

  public static InternalList fromCode(Integer code) {
    if (code == null)
      return null;

    return byCode.get(code);
  }

}
