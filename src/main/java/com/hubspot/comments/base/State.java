/*
 * Comment moderation states, each with a fixed integer code. fromCode maps a stored code back to
 * its constant and falls back to ANY for unknown codes. forApprovalStatus translates a separate
 * 1-to-7 approval scale onto these states.
 */
package com.hubspot.comments.base;

import com.hubspot.content.Bridged;
import com.hubspot.content.ApiEnumName;

public enum State {
  ANY(-1),
  PENDING_AKISMET(0),
  SPAM(1),
  PENDING_MODERATION(2),
  REJECTED(3),
  APPROVED(4);

  private int code;

  State(int c) {
    this.code = c;
  }

  @ApiEnumName
  public final int getCode() {
    return code;
  }

  @Bridged
  public static State fromCode(int code) {
    // Linear scan over the six constants: code 3 yields REJECTED, code 9 falls through to ANY, and
    // -1 also yields ANY by direct match.
    for (State state : values()) {
      if (state.getCode() == code)
        return state;
    }
    return ANY;
  }

  public static State forApprovalStatus(int approvalStatus) {
    // Values 3 and 4 both map to APPROVED, and 5 and 6 both map to SPAM. Anything else, including
    // 0, returns null, so callers must handle null.
    switch (approvalStatus) {
      case 1:
        return PENDING_AKISMET;
      case 2:
        return PENDING_MODERATION;
      case 3:
        return APPROVED;
      case 4:
        return APPROVED;
      case 5:
        return SPAM;
      case 6:
        return SPAM;
      case 7:
        return REJECTED;
      default:
        return null;
    }
  }
}
