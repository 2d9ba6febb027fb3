package com.hubspot.content;

/**
 * Model of a job profile audit record before it has an id; {@link JobProfileAuditEgg} is its
 * immutable form.
 */
public abstract class JobProfileEggAudit implements JobProfileAuditAttributes {
}
