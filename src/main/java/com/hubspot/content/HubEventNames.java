/*
 * String constants for hub event names. They match the uids in HubEventType, and SCOPES_CHANGED
 * adds "hub.scopes.changed", which has no enum constant there.
 */
package com.hubspot.content;

public final class HubEventNames {
    public static final String ACTIVATED = "hub.activated";
    public static final String CREATED = "hub.created";
    public static final String CONTACT_READY = "hub.contact.ready";
    public static final String UPDATED = "hub.updated";
    public static final String DEACTIVATED = "hub.deactivated";
    public static final String PURGED = "hub.purged";
    public static final String PRODUCT_CHANGED = "hub.product.changed";
    public static final String TRIAL_EXPIRED_AT_CHANGED = "hub.trial.expiration.changed";
    public static final String DEACTIVATION_SCHEDULED = "hub.deactivation.scheduled";
    public static final String SCOPES_CHANGED = "hub.scopes.changed";
}
