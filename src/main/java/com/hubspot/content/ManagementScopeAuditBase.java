package com.hubspot.content;

import org.immutables.value.Value;

/**
 * A management scope with an identifier.
 */
@Value.Immutable
@ImmutableStyle
public abstract class ManagementScopeAuditBase implements Identifiable, ManagementScopeIdentity {}
