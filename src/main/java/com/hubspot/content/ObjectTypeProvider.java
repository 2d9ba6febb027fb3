/*
 * Contract for objects that report which CRM ClientType they refer to.
 */
package com.hubspot.content;

import com.hubspot.content.CrmObjectProtos.ClientType;

public interface ObjectTypeProvider {
  ClientType getObjectType();
}
