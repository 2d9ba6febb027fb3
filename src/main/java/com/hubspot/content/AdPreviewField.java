package com.hubspot.content;

/**
 * The fields of a Facebook ad preview that are requested. getValue returns the string argument,
 * not the constant's name.
 */
public enum AdPreviewField implements HasValue {

    BODY("body");

    private final String value;

    private AdPreviewField(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

}
