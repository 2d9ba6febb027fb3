/*
 * Lists the audit actions, each bound to a fixed integer id, with a static index that maps an id
 * back to its constant.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;

public enum AuditAction {

  CREATE(1),
  UPDATE(2),
  DELETE(3),
  UPSERT(4),
  ;

  /**
   * Guava's Maps.uniqueIndex throws on duplicate keys, so two constants with the same id would
   * make class initialization fail.
   */
  private static final Map<Integer, AuditAction> BY_ID = Maps.uniqueIndex(
    Arrays.asList(AuditAction.values()),
    AuditAction::getId
  );

  private final int id;

  AuditAction(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }

  public static AuditAction fromId(int id) {
    AuditAction action = BY_ID.get(id);

    // An unmapped id, such as 0 or 5, throws instead of returning null.
    if (action == null) {
      throw new IllegalArgumentException(String.format("That id (%s) is not mapped to an Action", id));
    }

    return action;
  }
}
