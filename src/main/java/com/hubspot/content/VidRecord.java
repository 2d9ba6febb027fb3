/*
 * Holds a portal id, vid and creation time, mapped to JSON under the keys portal_id, vid and
 * created. VidTokenCodec writes it into tokens and reads it back.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class VidRecord {
    private static final String VID_KEY = "vid";
    private static final String CREATED_KEY = "created";
    private static final String PORTAL_ID_KEY = "portal_id";

    @JsonProperty(VID_KEY)
    private long vid;

    @JsonProperty(PORTAL_ID_KEY)
    private int portalId;

    @JsonProperty(CREATED_KEY)
    private long created;

    /**
     * Jackson builds instances through this constructor. Being protected, it can also be called by
     * other code in the package, such as VidTokenCodec.
     */
    @JsonCreator
    protected VidRecord(@JsonProperty(PORTAL_ID_KEY) int portalId,
                        @JsonProperty(VID_KEY) long vid,
                        @JsonProperty(CREATED_KEY) long created) {
        this.portalId = portalId;
        this.vid = vid;
        this.created = created;
    }

    public long getVid() {
        return vid;
    }

    public int getPortalId() {
        return portalId;
    }

    public long getCreated() {
        return created;
    }
}
