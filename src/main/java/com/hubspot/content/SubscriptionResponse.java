/*
 * Deserialized view of a contact's subscription state in a portal: email, portal id, overall
 * status string, bounce, spam and confirmation flags, an optional last-update time and a list of
 * per-subscription statuses. Instances are built through the Jackson creator, which stores each
 * value as passed. Unknown JSON fields are ignored both here and in the nested SubscriptionStatus.
 * isUnsubscribed tests only the overall status string and does not consult the list.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionResponse {

    private final String email;
    private final int portalId;
    private final String status;
    /**
     * bounced is a primitive while markedAsSpam and confirmed are boxed, so a JSON payload without
     * them yields false for bounced but null for the other two; a missing portalId likewise
     * becomes 0.
     */
    private final boolean bounced;
    private final Boolean markedAsSpam;
    private final Boolean confirmed;
    private final Optional<Long> lastSubscriptionUpdate;
    /**
     * The list is stored and returned as received, with no copy made in this class.
     */
    private final List<SubscriptionStatus> subscriptionStatuses;

    @JsonCreator
    public SubscriptionResponse(@JsonProperty(value = "email") String email,
                                @JsonProperty(value = "portalId") int portalId,
                                @JsonProperty(value = "status") String status,
                                @JsonProperty(value = "bounced") boolean bounced,
                                @JsonProperty(value = "confirmed") Boolean confirmed,
                                @JsonProperty(value = "markedAsSpam") Boolean markedAsSpam,
                                @JsonProperty(value = "lastSubscriptionUpdate") Optional<Long> lastSubscriptionUpdate,
                                @JsonProperty(value = "subscriptionStatuses") List<SubscriptionStatus> subscriptionStatuses) {
        this.email = email;
        this.portalId = portalId;
        this.status = status;
        this.bounced = bounced;
        this.confirmed = confirmed;
        this.markedAsSpam = markedAsSpam;
        this.lastSubscriptionUpdate = lastSubscriptionUpdate;
        this.subscriptionStatuses = subscriptionStatuses;
    }

    public String getEmail() {
        return email;
    }

    public int getPortalId() {
        return portalId;
    }

    public boolean isBounced() {
        return bounced;
    }

    public Boolean getConfirmed() {
        return confirmed;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getMarkedAsSpam() {
        return markedAsSpam;
    }

    public Optional<Long> getLastSubscriptionUpdate() {
        return lastSubscriptionUpdate;
    }

    public List<SubscriptionStatus> getSubscriptionStatuses() {
        return subscriptionStatuses;
    }

    /**
     * This is an exact, case-sensitive match, so "Unsubscribed" returns false; calling equals on
     * the literal means a null status also returns false instead of throwing.
     */
    public boolean isUnsubscribed() {
        return "unsubscribed".equals(status);
    }

    /**
     * The output omits confirmed and labels the list "subscriptionStatusList" rather than its JSON
     * name "subscriptionStatuses".
     */
    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("email", email)
                .add("portalId", portalId)
                .add("bounced", bounced)
                .add("markedAsSpam", markedAsSpam)
                .add("status", status)
                .add("lastSubscriptionUpdate", lastSubscriptionUpdate)
                .add("subscriptionStatusList", subscriptionStatuses)
                .toString();
    }

    /**
     * Represents one element of subscriptionStatuses; because id and markedAsSpam are primitives,
     * fields missing from the JSON default to 0 and false.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SubscriptionStatus {
        private final long id;
        private final String status;
        private final boolean markedAsSpam;

        @JsonCreator
        public SubscriptionStatus(@JsonProperty("id") long id,
                                  @JsonProperty("status") String status,
                                  @JsonProperty("markedAsSpam") boolean markedAsSpam) {
            this.id = id;
            this.status = status;
            this.markedAsSpam = markedAsSpam;
        }

        public long getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public boolean isMarkedAsSpam() {
            return markedAsSpam;
        }

        @Override
        public String toString() {
            return Objects.toStringHelper(this)
                    .add("id", id)
                    .add("status", status)
                    .add("markedAsSpam", markedAsSpam)
                    .toString();
        }
    }
}
