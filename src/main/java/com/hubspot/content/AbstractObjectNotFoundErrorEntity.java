/*
 * Describes the missing-object error as an immutable value that holds an identifier name and
 * value. A 400 exception and a type tag are derived from these.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonBackReference;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractObjectNotFoundErrorEntity
  extends EventErrorEntity
{
  public abstract String getIdentifierName();
  public abstract String getIdentifierValue();

  @JsonBackReference
  @Override
  public BadRequestError getException()
  {
    // Each call builds a new exception from both identifier parts. Its message reads, for example,
    // "Object not found id : 7".
    return new ObjectNotFoundException(
      getIdentifierName(),
      getIdentifierValue()
    );
  }

  @Override
  public String getErrorType2()
  {
    // The value must match the subtype name registered in EventErrorEntity.
    return ErrorEntityTypes.objectNotFoundType;
  }

  @Override
  public String toString()
  {
    return super.toString();
  }
}
