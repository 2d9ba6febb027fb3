package com.hubspot.content;

/**
 * Adding the id to AuditRecord and Named5 supplies every field the egg builder requires.
 */
public interface JobProfileAuditAttributes extends AuditRecord, Named5 {
   int getJobProfileId();
}
