/*
 * Builds a 400 exception for a missing object and attaches an entity that holds the identifier
 * name and value.
 */
package com.hubspot.content;

public class ObjectNotFoundException
  extends BadRequestError
{
  public ObjectNotFoundException(String identifierName, String identifierValue)
  {
    super(String.format("Object not found %s : %s", identifierName, identifierValue));
    ObjectNotFoundErrorEntity error = ObjectNotFoundErrorEntity
      .builder()
      .setIdentifierName(identifierName)
      .setIdentifierValue(identifierValue)
      .build();

    // Reuses the formatted message passed to super, so the entity and the exception read the same.
    error.setMessage(this.getMessage());

    this.setErrorEntity(error);
  }
}
