/*
 * Adds nothing to ClientHubUser, so its value holds only those three fields.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public interface RefreshTokenEggSpec extends ClientHubUser {}
