/*
 * Mixin that fixes getObjectType to ClientType.CONTACT for any implementing class, such as
 * ContactPropertyAction.
 */
package com.hubspot.content;

import com.hubspot.content.CrmObjectProtos.ClientType;

public interface ContactObjectTypeProvider extends ObjectTypeProvider {
  @Override
  default ClientType getObjectType() {
    return ClientType.CONTACT;
  }
}
