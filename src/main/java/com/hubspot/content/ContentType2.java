/*
 * Four content kinds, with a lenient lookup that Jackson uses when JSON is read into the enum.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.common.base.Strings;

public enum ContentType2 {
    PAGE, EMAIL, CTA, LAYOUT;


    @Bridged
    @JsonCreator
    public static ContentType2 fromString(String value) {
        if (Strings.isNullOrEmpty(value)) {
            return null;
        } else {
            // Upper-casing makes the match case-insensitive, so "email" and "Email" both give
            // EMAIL; unmatched text yields null.
            value = value.toUpperCase();

            for(ContentType2 type : values()) {
                if (type.name().equals(value)) {
                    return type;
                }
            }

            return null;
        }
    }
}
