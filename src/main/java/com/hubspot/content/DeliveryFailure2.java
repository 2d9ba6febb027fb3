/*
 * Holds one failed delivery (reason, details, email, status), and Jackson maps each field to a
 * JSON name of the same spelling; it also writes lists of failures by hand through a JsonWriter.
 * toJsonList opens one outer object and, for each failure, a nested object named by its email,
 * into which appendTo writes the failure's own fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DeliveryFailure2 {
    @JsonProperty("reason")
    private SendResult reason;

    @JsonProperty("details")
    private String details;

    @JsonProperty("email")
    private String email;

    @JsonProperty("status")
    private String status;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public DeliveryFailure2() {
    }

    public DeliveryFailure2(SendResult reason, String details, String email, String status) {
        this.reason = reason;
        this.details = details;
        this.email = email;
        this.status = status;
    }

    public SendResult getReason() {
        return reason;
    }

    public void setReason(SendResult reason) {
        this.reason = reason;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Writes only details and reason; reason goes out as its enum constant name and is skipped
     * when null, while details is written even when null.
     */
    public void appendTo(JsonWriter writer) {
        writer.writeStringField("details", getDetails());

        if (getReason() != null) {
            writer.writeStringField("reason", getReason().name());
        }
    }

    /**
     * An empty list still yields the outer object's start and end with nothing inside.
     */
    public static String toJsonList(List<DeliveryFailure2> failureList) {
        JsonWriter writer = new JsonWriter();
        writer.startObject();

        for (DeliveryFailure2 failure : failureList) {
            writer.startObjectField(failure.getEmail());
            failure.appendTo(writer);
            writer.endObject();
        }

        writer.endObject();
        return writer.asString();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
