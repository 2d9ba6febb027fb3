/*
 * Immutable base combining a job family record with an id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable()
@ImmutableStyle
public abstract class AbstractJobFamilyAudit implements Identifiable, JobFamilyRecord {}
