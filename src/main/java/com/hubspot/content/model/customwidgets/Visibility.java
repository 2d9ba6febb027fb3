/*
 * Pairs a controlling field name with a controlling value, both plain strings that Jackson reads
 * and writes as controlling_field and controlling_value; neither setter checks its input.
 */
package com.hubspot.content.model.customwidgets;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class Visibility {
    private String controllingField;
    private String controllingValue;

    public String getControllingField() { return controllingField; }

    public void setControllingField(String controllingField) {
        this.controllingField = controllingField;
    }

    public String getControllingValue() {
        return controllingValue;
    }

    public void setControllingValue(String controllingValue) {
        this.controllingValue = controllingValue;
    }
}
