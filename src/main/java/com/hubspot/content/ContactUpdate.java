/*
 * Collects the optional parts of a contact update: an email, a user id and a JSON payload. Each
 * starts absent, and a setter makes its value present.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Optional;

public class ContactUpdate {
    private Optional<String> email = Optional.absent();
    private Optional<Long> userId = Optional.absent();
    private Optional<JsonNode> payload = Optional.absent();

    public Optional<String> getEmail() {
        return email;
    }

    public void setEmail(String email) {
        // fromNullable maps null to absent, so clearing is possible through this setter.
        this.email = Optional.fromNullable(email);
    }

    public Optional<Long> getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = Optional.fromNullable(userId);
    }

    public Optional<JsonNode> getPayload() {
        return this.payload;
    }

    public void setPayload(JsonNode payload) {
        // Optional.of throws NullPointerException on null, so unlike the other setters this one
        // needs a non-null payload.
        this.payload = Optional.of(payload);
    }
}
