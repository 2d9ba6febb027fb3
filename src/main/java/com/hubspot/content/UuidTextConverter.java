/*
 * Converts UuidProto messages to and from JSON text in the standard hyphenated UUID form,
 * splitting the UUID into its most and least significant 64-bit halves. The generic read and write
 * methods of ProtoSerializer2 cast their arguments and delegate to readUuid and writeUuid.
 */
package com.hubspot.content;

import com.google.protobuf.Message;

import java.util.UUID;

public class UuidTextConverter implements ProtoSerializer2 {

    public void writeUuid(ClickProtos.UuidProto proto, JsonWriter writer) {
        UUID uuid = new UUID(proto.getMostSigBits(), proto.getLeastSigBits());
        writer.writeString(uuid.toString());
    }

    public ClickProtos.UuidProto readUuid(Class<ClickProtos.UuidProto> proto, JsonStreamReader reader) {
        String uuidString = reader.getText();

        UUID uuid;

        // Any failure from UUID.fromString, null text included, becomes an
        // IllegalArgumentException that quotes the input.
        try {
            uuid = UUID.fromString(uuidString);
        } catch (Exception e) {
            throw new IllegalArgumentException(String.format("expected valid UUID string for uuid field, but got '%s'", uuidString));
        }

        return ClickProtos.UuidProto.newBuilder()
                         .setMostSigBits(uuid.getMostSignificantBits())
                         .setLeastSigBits(uuid.getLeastSignificantBits())
                         .build();
    }

    @Override
    public Message read(Class type, JsonStreamReader reader) {
        return readUuid(type, reader);
    }

    @Override
    public void write(Message object, JsonWriter writer) {
        // The cast throws ClassCastException for any message that is not a UuidProto.
        writeUuid((ClickProtos.UuidProto)object, writer);
    }

}
