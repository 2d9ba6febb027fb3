/*
 * Models an analytics event for one contact, serialized to JSON with snake_case names in
 * alphabetical order, dropping nulls and ignoring unknown properties on read. Its ContactIdentity
 * methods derive a lookup key and account id from the identifier and portal id. Creation time is
 * stored as epoch millis and exposed in JSON only as UTC text. Equality, hashing and the dedup key
 * each use a fixed subset of fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.seventeen.common.base.Objects;

import java.util.Optional;

@JsonPropertyOrder(alphabetic = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class Event2 implements ContactIdentity{

    private ContactIdentifier identifier;
    private long timestamp;
    private long createdAt;
    private String app;
    private int portalId;
    private boolean backfill;

    public ContactIdentifier getIdentifier() {
        return identifier;
    }

    public Event2 setIdentifier(ContactIdentifier identifier) {
        this.identifier = identifier;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Event2 setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getApp() {
        return app;
    }

    public Event2 setApp(String app) {
        this.app = app;
        return this;
    }

    public boolean isBackfill() {
        return backfill;
    }

    public Event2 setBackfill(boolean backfill) {
        this.backfill = backfill;
        return this;
    }

    /**
     * Requires identifier to be set. The identifier is serialized for the optional part and
     * rendered in prefixed form for the last argument, all scoped by the portal id.
     */
    @Override
    public LookupKey getLookupKey() {
        String identifierString = identifier.serialize();
        return new LookupKey(getAccountId(), Optional.of(identifierString), identifier.toPrefixedString());
    }

    @Override
    public void setContactIdentifier(ContactIdentifier contactIdentifier) {
        setIdentifier(contactIdentifier);
    }

    @Override
    public Integer getAccountId() {
        return portalId;
    }

    public Event2 setPortalId(int portalId) {
        this.portalId = portalId;
        return this;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("whoIdentifierV2", identifier)
                .add("whenTimestamp", timestamp)
                .add("whereApp", app)
                .add("hublyticsAccountId", portalId)
                .add("isBackfill", backfill)
                .toString();
    }

    /**
     * Compares identifier, timestamp, app, portal id and backfill but leaves out createdAt, so two
     * events differing only in creation time are equal. hashCode uses the same five fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Event2)) return false;
        Event2 that = (Event2) o;
        return Objects.equal(timestamp, that.timestamp) &&
                Objects.equal(portalId, that.portalId) &&
                Objects.equal(identifier, that.identifier) &&
                Objects.equal(app, that.app) &&
                Objects.equal(backfill, that.backfill);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(identifier, timestamp, app, portalId, backfill);
    }

    /**
     * Joins the identifier's toString and app with ###, so an event whose app is null yields a key
     * ending in ###null.
     */
    @JsonIgnore
    public String getDedupKey() {
        return identifier.toString() + "###" + app;
    }

    /**
     * Serialized as created_at in UTC_MILLIS_FORMAT text; the raw millis getter below is ignored
     * by JSON, so the field appears only once.
     */
    @JsonProperty("created_at")
    public String getCreatedAtText() {
        return TimeUtils.UTC_MILLIS_FORMAT.print(getCreatedAt());
    }

    @JsonIgnore
    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Accepts a Long as millis or a String parsed as UTC. parseUtcMillis falls back to the current
     * time on failure, so null or malformed text sets createdAt to now. Any other type, such as
     * Integer, throws ClassCastException.
     */
    public Event2 setCreatedAt(Object createdAt) {
        if (createdAt instanceof Long) {
            this.createdAt = (Long) createdAt;
        } else {
            this.createdAt = TimeUtils.parseUtcMillis((String) createdAt);
        }

        return this;
    }
}
