/*
 * Holds one constant property key string for a millis-until-compactible setting.
 */
package com.hubspot.content;

public class CompactionKeys {
    public static final String MILLIS_UNTIL_COMPACTIBLE_KEY = "gates.millis.til.compactible";
}
