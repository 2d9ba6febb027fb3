/*
 * Immutable value, generated through the Immutables library, that derives up to three BounceEvent
 * keys from email and timestamp pairs. The primary key is always built from the required email and
 * timestamp. The secondary and tertiary keys exist only when both halves of their pair are
 * present. Derived values are computed when the instance is built, not on each call.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class EmailEventIdentity implements EmailEventBase {

    @Value.Derived
    public EventProtos.BounceEvent getIdentity() {
        return IdConverter.buildRecord(getEmail(), getTimestamp());
    }

    abstract long getTimestamp();

    abstract String getEmail();

    @Value.Derived
    public Optional<EventProtos.BounceEvent> getSecondaryKey() {
        return combineKey(getSecondaryEmail(), getSecondaryTimestamp());
    }

    abstract Optional<Long> getSecondaryTimestamp();

    abstract Optional<String> getSecondaryEmail();

    @Value.Derived
    public Optional<EventProtos.BounceEvent> getTertiaryKey() {
        return combineKey(getTertiaryEmail(), getTertiaryTimestamp());
    }

    abstract Optional<Long> getTertiaryTimestamp();

    abstract Optional<String> getTertiaryEmail();

    /**
     * A half-filled pair gives no key at all: an email with an absent timestamp yields empty
     * rather than a partial record.
     */
    private static Optional<EventProtos.BounceEvent> combineKey(Optional<String> email, Optional<Long> timestamp) {
        if(email.isPresent() && timestamp.isPresent()) {
            return Optional.of(IdConverter.buildRecord(email.get(), timestamp.get()));
        } else {
            return Optional.empty();
        }
    }
}
