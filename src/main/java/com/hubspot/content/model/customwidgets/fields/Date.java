/*
 * Declares the date field kind with no state beyond Field; null properties are not written and
 * Jackson deserializes it as a plain bean.
 */
package com.hubspot.content.model.customwidgets.fields;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.hubspot.content.model.customwidgets.Field;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = JsonDeserializer.None.class)
public class Date extends Field {
}
