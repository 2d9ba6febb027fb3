/*
 * Immutable audit value holding only the Identifiable and HasLimitId attributes.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public interface LimitAuditValue extends Identifiable, HasLimitId {}
