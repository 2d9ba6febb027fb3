package com.hubspot.content;

import org.immutables.value.Value;

/**
 * A request to create a Protector
 */
@Value.Immutable
@ImmutableStyle
public interface ProtectorMatcherRequestBase extends ProtectorMatcherRequestData {
}
