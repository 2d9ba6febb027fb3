/*
 * Lists pending-record states, each with a numeric id and an actionable flag. Ids are resolved
 * back to states through a lookup map built once.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * States a pending record can be in.
 */
public enum PendingState {
  INVITED(1, true),
  REQUESTED(2, false);

  private final int id;
  private final boolean actionable;

  PendingState(int id, boolean actionable) {
    this.id = id;
    this.actionable = actionable;
  }

  public int getId() {
    return id;
  }

  public boolean isActionable() {
    return actionable;
  }

  public static PendingState fromId(final int id) {
    final PendingState state = BY_ID.get(id);

    if (state == null) {
      throw new IllegalArgumentException(String.format("That id (%s) is not mapped to a PendingState", id));
    }

    return state;
  }

  private static final Map<Integer, PendingState> BY_ID;

  static {
    // uniqueIndex throws if two constants share an id, so any new constant needs a fresh id. The
    // resulting map is immutable.
    BY_ID = Maps.uniqueIndex(Lists.newArrayList(values()), state -> state.id);
  }
}
