/*
 * Mixin that fixes getTargetObjectType to ClientType.COMPANY for property targets on company
 * objects.
 */
package com.hubspot.content;

import com.hubspot.content.CrmObjectProtos.ClientType;

public interface CompanyPropertyTarget extends PropertyTarget {
  @Override
  default ClientType getTargetObjectType() {
    return ClientType.COMPANY;
  }
}
