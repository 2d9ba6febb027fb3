/*
 * Mutable, serializable record of one contact's properties within a portal. It is filled through
 * chained setters that each return this, and unknown JSON properties are ignored when it is
 * deserialized. Its Identifiable2 id is the vid, and withId builds a field-by-field copy under a
 * new vid instead of changing this record. equals and hashCode cover all twelve fields, so a
 * record changed after being stored in a hash-based collection can no longer be found there.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.seventeen.common.base.Objects;

import java.io.Serializable;

/**
 * In-memory representation of a contact.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactRecord2 implements Identifiable2, Serializable {
    /**
     * Fields default to zero, false or null until set. lifecycleStage must be set before
     * hasTargetLifecycleStage is called.
     */
    private int portalId;
    private long vid;
    private String email;
    private long createDate;
    private long closeDate;
    private String lifecycleStage;
    private long lifecycleStageDate;
    private long numConversionEvents;
    private boolean memberOfPositiveList;
    private boolean memberOfNegativeList;
    private boolean positiveExample;
    private long firstConversionDate;

    public int getPortalId() {
        return portalId;
    }

    /**
     * There is no separate id field: the id is read from vid, so setVid changes what this returns.
     */
    @Override
    public long getId() {
        return this.getVid();
    }

    /**
     * Returns a new record and leaves this one as it is. The declared return type is the raw
     * Identifiable2.
     */
    @Override
    public Identifiable2 withId(long id) {
        return copyWithVid(id);
    }

    /**
     * Copies every field except vid into a fresh record. The copy therefore differs from this one
     * in equals unless the vids match. For example, copying a record with vid 7 to vid 9 leaves
     * the original at 7. A field added to this class must also be copied here, or the copy will
     * hold its default value instead.
     */
    public ContactRecord2 copyWithVid(long vid) {
        return new ContactRecord2()
                .setVid(vid) // the vid must be different.
                .setPortalId(this.portalId)
                .setEmail(this.email)
                .setLifecycleStage(this.lifecycleStage)
                .setLifecycleStageDate(this.lifecycleStageDate)
                .setCreateDate(this.createDate)
                .setCloseDate(this.closeDate)
                .setFirstConversionDate(this.firstConversionDate)
                .setNumConversionEvents(this.numConversionEvents)
                .setMemberOfPositiveList(this.memberOfPositiveList)
                .setMemberOfNegativeList(this.memberOfNegativeList)
                .setPositiveExample(this.positiveExample);
    }

    public long getVid() {
        return vid;
    }

    public String getEmail() {
        return email;
    }

    public String getLifecycleStage() {
        return lifecycleStage;
    }

    public long getLifecycleStageDate() {
        return lifecycleStageDate;
    }

    public long getNumConversionEvents() {
        return numConversionEvents;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getCloseDate() {
        return closeDate;
    }

    public boolean isMemberOfPositiveList() {
        return memberOfPositiveList;
    }

    public boolean isMemberOfNegativeList() {
        return memberOfNegativeList;
    }

    public boolean isPositiveExample() {
        return positiveExample;
    }

    public long getFirstConversionDate() {
        return firstConversionDate;
    }

    /**
     * Compares the stored stage with the value of the customer stage option. The stored string is
     * the receiver of equals, so a null lifecycleStage throws NullPointerException instead of
     * returning false.
     */
    public boolean hasTargetLifecycleStage() {
        return (lifecycleStage.equals(PropertyOptions2.CUSTOMER_STAGE.getValue()));
    }

    /**
     * Each setter changes this instance in place and returns it. That is what lets copyWithVid
     * chain every assignment in a single expression.
     */
    public ContactRecord2 setPortalId(int portalId) {
        this.portalId = portalId;
        return this;
    }

    public ContactRecord2 setVid(long vid) {
        this.vid = vid;
        return this;
    }

    public ContactRecord2 setEmail(String email) {
        this.email = email;
        return this;
    }

    public ContactRecord2 setLifecycleStage(String lifecycleStage) {
        this.lifecycleStage = lifecycleStage;
        return this;
    }

    public ContactRecord2 setLifecycleStageDate(long lifecycleStageDate) {
        this.lifecycleStageDate = lifecycleStageDate;
        return this;
    }

    public ContactRecord2 setCreateDate(long createDate) {
        this.createDate = createDate;
        return this;
    }

    public ContactRecord2 setCloseDate(long closeDate) {
        this.closeDate = closeDate;
        return this;
    }

    public ContactRecord2 setNumConversionEvents(long numConversionEvents) {
        this.numConversionEvents = numConversionEvents;
        return this;
    }

    public ContactRecord2 setMemberOfPositiveList(boolean memberOfPositiveList) {
        this.memberOfPositiveList = memberOfPositiveList;
        return this;
    }

    public ContactRecord2 setMemberOfNegativeList(boolean memberOfNegativeList) {
        this.memberOfNegativeList = memberOfNegativeList;
        return this;
    }

    public ContactRecord2 setPositiveExample(boolean positiveExample) {
        this.positiveExample = positiveExample;
        return this;
    }

    public ContactRecord2 setFirstConversionDate(long firstConversionDate) {
        this.firstConversionDate = firstConversionDate;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(obj instanceof ContactRecord2) {
            ContactRecord2 other = (ContactRecord2)obj;
            // Objects.equal boxes each primitive and compares the boxes with equals. For these
            // ints, longs and booleans that gives the same result as ==.
            return Objects.equal(this.portalId, other.portalId) &&
                    Objects.equal(this.vid, other.vid) &&
                    Objects.equal(this.email, other.email) &&
                    Objects.equal(this.lifecycleStage, other.lifecycleStage) &&
                    Objects.equal(this.lifecycleStageDate, other.lifecycleStageDate) &&
                    Objects.equal(this.createDate, other.createDate) &&
                    Objects.equal(this.closeDate, other.closeDate) &&
                    Objects.equal(this.firstConversionDate, other.firstConversionDate) &&
                    Objects.equal(this.numConversionEvents, other.numConversionEvents) &&
                    Objects.equal(this.memberOfPositiveList, other.memberOfPositiveList) &&
                    Objects.equal(this.memberOfNegativeList, other.memberOfNegativeList) &&
                    Objects.equal(this.positiveExample, other.positiveExample);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, so records that are equal always
        // produce equal hashes.
        return Objects.hashCode(
            portalId,
            vid,
            email,
            lifecycleStage,
            lifecycleStageDate,
            createDate,
            closeDate,
            firstConversionDate,
            numConversionEvents,
            memberOfPositiveList,
            memberOfNegativeList,
            positiveExample
        );
    }

    @Override
    public String toString() {
        // portalId is left out. Two records from different portals with otherwise identical values
        // print the same, even though equals tells them apart.
        return Objects.toStringHelper(this)
            .add("vid", vid)
            .add("email", email)
            .add("lifecycleStage", lifecycleStage)
            .add("lifecycleStageDate", lifecycleStageDate)
            .add("createDate", createDate)
            .add("closeDate", closeDate)
            .add("firstConversionDate", firstConversionDate)
            .add("numConversionEvents", numConversionEvents)
            .add("memberOfPositiveList", memberOfPositiveList)
            .add("memberOfNegativeList", memberOfNegativeList)
            .add("positiveExample", positiveExample)
            .toString();
    }
}
