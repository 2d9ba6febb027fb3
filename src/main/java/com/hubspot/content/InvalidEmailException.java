/*
 * Builds a 400 exception for an invalid email and attaches an entity that holds the address and
 * the same message.
 */
package com.hubspot.content;

public class InvalidEmailException
  extends BadRequestError
{
  public InvalidEmailException(String invalidEmail)
  {
    super(String.format("invalid email: %s", invalidEmail));
    // A null address fails here, since the builder requires a non-null value.
    InvalidEmailErrorEntity error = InvalidEmailErrorEntity
      .builder()
      .setInvalidEmail(invalidEmail)
      .build();

    error.setMessage(String.format("invalid email: %s", invalidEmail));
    this.setErrorEntity(error);
  }
}
