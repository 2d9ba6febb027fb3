/*
 * Pairs a form field name with a property name; the check rebuilds the value when normalizing
 * changes the property name.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public interface FormFieldMappingValue {
  String getFieldName();

  String getPropertyName();

  @Value.Check
  default FormFieldMappingValue normalized() {
    final String normalized = FormNormalizer.normalize(getPropertyName());
    return normalized.equals(getPropertyName()) ? this : FormFieldMapping.builder().from(this).setPropertyName2(normalized).build();
  }
}
