/*
 * Describes a saved cohort query for one account: its condition groups, event threshold and time
 * window, plus fields for refreshes, contact sync and a contact list. Getters give formatted UTC
 * times and an SQL-escaped name for building queries, and the condition groups can be rendered as
 * JSON. Equality rests only on the query definition, not on the id, name or the refresh and sync
 * fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.base.Objects;
import com.google.common.base.Throwables;

import org.apache.commons.lang.StringEscapeUtils;
import org.joda.time.DateTimeUtils;

public class CohortSegment {

    private int cohortId;
    private String cohortName;
    private long lastRefresh;
    private int hublyticsAccountId;
    private ConditionGroups queryConditionGroup;
    private int eventThreshold;
    private long queryStartTime;
    private long queryEndTime;
    private long lastContactSync;
    private int contactListId;
    /**
     * Set at construction from Joda's clock, which tests can fix. It also feeds the fallback name
     * in getEscapedCohortName.
     */
    private long createdAt= DateTimeUtils.currentTimeMillis();

    public long getCreatedAt() { return createdAt; }

    public CohortSegment setCreatedAt(long createdAt) {
        this.createdAt = createdAt; return this; }

    public long getQueryStartTime() { return queryStartTime; }

    public CohortSegment setQueryStartTime(long queryStartTime) {
        this.queryStartTime = queryStartTime;
        return this;
    }

    public long getQueryEndTime() { return queryEndTime; }

    public CohortSegment setQueryEndTime(long queryEndTime) {
        this.queryEndTime = queryEndTime;
        return this;
    }

    public int getHublyticsAccountId() { return hublyticsAccountId; }

    public CohortSegment setHublyticsAccountId(int hublyticsAccountId) {
        this.hublyticsAccountId = hublyticsAccountId; return this;
    }

    @JsonIgnore
    public String getCreatedAtFormatted() { return TimeUtils.UTC_MILLIS_FORMAT.print(createdAt); }

    /**
     * Falls back to a generated name when none is set: cohort 42 gives "Cohort_Segment 42 "
     * followed by the formatted createdAt. The result then goes through commons-lang escapeSql,
     * which doubles single quotes, so "Team's list" becomes "Team''s list".
     */
    public String getEscapedCohortName() {
        String name = (cohortName == null) ? String.format("Cohort_Segment %d %s", cohortId, getCreatedAtFormatted()) : cohortName;
        return StringEscapeUtils.escapeSql(name);
    }

    public CohortSegment setCohortName(String cohortName) {
        this.cohortName = cohortName;
        return this;
    }

    public int getCohortId() { return cohortId; }

    public CohortSegment setCohortId(int cohortId) {
        this.cohortId = cohortId;
        return this;
    }

    public long getLastRefresh() { return lastRefresh; }

    public CohortSegment setLastRefresh(long lastRefresh) {
        this.lastRefresh = lastRefresh; return this;
    }

    public ConditionGroups getQueryConditionGroup() { return queryConditionGroup; }

    public CohortSegment setQueryConditionGroup(ConditionGroups queryConditionGroup) {
        this.queryConditionGroup = queryConditionGroup; return this;
    }

    /**
     * Serializes the condition groups with the shared Json.mapper. A JsonProcessingException is
     * rethrown unchecked, so callers need no try block.
     */
    @JsonIgnore
    public String getQueryConditionGroupJson() {
        try {
            return Json.mapper.writeValueAsString(queryConditionGroup);
        } catch (JsonProcessingException e) {
            throw Throwables.propagate(e);
        }
    }

    public int getEventThreshold() { return eventThreshold; }

    public CohortSegment setEventThreshold(int eventThreshold) {
        this.eventThreshold = eventThreshold;
        return this;
    }

    public long getLastContactSync() { return lastContactSync; }
    public CohortSegment setLastContactSync(long lastContactSync) {
        this.lastContactSync = lastContactSync; return this; }

    public int getContactListId() { return contactListId; }
    public CohortSegment setContactListId(int contactListId) {
        this.contactListId = contactListId; return this; }

    /**
     * A zero end time stands for an open window and prints the current time, so repeated calls can
     * return later values. A zero start time gets no such handling and prints the epoch instant.
     */
    @JsonIgnore
    public String getQueryEndTimeFormatted() {
        if(queryEndTime == 0) {
            return TimeUtils.UTC_MILLIS_FORMAT.print(System.currentTimeMillis());
        }
        return TimeUtils.UTC_MILLIS_FORMAT.print(queryEndTime);
    }

    @JsonIgnore
    public String getQueryStartTimeFormatted() {
        return TimeUtils.UTC_MILLIS_FORMAT.print(queryStartTime);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
            .add("cohortId", cohortId)
            .add("cohortName", cohortName)
            .add("lastRefresh", lastRefresh)
            .add("hublyticsAccountId", hublyticsAccountId)
            .add("queryConditionGroup", queryConditionGroup)
            .add("eventThreshold", eventThreshold)
            .add("queryStartTime", queryStartTime)
            .add("queryEndTime", queryEndTime)
            .add("lastContactSync", lastContactSync)
            .add("contactListId", contactListId)
            .add("createdAt", createdAt)
            .toString();
    }

    /**
     * Compares only the account, threshold, start, end and condition groups, so two segments with
     * different ids, names or sync state but the same query are equal. hashCode uses the same five
     * fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CohortSegment)) {
            return false;
        }
        CohortSegment that = (CohortSegment) obj;
        return this.hublyticsAccountId == that.hublyticsAccountId
               && this.eventThreshold == that.eventThreshold && this.queryStartTime == that.queryStartTime
               && this.queryEndTime == that.queryEndTime
               && Objects.equal(this.queryConditionGroup, that.queryConditionGroup);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.hublyticsAccountId, this.queryConditionGroup, this.eventThreshold,
            this.queryStartTime,this.queryEndTime);
    }
}
