/*
 * Enum of hub event kinds, each holding its dotted event string, returned by getUid. For example,
 * PURGED gives "hub.purged".
 */
package com.hubspot.content;

public enum HubEventType {
    ACTIVATED("hub.activated"),
    CREATED("hub.created"),
    CONTACT_READY("hub.contact.ready"),
    UPDATED("hub.updated"),
    DEACTIVATED("hub.deactivated"),
    PURGED("hub.purged"),
    PRODUCT_CHANGED("hub.product.changed"),
    TRIAL_EXPIRED_AT_CHANGED("hub.trial.expiration.changed"),
    DEACTIVATION_SCHEDULED("hub.deactivation.scheduled"),
    ;

    private final String uid;

    HubEventType(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
