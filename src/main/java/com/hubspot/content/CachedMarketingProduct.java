/*
 * Wraps one catalog addon message and reads its id and name straight from it; the message is kept
 * exactly as given.
 */
package com.hubspot.content;

/**
 * One addon of the marketing catalog.
 */
public class CachedMarketingProduct {

    private final AddonProtos.Addon proto;

    public CachedMarketingProduct(AddonProtos.Addon proto) {
        this.proto = proto;
    }

    public AddonProtos.Addon getProto() {
        return proto;
    }

    public int getId() {
        return proto.getId();
    }

    public String getName() {
        return proto.getName();
    }
}
