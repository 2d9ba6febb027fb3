/*
 * Names the query fields and parses their lower-camel JSON form into constants.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.common.base.CaseFormat;

public enum QueryField {
  INSTALLS,
  TOTAL_API_CALLS;

  @JsonCreator
  public static QueryField parseLowerCamel(final String lowerCamel) {
    // Turns totalApiCalls into TOTAL_API_CALLS before lookup; a name with no matching constant
    // makes valueOf throw.
    return QueryField.valueOf(CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_UNDERSCORE, lowerCamel));
  }
}
