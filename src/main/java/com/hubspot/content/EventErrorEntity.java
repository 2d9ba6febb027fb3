/*
 * Base for event error entities. Jackson reads the eventErrorEntityType property to choose the
 * concrete subclass, and each subclass returns its tag and a matching 400 exception.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.hubspot.exceptions.ErrorEntity;

/**
 * Because visible is true, the tag property is still passed to the subtype's deserializer instead
 * of being consumed.
 */
@JsonTypeInfo(
  use = JsonTypeInfo.Id.NAME,
  include = JsonTypeInfo.As.PROPERTY,
  property = "eventErrorEntityType",
  visible = true
)
@JsonSubTypes(
  {
    // The names come from ErrorEntityTypes, so the JSON tag and getErrorType2 stay in step.
    @JsonSubTypes.Type(
      value = InvalidEmailErrorEntity.class,
      name = ErrorEntityTypes.invalidEmailType
    ),
    @JsonSubTypes.Type(
      value = ObjectNotFoundErrorEntity.class,
      name = ErrorEntityTypes.objectNotFoundType
    )

  }
)
public abstract class EventErrorEntity extends ErrorEntity
{
  public abstract String getErrorType2();

  public abstract BadRequestError getException();
}
