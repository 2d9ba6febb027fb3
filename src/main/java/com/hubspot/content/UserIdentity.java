/*
 * Immutable user identity whose text form joins email and id with a hyphen; email x and id 7 give
 * "x-7".
 */
package com.hubspot.content;

import com.google.common.base.Joiner;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
abstract public class UserIdentity {
    private static final Joiner joiner = Joiner.on("-");
    abstract String getEmail();
    abstract long getId();

    @Value.Derived
    @Override
    public String toString() {
        return joiner.join(getEmail(), getId());
    }
}
