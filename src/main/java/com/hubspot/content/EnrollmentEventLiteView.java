/*
 * Declares an Immutables value type that Jackson reads into the generated EnrollmentEventLite,
 * holding an enrollment's object, portal, workflow, flags and triggers. Identity rests on portal,
 * workflow, vid and uid only, so two events that differ only in delay or triggers are equal.
 * toImmutable builds one from an EnrollmentEvent, and toBuilder starts an EnrollmentEvent builder
 * from it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = EnrollmentEventLite.class)
@ImmutableStyle
public abstract class EnrollmentEventLiteView {

    /**
     * Canonical ID of the object being evaluated in the workflow
     */
    abstract public Long getVid();

    abstract public Integer getPortalId();

    abstract public String getUid();

    abstract public Integer getWorkflowId();

    abstract public boolean isActive();

    abstract public Optional<EnrollmentSource> getCriteria();

    abstract public long getDelay();

    abstract public Optional<Integer> getBatchSize();

    abstract public Optional<String> getName();

    @JsonProperty("triggerSet")
    abstract public List<ProtoMessages.EnrollmentTrigger> getTriggerSet();

    /**
     * Ignored by Jackson, so only the triggerSet list is written and read; each call wraps that
     * list in a new TriggerSet message.
     */
    @JsonIgnore
    public ProtoMessages.TriggerSet getTriggers() {
        return ProtoMessages.TriggerSet.newBuilder()
                                       .addAllTriggers(getTriggerSet())
                                       .build();
    }

    @Override
    public int hashCode() {
        // Combines portal, workflow, vid and uid with the usual 31 multiplier, a null field adding
        // 0; these are the same four fields equals compares.
        int result = getPortalId() != null ? getPortalId().hashCode() : 0;
        result = 31 * result + (getWorkflowId() != null ? getWorkflowId().hashCode() : 0);
        result = 31 * result + (getVid() != null ? getVid().hashCode() : 0);
        result = 31 * result + (getUid() != null ? getUid().hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // The cast to the generated class relies on the getClass check above, which makes both
        // objects the same concrete class.
        EnrollmentEventLite that = (EnrollmentEventLite) o;

        return that.getPortalId().equals(getPortalId())
                && that.getWorkflowId().equals(getWorkflowId())
                && that.getVid().equals(getVid())
                && that.getUid().equals(getUid());
    }

    /**
     * Copies only the portal, the workflow and the canonical vid of the request.
     */
    public static EnrollmentEventLite toImmutable(final EnrollmentEvent req) {
        return EnrollmentEventLite.newBuilder()
                                  .setPortalId(req.getPortalId())
                                  .setWorkflowId(req.getWorkflowId())
                                  .setVid(req.getCanonicalVid())
                                  .build();
    }

    /**
     * Each java.util.Optional is turned through OptionalConverter into the Optional type the
     * EnrollmentEvent builder takes.
     */
    public EnrollmentEvent.Builder toBuilder() {
        return EnrollmentEvent.builder()
                              .enrollmentTest(isActive())
                              .enrollmentSource(OptionalConverter.fromJavaOptional(getCriteria()))
                              .enrollerUserId(OptionalConverter.fromJavaOptional(getBatchSize()))
                              .enrollerEmail(OptionalConverter.fromJavaOptional(getName()))
                              .triggerSet(getTriggers());
    }

}
