/*
 * Scope value that combines an id with the ScopeAuditView fields.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ScopeRecord implements Identifiable, ScopeAuditView {}
