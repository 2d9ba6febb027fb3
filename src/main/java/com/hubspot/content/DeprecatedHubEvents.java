/*
 * Exposes the uids of three HubEventType constants as static strings; activatedUid, for example,
 * is "hub.activated".
 */
package com.hubspot.content;

@Deprecated
public class DeprecatedHubEvents {
    public static final String activatedUid = HubEventType.ACTIVATED.getUid();
    public static final String updatedUid = HubEventType.UPDATED.getUid();
    public static final String deactivatedUid = HubEventType.DEACTIVATED.getUid();
}
