/*
 * Describes the invalid-email error as an immutable value that holds the rejected address. Its 400
 * exception and its type tag are both derived from that address.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonBackReference;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractInvalidEmailErrorEntity
  extends EventErrorEntity
{
  public abstract String getInvalidEmail();

  @JsonBackReference
  @Override
  public BadRequestError getException()
  {
    // Each call builds a new exception, which carries its own new entity rather than this one.
    return new InvalidEmailException(getInvalidEmail());
  }

  @Override
  public String getErrorType2()
  {
    return ErrorEntityTypes.invalidEmailType;
  }

  @Override
  public String toString()
  {
    return super.toString();
  }
}
