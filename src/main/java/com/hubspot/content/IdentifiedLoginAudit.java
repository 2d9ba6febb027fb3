/*
 * Immutable login audit value that adds an integer id to the shared login attributes.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable @ImmutableStyle
public interface IdentifiedLoginAudit extends LoginAuditAttributes
{
  int getId();
}
