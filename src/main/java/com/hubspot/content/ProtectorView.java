/*
 * Adds an id; fromProtector copies it with inherited request fields.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ProtectorView extends ProtectorRequestData {

    long getId();
}
