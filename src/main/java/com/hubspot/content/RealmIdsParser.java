/*
 * Decodes protobuf bytes into a Contact3.IdList, offering it both typed and through the generic
 * ProtoParser parseFrom method.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;

public class RealmIdsParser implements ProtoParser {
	public Contact3.IdList parseRealmIds(byte[] protoBytes) throws InvalidProtocolBufferException {
		return Contact3.IdList.parseFrom(protoBytes);
	}

	@Override
	public Object parseFrom(byte[] protoBytes) throws InvalidProtocolBufferException {
		return parseRealmIds(protoBytes);
	}
}
