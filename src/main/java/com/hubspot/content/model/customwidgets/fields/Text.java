/*
 * Declares the text field kind as a Field subclass with a no-argument constructor for Jackson and
 * a name constructor that passes straight to Field.
 */
package com.hubspot.content.model.customwidgets.fields;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.hubspot.content.model.customwidgets.Field;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = JsonDeserializer.None.class)
public class Text extends Field {
    public Text() {}
    public Text(String name) { super(name); }
}
