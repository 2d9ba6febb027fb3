/*
 * Mixin that fixes getObjectType to ClientType.COMPANY for any implementing class, such as
 * CompanyPropertyAction.
 */
package com.hubspot.content;

import com.hubspot.content.CrmObjectProtos.ClientType;

public interface CompanyObjectTypeProvider extends ObjectTypeProvider {
  @Override
  default ClientType getObjectType() {
    return ClientType.COMPANY;
  }
}
