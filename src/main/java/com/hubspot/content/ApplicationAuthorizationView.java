/*
 * Declares the single authorized flag that ApplicationAuthorizationResponse implements and
 * requires.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ApplicationAuthorizationView {
    boolean isAuthorized();
}
