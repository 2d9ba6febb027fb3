/*
 * Holds one suppression entry read from JSON. Email, reason and status are kept as given, and the
 * created text is parsed into optional epoch millis by DateTimeParser. CREATED_ORDER compares
 * records by that time.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;
import com.google.seventeen.common.base.Objects;

import java.util.Comparator;

import javax.annotation.Nonnull;

public class SuppressionRecord {

    @JsonCreator
    public SuppressionRecord(
            @JsonProperty("email") String email,
            @JsonProperty("reason") String reason,
            @JsonProperty("status")String status,
            @JsonProperty("created") String createdText) {
            this.email = email;
            this.reason = reason;
            this.status = status;
            // Null or empty text gives an absent time; malformed text makes parseCreated throw, so
            // no record is built.
            this.created = DateTimeParser.parseCreated(createdText);
    }

    private final Optional<Long> created;
    private final String email;
    private final String reason;
    private final String status;

    /**
     * Throws IllegalStateException when created is absent, so check hasCreated first.
     */
    public long getCreated() {
        return created.get();
    }

    public boolean hasCreated() {
        return this.created.isPresent();
    }

    public String getEmail() {
        return email;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("created", created)
                .add("email", email)
                .add("reason", reason)
                .add("status", status)
                .toString();
    }

    public static final Comparator<SuppressionRecord> CREATED_ORDER = new KeyOrdering<SuppressionRecord, Long>() {
        @Nonnull
        @Override
        protected Long key(SuppressionRecord key) {
            // Records with no created time take Long.MIN_VALUE, the smallest possible key, and all
            // such records share it.
            return key.created.or(Long.MIN_VALUE);
        }
    };
}
