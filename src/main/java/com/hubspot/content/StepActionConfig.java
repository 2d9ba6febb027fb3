/*
 * Holds a step's editable settings. The primary and secondary values live in a step-action
 * protobuf builder, and an optional validator supplies branch errors. Getters treat unset and
 * empty strings alike as absent. buildProto returns only the protobuf settings; the validator
 * shows up through getBranches but never in the built proto.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.hubspot.content.WorkflowValidator.WorkflowError;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class StepActionConfig {
    private final ProtoMessages.StepActionProto.Builder configBuilder;
    /**
     * Fixed at construction. The public no-argument constructor leaves it absent, so getBranches
     * then reports absent.
     */
    private final Optional<WorkflowValidator> branchConfig;

    public StepActionConfig() {
        this.configBuilder = ProtoMessages.StepActionProto.newBuilder();
        this.branchConfig = Optional.absent();
    }

    private StepActionConfig(ProtoMessages.StepActionProto.Builder configBuilder, Optional<WorkflowValidator> branchConfig) {
        this.configBuilder = configBuilder;
        this.branchConfig = branchConfig;
    }

    public static StepActionConfig fromProto(ProtoMessages.StepActionProto stepAction, Optional<WorkflowValidator> branchConfig) {
        return new StepActionConfig(stepAction.toBuilder(), branchConfig);
    }

    /**
     * An empty string stored through the setter reads back as absent: setPrimaryValue("") followed
     * by getPrimaryValue() gives absent.
     */
    public Optional<String> getPrimaryValue() {
        return this.configBuilder.hasPrimaryValue() && !Strings.isNullOrEmpty(this.configBuilder.getPrimaryValue()) ? Optional.of(this.configBuilder.getPrimaryValue()) : Optional.absent();
    }

    public void setPrimaryValue(String primaryValue) {
        if (primaryValue != null) {
            this.configBuilder.setPrimaryValue(primaryValue);
        }
    }

    public Optional<String> getSecondaryValue() {
        return this.configBuilder.hasSecondaryValue() && !Strings.isNullOrEmpty(this.configBuilder.getSecondaryValue()) ? Optional.of(this.configBuilder.getSecondaryValue()) : Optional.absent();
    }

    public void setSecondaryValue(String secondaryValue) {
        if (secondaryValue != null) {
            this.configBuilder.setSecondaryValue(secondaryValue);
        }
    }

    /**
     * Present only when a validator exists and reports unkeyed errors; in every other case it is
     * absent.
     */
    public Optional<List<WorkflowError>> getBranches() {
        return (!this.branchConfig.isPresent() || !this.branchConfig.get().hasUnkeyedErrors()) ? Optional.absent() : Optional.of(this.branchConfig.get().getUnkeyedErrors());
    }

    public ProtoMessages.StepActionProto buildProto() {
        return this.configBuilder.build();
    }
}
