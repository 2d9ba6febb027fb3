/*
 * Records that a contact's identifier was merged into another, along with the source of the merge
 * and when it happened. Its JSON uses alphabetical snake_case properties, leaves out nulls and
 * ignores unknown input. time_of_merge is written as a formatted UTC string and read back as
 * either epoch millis or such a string.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Objects;

@JsonPropertyOrder(alphabetic = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class WhoIdentifierMerge {

    public ContactIdentifier getOriginalWhoIdentifier() { return originalWhoIdentifier; }
    public WhoIdentifierMerge setOriginalWhoIdentifier(ContactIdentifier originalWhoIdentifier) { this.originalWhoIdentifier = originalWhoIdentifier; return this; }
    public ContactIdentifier getNewWhoIdentifier() { return newWhoIdentifier; }
    public WhoIdentifierMerge setNewWhoIdentifier(ContactIdentifier newWhoIdentifier) { this.newWhoIdentifier = newWhoIdentifier; return this; }

    @JsonProperty("time_of_merge")
    public String getTimeOfMergeFormatted() { return TimeUtils.UTC_MILLIS_FORMAT.print(timeOfMerge); }
    public long getTimeOfMerge() { return timeOfMerge; }
    /**
     * A Long is taken as epoch millis, and any other value is parsed as a UTC timestamp string.
     */
    @JsonProperty("time_of_merge")
    public WhoIdentifierMerge setTimeOfMerge(Object value) {
        if (value instanceof Long) {
            this.timeOfMerge = ((Long) value).longValue();
        } else {
            this.timeOfMerge = TimeUtils.parseUtcMillis((String) value);
        }
        return this;
    }
    public String getSource() { return source; }
    public WhoIdentifierMerge setSource(String source) { this.source = source; return this; }

    private ContactIdentifier originalWhoIdentifier;
    private ContactIdentifier newWhoIdentifier;
    private String source;
    /**
     * Defaults to construction time, so a merge deserialized without time_of_merge carries the
     * time it was read.
     */
    private long timeOfMerge = System.currentTimeMillis();

    /**
     * Leaves timeOfMerge out, as hashCode does, so the same pair of identifiers and source
     * recorded at two different times count as one merge.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (!(obj instanceof WhoIdentifierMerge)) { return false; }
        WhoIdentifierMerge that = (WhoIdentifierMerge) obj;
        return Objects.equal(this.originalWhoIdentifier, that.originalWhoIdentifier)
                && Objects.equal(this.newWhoIdentifier, that.newWhoIdentifier)
                && Objects.equal(this.source, that.source);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(originalWhoIdentifier, newWhoIdentifier, source);
    }

    /**
     * Labels the identifiers with a V2 suffix that the field names lack.
     */
    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("originalWhoIdentifierV2", originalWhoIdentifier)
                .add("newWhoIdentifierV2", newWhoIdentifier)
                .add("source", source)
                .add("timeOfMerge", timeOfMerge)
                .toString();
    }
}
