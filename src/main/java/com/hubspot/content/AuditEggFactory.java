/*
 * Contract that turns an Audit into an egg of the given type.
 */
package com.hubspot.content;

public interface AuditEggFactory<TAUDITEGG extends Egg>
  extends Identifiable
{
  TAUDITEGG createAudit(Audit audit);
}
