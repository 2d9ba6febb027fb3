/*
 * Wraps a company property reference message and passes its property name to the base class's
 * reference lookup.
 */
package com.hubspot.content;

public class ProtoPropertyWrapper extends BasePropertyNameReference<ProtoMessages.CompanyPropertyRef>
  implements CompanyObjectTypeProvider
{
  public ProtoPropertyWrapper(ProtoMessages.CompanyPropertyRef message) {
    this.message = message;
  }

  @Override
  String getPropertyName() {
    return message.getPropertyName();
  }
}
