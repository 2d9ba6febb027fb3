/*
 * Immutables value of portal id, workflow id, timestamp and step, whose declaration order fixes
 * the positional factory's arguments.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class EnrollmentKeyParts {

    @Value.Parameter
    public abstract int getPortalId();

    @Value.Parameter
    public abstract int getWorkflowId();

    @Value.Parameter
    public abstract long getTimestamp();

    @Value.Parameter
    public abstract EnrollmentStep getStatus();

    /**
     * Delegates to EnrollmentStateWrapper.of with the event's portal id, workflow id, canonical
     * vid and the given step.
     */
    public static EnrollmentStateWrapper of(final EnrollmentEvent event, final EnrollmentStep step) {
        return EnrollmentStateWrapper.of(event.getPortalId(), event.getWorkflowId(), event.getCanonicalVid(), step);
    }

}
