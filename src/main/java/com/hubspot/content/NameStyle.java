package com.hubspot.content;

/**
 * How field names are written on the outside of a codec: "field_name", "field-name" or
 * "fieldName". Each constant has a NamingConvention of the same name.
 */
public enum NameStyle {
  UNDERSCORED, HYPHENED, CAMELCASED
}
