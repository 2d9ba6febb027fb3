/*
 * Holds a workflow's enrollment triggers together with its enrollment limit and schedule settings.
 * Triggers are stored as protobuf messages in a TriggerSet builder and converted to and from
 * SegmentDefinition objects on each read and write. The maximum enrollments, schedule, start time
 * and filter are kept as separate Optional fields. buildProto returns only the trigger set, so the
 * Optional settings reach callers through their getters alone.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WorkflowTriggerConfig {
    private final ProtoMessages.TriggerSet.Builder triggerSetBuilder;
    private Optional<Long> maxEnrollments;
    private Optional<EnrollmentSource> schedule;
    private Optional<Long> startTime;
    private Optional<EventBuilder2> filter;

    public WorkflowTriggerConfig() {
        this.triggerSetBuilder = ProtoMessages.TriggerSet.newBuilder();
        this.maxEnrollments = Optional.absent();
        this.schedule = Optional.absent();
        this.startTime = Optional.absent();
        this.filter = Optional.absent();
    }

    /**
     * Converts the given definitions into protos straight away; the four Optional settings are
     * stored as passed.
     */
    public WorkflowTriggerConfig(List<SegmentDefinition> triggers, Optional<Long> maxEnrollments, Optional<EnrollmentSource> schedule, Optional<Long> startTime, Optional<EventBuilder2> filter) {
        this.triggerSetBuilder = ProtoMessages.TriggerSet.newBuilder().addAllTriggers(SegmentDefinition.toProtos(triggers));
        this.maxEnrollments = maxEnrollments;
        this.schedule = schedule;
        this.startTime = startTime;
        this.filter = filter;
    }

    /**
     * Sends the proto triggers through SegmentDefinition and back before the trigger set is
     * rebuilt.
     */
    public static WorkflowTriggerConfig fromProto(ProtoMessages.TriggerSet triggerSet, Optional<Long> maxEnrollments, Optional<EnrollmentSource> schedule, Optional<Long> startTime, Optional<EventBuilder2> filter) {
        return new WorkflowTriggerConfig(SegmentDefinition.fromProtoList(triggerSet), maxEnrollments, schedule, startTime, filter);
    }

    @JsonProperty("triggers")
    public List<SegmentDefinition> getTriggers() {
        return SegmentDefinition.fromProtoList(triggerSetBuilder);
    }

    public Optional<Long> getMaxEnrollments() {
        return maxEnrollments;
    }

    public Optional<EnrollmentSource> getSchedule() {
        return schedule;
    }

    public Optional<Long> getStartTime() {
        return startTime;
    }

    public Optional<EventBuilder2> getFilter() {
        return filter;
    }

    @JsonProperty("triggers")
    public void setTriggers(List<SegmentDefinition> triggers) {
        // Clears the builder first, so the given list replaces the existing triggers instead of
        // being added to them.
        this.triggerSetBuilder.clearTriggers().addAllTriggers(SegmentDefinition.toProtos(triggers));
    }

    public void setMaxEnrollments(Optional<Long> maxEnrollments) {
        this.maxEnrollments = maxEnrollments;
    }

    public void setSchedule(Optional<EnrollmentSource> schedule) {
        this.schedule = schedule;
    }

    public void setStartTime(Optional<Long> startTime) {
        this.startTime = startTime;
    }

    public void setFilter(Optional<EventBuilder2> filter) {
        this.filter = filter;
    }

    @JsonIgnore
    public ProtoMessages.TriggerSet buildProto() {
        return this.triggerSetBuilder.build();
    }
}
