/*
 * Adapts a ProcessingJobProto builder as a JSON bean. Size and processed live at the top level,
 * while state, processed records and error message live in the nested details message. Each
 * details setter takes the details builder, changes one field and writes the details back. Only
 * setState can fail: it turns a string into the ProcessingState enum and throws
 * InvalidInputException for an unknown name.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.hubspot.content.ContentProtos.ProcessingJobProto;
import com.hubspot.content.ContentProtos.ProcessingJobProto.ProcessingDetails;
import com.hubspot.content.ContentProtos.ProcessingJobProto.ProcessingState;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProcessingJob {

    private final ProcessingJobProto.Builder builder;

    public ProcessingJob() {
        this(ProcessingJobProto.newBuilder());
    }

    private ProcessingJob(ProcessingJobProto.Builder builder) {
        this.builder = builder;
    }

    public long getSize() {
        return builder.getSize();
    }

    public void setSize(long size) {
        this.builder.setSize(size);
    }

    public long getProcessed() {
        return builder.getProcessed();
    }

    public void setProcessed(long processed) {
        this.builder.setProcessed(processed);
    }

    public String getState() {
        // Unset details read as the default message, so the default state's name is returned.
        return builder.getDetails().getState().name();
    }

    public void setState(String state) {
        ProcessingDetails.Builder details = builder.getDetailsBuilder();
        try {
            // valueOf needs the exact, case-sensitive constant name; a null state raises
            // NullPointerException, which this catch does not handle.
            details.setState(ProcessingState.valueOf(state));
        } catch (IllegalArgumentException e) {
            // Lists every allowed constant via Arrays.toString so the caller can see valid
            // choices.
            throw new InvalidInputException(String.format(
                    "Invalid processing state in list. Given '%s', expected one of %s.",
                    state, Arrays.toString(ProcessingState.values())));
        }
        // Writes the modified details builder back into the job.
        this.builder.setDetails(details);
    }

    public long getProcessedRecords() {
        return builder.getDetails().getProcessedRecords();
    }

    public void setProcessedRecords(long processedRecords) {
        ProcessingDetails.Builder details = builder.getDetailsBuilder();
        details.setProcessedRecords(processedRecords);
        this.builder.setDetails(details);
    }

    public String getError() {
        return builder.getDetails().getErrorMsg();
    }

    public void setError(String error) {
        ProcessingDetails.Builder details = builder.getDetailsBuilder();
        details.setErrorMsg(error);
        this.builder.setDetails(details);
    }

    public ProcessingJobProto build() {
        return builder.build();
    }

    public static ProcessingJob wrap(ProcessingJobProto proto) {
        // Copies the proto into a new builder, so edits to the job never change the given proto.
        return new ProcessingJob(proto.toBuilder());
    }
}
