/*
 * Fixes SmartObjectIF's value type to String, so the generated StringValuedSmartObject carries
 * criterion id, display name, order and a string value.
 */
package com.hubspot.content.model.targeted;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.hubspot.content.ImmutableStyle;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public interface StringValuedSmartObjectIF extends SmartObjectIF<String> {

}
