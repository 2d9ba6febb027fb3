/*
 * Maps each audit action to a fixed integer code and back; fromCode resolves codes through a map
 * built once from all constants.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Optional;

public enum ActionType {
  INSERT(1),
  UPDATE(2),
  DELETE(3),
  BATCH_DELETE(4);

  private final int code;
  /**
   * Guava's uniqueIndex throws at class load if two constants share a code.
   */
  private static final ImmutableMap<Integer, ActionType> BY_CODE = Maps.uniqueIndex(Arrays.asList(values()), ActionType::getCode);

  ActionType(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  /**
   * An unknown code, such as 5, yields an empty Optional rather than an exception.
   */
  static Optional<ActionType> fromCode(int code) {
    return Optional.ofNullable(BY_CODE.get(code));
  }
}
