/*
 * Adds nothing to AuthCodeData; annotations generate the immutable AuthCodeEgg type.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public interface AuthCodeEggSource extends AuthCodeData {
}
