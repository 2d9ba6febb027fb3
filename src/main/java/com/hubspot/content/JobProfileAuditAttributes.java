package com.hubspot.content;

/**
 * Adding the id to AuditRecord and Named supplies every field the egg builder requires.
 */
public interface JobProfileAuditAttributes extends AuditRecord, Named {
   int getJobProfileId();
}
