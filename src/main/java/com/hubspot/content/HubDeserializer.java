package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.HubProtos.IdList;

/**
 * Deserializer Impl
 */
public class HubDeserializer implements ProtoParser {
    /**
     * Throws InvalidProtocolBufferException when the bytes are not a valid IdList.
     */
    public IdList parseMessage(byte[] bytes) throws InvalidProtocolBufferException {
        return IdList.parseFrom(bytes);
    }

    /**
     * Same parse, typed as Object for the ProtoParser interface.
     */
    @Override
    public Object parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return parseMessage(bytes);
    }
}
