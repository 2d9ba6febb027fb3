/*
 * Declares the form field kind as an empty Field subclass; JSON output leaves out nulls and
 * Jackson's standard bean deserializer reads it.
 */
package com.hubspot.content.model.customwidgets.fields;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.hubspot.content.model.customwidgets.Field;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = JsonDeserializer.None.class)
public class Form extends Field {
}
