/*
 * Mixin that fixes getTargetObjectType to ClientType.CONTACT for property targets on contact
 * objects.
 */
package com.hubspot.content;

import com.hubspot.content.CrmObjectProtos.ClientType;

public interface ContactPropertyTarget extends PropertyTarget {
  @Override
  default ClientType getTargetObjectType() {
    return ClientType.CONTACT;
  }
}
