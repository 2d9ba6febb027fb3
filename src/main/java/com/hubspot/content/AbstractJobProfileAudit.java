package com.hubspot.content;

import org.immutables.value.Value;

/**
 * A job profile audit record with its id: what a {@link JobProfileEggAudit} becomes once the id is
 * known.
 */
@Value.Immutable()
@ImmutableStyle
public abstract class AbstractJobProfileAudit implements Identifiable, JobProfileAuditAttributes {}
