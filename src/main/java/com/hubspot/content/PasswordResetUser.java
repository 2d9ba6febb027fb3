/*
 * Invalidation request naming the affected user by integer id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface PasswordResetUser extends InvalidationRequest {

    int getUserId();
}
