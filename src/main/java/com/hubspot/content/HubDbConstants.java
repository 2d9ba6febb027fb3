/*
 * Holds a shared marker suffix appended to featured image URLs before tag rendering.
 */
package com.hubspot.content;

public interface HubDbConstants {
    String KEEP_PROTOCOL = "#keepProtocol";
}
