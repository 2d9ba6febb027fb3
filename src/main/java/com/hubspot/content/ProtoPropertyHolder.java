/*
 * Wraps a contact property reference message and passes its property name to the base class's
 * reference lookup.
 */
package com.hubspot.content;

public class ProtoPropertyHolder extends BasePropertyNameReference<ProtoMessages.ContactPropertyRef>
  implements ContactObjectTypeProvider
{

  public ProtoPropertyHolder(ProtoMessages.ContactPropertyRef message) {
    this.message = message;
  }

  @Override
  String getPropertyName() {
    return message.getPropertyName();
  }
}
