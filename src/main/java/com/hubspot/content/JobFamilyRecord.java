package com.hubspot.content;

/**
 * Combines the audit fields, the name and a jobFamilyId. Builders read all three groups from one
 * instance.
 */
public interface JobFamilyRecord extends AuditRecord, JobFamilyNamed {
  /**
   * @return The value of the {@code jobFamilyId} attribute
   */
  int getJobFamilyId();
}
