/*
 * Holds an id offset and a time offset together; both are set once and may be null.
 */
package com.hubspot.content;

public class OffsetPair {
    private String idOffset;
    private Long timeOffset;

    public OffsetPair(String idOffset, Long timeOffset) {
        this.idOffset = idOffset;
        this.timeOffset = timeOffset;
    }

    public String getIdOffset() {
        return idOffset;
    }

    public Long getTimeOffset() {
        return timeOffset;
    }
}
