/*
 * Summarizes an automated email by id, name, state and email campaign id. Java serialization is
 * replaced by JSON: writeObject stores the Jackson JSON of the object as a single string, and
 * readObject parses that string back and copies the four fields. Equality, hash code and toString
 * all use the same four fields.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;
import com.hubspot.content.Json;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Ignoring unknown properties lets readObject parse JSON that includes the derived isPublished
 * property, which has no setter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutomatedEmailSummary implements Serializable {

    private static final long serialVersionUID = -6836641537117633078L;
    private Long id;
    private String name;
    private State state;
    private Integer emailCampaignId;

    public AutomatedEmailSummary() {
    }

    public AutomatedEmailSummary(Long id, String name, State state, Integer emailCampaignId) {
        this.id = id;
        this.name = name;
        this.state = state;
        this.emailCampaignId = emailCampaignId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * Jackson exposes this getter as an "isPublished" property, so it appears in the JSON written
     * by writeObject.
     */
    public boolean getIsPublished() {
        // A missing state counts as not published.
        return state != null && state.isPublished();
    }

    public Integer getEmailCampaignId() {
        return emailCampaignId;
    }

    public void setEmailCampaignId(Integer emailCampaignId) {
        this.emailCampaignId = emailCampaignId;
    }

    @Override
    public String toString() {
        final Objects.ToStringHelper helper = Objects.toStringHelper(AutomatedEmailSummary.class);
        helper.add("id", id).add("name", name).add("state", state)
          .add("emailCampaignId", emailCampaignId);
        // Prints id, name, state and emailCampaignId, the same fields equals compares.
        return helper.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
          return true;
        }
        if (o == null || getClass() != o.getClass()) {
          return false;
        }
        AutomatedEmailSummary that = (AutomatedEmailSummary) o;
        // Compares through the getters with null-tolerant Objects.equal. hashCode uses the same
        // four values.
        return Objects.equal(getId(), that.getId()) &&
          Objects.equal(getName(), that.getName()) &&
          Objects.equal(getState(), that.getState()) &&
          Objects.equal(getEmailCampaignId(), that.getEmailCampaignId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getId(), getName(), getState(), getEmailCampaignId());
    }


    private void writeObject(ObjectOutputStream out) throws IOException {
        // Only this one JSON string is written, with no default field serialization, so readObject
        // must read exactly one object back.
        out.writeObject(Json.mapper.writeValueAsString(this));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads back the single string written by writeObject. A stream holding anything else
        // fails the cast.
        String body = (String) in.readObject();
        // Parses into a temporary instance and copies its four fields onto this one, because
        // deserialization is filling an instance that already exists.
        AutomatedEmailSummary automatedEmailSummary = Json.mapper.readValue(body, AutomatedEmailSummary.class);
        setId(automatedEmailSummary.getId());
        setName(automatedEmailSummary.getName());
        setState(automatedEmailSummary.getState());
        setEmailCampaignId(automatedEmailSummary.getEmailCampaignId());
    }
}
