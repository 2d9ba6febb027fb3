/*
 * Immutable employee reference that also carries an id through Identifiable.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class EmployeeRefValue implements Identifiable, EmployeeRef {}
