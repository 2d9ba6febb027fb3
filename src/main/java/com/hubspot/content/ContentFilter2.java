package com.hubspot.content;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum ContentFilter2 {

  ALL(0),

  /**
   * These codes sit at the top of the int range (2147483645 and 2147483646), far from ALL's 0.
   */
  RECENTLY_UPDATED(Integer.MAX_VALUE - 2),

  ARCHIVED(Integer.MAX_VALUE -1);

  private final int value;

  private static final Map<String, ContentFilter2> byName;
  private static final Map<Integer, ContentFilter2> byCode;

  static {
    Map<String, ContentFilter2> nameMap = new HashMap<>(ContentFilter2.values().length);
    Map<Integer, ContentFilter2> codeMap = new HashMap<>(ContentFilter2.values().length);

    for (ContentFilter2 cf : ContentFilter2.values()) {
      // Names are stored lowercased and input is lowercased before lookup, so "Archived" matches
      // ARCHIVED.
      nameMap.put(cf.name().toLowerCase(), cf);
      codeMap.put(cf.value, cf);
    }

    byName = Collections.unmodifiableMap(nameMap);
    byCode = Collections.unmodifiableMap(codeMap);
  }

  private ContentFilter2(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public static boolean isValidName(String name) {
    // A null name gives false instead of throwing.
    if (name == null)
      return false;

    return byName.containsKey(name.toLowerCase());
  }

  public static boolean isValidCode(Integer code) {
    if (code == null)
      return false;

    return byCode.containsKey(code);
  }

  /**
   * Returns null for a null or unknown name.
   */
  public static ContentFilter2 fromName(String name) {
    if (name == null)
      return null;

    return byName.get(name.toLowerCase());
  }

  public static ContentFilter2 fromCode(Integer code) {
    if (code == null)
      return null;

    return byCode.get(code);
  }

}
