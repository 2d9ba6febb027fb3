/*
 * Single-constant enum whose getValue gives HasValue callers the string "body".
 */
package com.hubspot.content;

public enum BodyField implements HasValue {

    BODY("body");
    
    private final String value;
    
    private BodyField(String value) {
        this.value = value;
    }
    
    @Override
    public String getValue() {
        return value;
    }
    
}
