/*
 * Contract for objects that name the CRM ClientType whose property they target.
 */
package com.hubspot.content;

import com.hubspot.content.CrmObjectProtos.ClientType;

public interface PropertyTarget {
  ClientType getTargetObjectType();
}
