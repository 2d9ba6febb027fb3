/*
 * Holds one error reported by an API call: a description, a numeric code, the field it concerns
 * and string parameters, all set once through the constructor and read back through getters.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiError2  extends XmlBase {

  private final String description;
  private final int errorCode;
  private final String fieldName;
  private final ValueList2<String> parameters;

  /**
   * Jackson binds each constructor argument to the JSON property of the same name, and a missing
   * errorCode becomes 0.
   */
  @JsonCreator
  public ApiError2(@JsonProperty("description") String description,
                  @JsonProperty("errorCode") int errorCode,
                  @JsonProperty("fieldName") String fieldName,
                  @JsonProperty("parameters") ValueList2<String> parameters) {
    this.description = description;
    this.errorCode = errorCode;
    this.fieldName = fieldName;
    this.parameters = parameters;
  }

  public String getDescription() {
    return description;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getFieldName() {
    return fieldName;
  }

  public ValueList2<String> getParameters() {
    return parameters;
  }
}
