/*
 * The four outcomes a write can report, as held by StatusHolder.
 */
package com.hubspot.content;

public enum WriteOutcome {
    CONFLICT,
    NO_OP,
    SUCCESS,
    MISSING_OR_DELETED_VID;
}
