/*
 * Carries the outcome of one send attempt: an id, a SendResult, and detail strings such as status,
 * message and request id. The Jackson creator constructor accepts every field and throws
 * IllegalArgumentException when sendResult is null. The two-argument constructor sets only id and
 * sendResult and leaves the five detail fields null. Null fields are left out when the object is
 * serialized.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * Because of NON_NULL, a response built with the two-argument constructor serializes with at most
 * id and sendResult.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SendResponse {
    private final String id;
    private final SendResult sendResult;
    private final String resultSubcategory;
    private final String emailAddress;
    private final String status;
    private final String message;
    private final String requestId;

    @JsonCreator
    public SendResponse(@JsonProperty("requestId") String requestId,
                        @JsonProperty("message") String message,
                        @JsonProperty("status") String status,
                        @JsonProperty("emailAddress") String emailAddress,
                        @JsonProperty("resultSubcategory") String resultSubcategory,
                        @JsonProperty("sendResult") SendResult sendResult,
                        @JsonProperty("id") String id) {
        this.requestId = requestId;
        this.message = message;
        this.status = status;
        this.emailAddress = emailAddress;
        this.resultSubcategory = resultSubcategory;
        this.sendResult = sendResult;
        this.id = id;
        // The check runs after the fields are assigned, but when Preconditions.checkArgument fails
        // it throws and the object is not returned. Parameters are bound to JSON by name, so their
        // order here does not matter even though it differs from the field order.
        Preconditions.checkArgument((sendResult != null), "Invalid sendResult -- Cannot be null");
    }

    /**
     * This constructor serves responses that need only an id and a result; the detail fields are
     * null and are therefore dropped from JSON output.
     */
    public SendResponse(String id, SendResult sendResult) {
        this.id = id;
        this.sendResult = sendResult;
        this.status = null;
        this.emailAddress = null;
        this.message = null;
        this.requestId = null;
        this.resultSubcategory = null;
    }

    public String getId() {
        return id;
    }

    public SendResult getSendResult() {
        return sendResult;
    }

    public String getResultSubcategory() {
        return resultSubcategory;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("id", id)
                .add("sendResult", sendResult)
                .add("resultSubcategory", resultSubcategory)
                .add("emailAddress", emailAddress)
                .add("status", status)
                .add("message", message)
                .add("requestId", requestId)
                .toString();
    }
}
