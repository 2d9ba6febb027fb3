/*
 * Declares eight optional boolean flags, from which the Immutables annotation processor generates
 * an immutable implementation; an empty Optional means that flag was not given.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface BooleanSettings {

    Optional<Boolean> getFlagOne();

    Optional<Boolean> getFlagTwo();

    Optional<Boolean> getFlagThree();

    Optional<Boolean> getFlagFour();

    Optional<Boolean> getFlagFive();

    Optional<Boolean> getFlagSix();

    Optional<Boolean> getFlagSeven();

    Optional<Boolean> getFlagEight();
}
