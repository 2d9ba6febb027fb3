/*
 * Read view of one identity entry: source, timestamp, event type and value, each possibly absent.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

public interface IdentityEntry {
    Optional<ActivityProtos.ActivityIdentity.Source> getSource();

    Optional<Long> getTimestamp();

    Optional<ActivityProtos.EventType> getType();

    Optional<String> getValue();


}
