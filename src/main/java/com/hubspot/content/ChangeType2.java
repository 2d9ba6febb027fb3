/*
 * Two-valued enum telling whether a change adds or removes something.
 */
package com.hubspot.content;

public enum ChangeType2 {
    ADDITION, REMOVAL
}
