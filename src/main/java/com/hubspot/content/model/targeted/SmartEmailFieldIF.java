/*
 * Describes an email field with a definition id, a required default string and a list of
 * string-valued smart objects, from which Immutables generates SmartEmailField.
 */
package com.hubspot.content.model.targeted;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.hubspot.content.ImmutableStyle;
import com.hubspot.content.model.EmailField;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public interface SmartEmailFieldIF {

  EmailField getEmailField();

  long getDefinitionId();

  String getDefaultValue();

  List<StringValuedSmartObject> getSmartObjects();

}
