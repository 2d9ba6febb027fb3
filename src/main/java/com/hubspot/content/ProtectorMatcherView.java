/*
 * Adds an id; builder from() copies it alongside the inherited request fields.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ProtectorMatcherView extends ProtectorMatcherRequestData{

	long getId();
}
