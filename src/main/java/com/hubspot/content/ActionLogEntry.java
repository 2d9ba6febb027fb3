/*
 * Turns a workflow log event into a JSON-ready record of its time, contact, workflow, step and
 * action details. Jackson builds an entry through the annotated constructor, which takes every
 * value as given. The other constructor reads a LogEventWrapper, copies its simple fields, then
 * derives the action, trigger list, message and metadata from the event's protobuf source, in that
 * order. fromProtos applies the wrapper path to a whole list. Null and empty values are left out
 * of the JSON output.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ActionLogEntry {
    private long time;
    private String eventName;
    private String contactName;
    private int workflowId;
    private String workflowName;
    /**
     * Set only by the wrapper constructor; the Jackson constructor leaves it null, so the resolve
     * methods below must not run on that path.
     */
    private ProtoMessages.ExtendedLogEventInfo eventProto;
    private long vid;
    private Boolean canonicalVid;
    private int stepId;
    private String actionName;
    private String actionType;
    private String severity;
    private boolean enrollmentTest;
    private List<SegmentDefinition> triggerSet;
    private ProtoMessages.ActionMessageProto message;
    private Map<String, String> metaData;
    private WorkflowAction action;

    @JsonCreator
    public ActionLogEntry(@JsonProperty("time") long time, @JsonProperty("logEventName") String eventName, @JsonProperty("contactName") String contactName, @JsonProperty("workflowId") int workflowId, @JsonProperty("workflowName") String workflowName, @JsonProperty("vid") long vid, @JsonProperty("isCanonicalVid") boolean canonicalVid, @JsonProperty("stepId") int stepId, @JsonProperty("actionName") String actionName, @JsonProperty("actionType") String actionType, @JsonProperty("severity") String severity, @JsonProperty("isEnrollmentTest") boolean enrollmentTest, @JsonProperty("action") WorkflowAction action, @JsonProperty("triggerSet") List<SegmentDefinition> triggerSet, @JsonProperty("message") ProtoMessages.ActionMessageProto message, @JsonProperty("metaData") Map<String, String> metaData) {
        this.time = time;
        this.eventName = eventName;
        this.contactName = contactName;
        this.workflowId = workflowId;
        this.workflowName = workflowName;
        this.vid = vid;
        this.canonicalVid = canonicalVid;
        this.stepId = stepId;
        this.actionName = actionName;
        this.actionType = actionType;
        this.severity = severity;
        this.enrollmentTest = enrollmentTest;
        this.action = action;
        this.triggerSet = triggerSet;
        this.message = message;
        this.metaData = metaData;
    }

    public ActionLogEntry(LogEventWrapper logEvent) {
        this.time = logEvent.getTime();
        this.eventName = logEvent.getLabel();
        this.contactName = logEvent.getSourceName();
        this.workflowId = logEvent.getWorkflowId();
        this.workflowName = logEvent.getDetail();
        // Must be assigned before the step, action and resolve calls below, since each of them
        // reads it.
        this.eventProto = logEvent.getSource();
        this.vid = logEvent.getVid();
        this.canonicalVid = logEvent.getSucceeded();
        this.stepId = this.eventProto.getStepId();
        this.actionName = this.eventProto.getActionName();
        this.actionType = this.eventProto.getActionType();
        this.severity = this.eventProto.getSeverity().name();
        this.enrollmentTest = this.eventProto.getIsEnrollmentTest();
        // Runs before resolveMessage, so the action is parsed from the event as received, before a
        // rebuilt message can replace eventProto.
        this.action = resolveAction();
        this.triggerSet = resolveTriggerSet();
        this.message = resolveMessage();
        this.metaData = resolveMetaData();
    }

    public int getWorkflowId() {
        return this.workflowId;
    }

    public String getWorkflowName() {
        return this.workflowName;
    }

    public long getTime() {
        return this.time;
    }

    public long getVid() {
        return this.vid;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getContactName() {
        return this.contactName;
    }

    public int getStepId() {
        return this.stepId;
    }

    public String getActionName() {
        return this.actionName;
    }

    public String getActionType() {
        return this.actionType;
    }

    public String getSeverity() {
        return this.severity;
    }

    public boolean isEnrollmentTest() {
        return this.enrollmentTest;
    }

    public Boolean getCanonicalVid() {
        return this.canonicalVid;
    }

    public WorkflowAction getAction() {
        return this.action;
    }

    public ProtoMessages.ActionMessageProto getMessage() {
        return this.message;
    }

    public List<SegmentDefinition> getTriggerSet() {
        return this.triggerSet;
    }

    public Map<String, String> getMetaData() {
        return this.metaData;
    }

    /**
     * The parser returns an Optional; an event it cannot turn into an action gives a null action,
     * which NON_EMPTY then leaves out of the JSON.
     */
    private WorkflowAction resolveAction() {
        return ActionParser.parseAction(this.eventProto).orElse(null);
    }

    /**
     * Returns null rather than an empty list when the event carries no trigger set, so the field
     * is dropped from the JSON. A present but empty set gives an empty list, which NON_EMPTY also
     * drops.
     */
    private List<SegmentDefinition> resolveTriggerSet() {
        if (this.eventProto.hasTriggerSet()) {
            return this.eventProto.getTriggerSet().getTriggersList().stream().map(SegmentDefinition::fromProto).collect(Collectors.toList());
        }
        return null;
    }

    /**
     * Handles a SCHEDULED event whose message has text but no key. It parses the text as a step
     * schedule time and rewrites the message with key "scheduleTime" and the time in epoch seconds
     * as its value. For example, a time 100 seconds after the epoch gives the value "100". The
     * rebuilt message is written back into eventProto, so later reads see it.
     */
    private ProtoMessages.ActionMessageProto resolveMessage() {
        if (this.eventName.equals("SCHEDULED") && !this.eventProto.getMessage().hasKey() && this.eventProto.getMessage().hasMessage()) {
            try {
                ZonedDateTime time = DateUtils2.parseStepScheduled(this.eventProto.getMessage().getMessage());
                ProtoMessages.ActionMessageProto.Builder builder = this.eventProto.getMessage().toBuilder().setKey("scheduleTime").setValue(String.valueOf(time.toEpochSecond()));
                this.eventProto = this.eventProto.toBuilder().setMessage(builder).build();
            } catch (IllegalArgumentException e) {
                // the message is kept unchanged when it holds no parsable time
            }
        }
        // Returns null when the event has no message at all, so it is dropped from the output.
        return this.eventProto.hasMessage() ? this.eventProto.getMessage() : null;
    }

    private Map<String, String> resolveMetaData() {
        // A repeated key overwrites the earlier entry, so the last value for each key wins. An
        // event with no metadata gives an empty map, which NON_EMPTY omits.
        Map hashMap = new HashMap();
        for (ProtoMessages.MetaDataEntryProto metaDataEntryProto : this.eventProto.getMetaDataList()) {
            hashMap.put(metaDataEntryProto.getKey(), metaDataEntryProto.getValue());
        }
        return hashMap;
    }

    /**
     * Each wrapper goes through the wrapper constructor, and the result keeps the input order.
     */
    public static List<ActionLogEntry> fromProtos(List<LogEventWrapper> logEvents) {
        return logEvents.stream().map(ActionLogEntry::new).collect(Collectors.toList());
    }
}
