/*
 * ProtoParser that turns raw bytes into a GroupScopesProto with the generated parseFrom; malformed
 * bytes raise InvalidProtocolBufferException to the caller.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;

public class GroupScopesDeserializer implements ProtoParser<GroupScopesProtos.GroupScopesProto> {
    public GroupScopesProtos.GroupScopesProto parseGroupScopes(byte[] rawData) throws InvalidProtocolBufferException {
        return GroupScopesProtos.GroupScopesProto.parseFrom(rawData);
    }

    @Override
    public GroupScopesProtos.GroupScopesProto parseFrom(byte[] rawData) throws InvalidProtocolBufferException {
        return parseGroupScopes(rawData);
    }
}
