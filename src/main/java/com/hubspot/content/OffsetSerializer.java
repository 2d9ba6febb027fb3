/*
 * Writes an Offset as a JSON string: its timestamp and optional uuid go into an EventId proto,
 * which is wrapped in an OffsetEnvelope, and those bytes are encoded as unpadded URL-safe Base64.
 * Jackson calls serialize, which goes through writeOffset, and OffsetDeserializer.fromString reads
 * the result back.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.google.common.base.Throwables;

import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

public class OffsetSerializer extends StdSerializer<Offset> {
    public OffsetSerializer() {
        super(Offset.class);
    }

    public void writeOffset(Offset offset, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        try {
            jgen.writeString(encodeOffset(offset));

        } catch (IOException e) {
            // Throwables.propagate rethrows the generator's IOException wrapped in a
            // RuntimeException.
            Throwables.propagate(e);
        }
    }

    public static String encodeOffset(Offset offset) {
        // A null offset gives a null string instead of an encoded token.
        if (offset == null) return null;

        ClickProtos.EventId.Builder offsetProtoBuilder = ClickProtos.EventId.newBuilder().setCreated(offset.getTimestamp());

        // The id stays unset for a null uuid, which lets fromString use hasId to restore the null.
        if (offset.getUuid() != null) {
            offsetProtoBuilder.setId(IdConverter.toProto(offset.getUuid()));
        }

        return Base64.encodeBase64URLSafeString(ClickProtos.OffsetEnvelope.newBuilder().setOffset(
                offsetProtoBuilder
                        .build()
        ).build().toByteArray());
    }

    @Override
    public void serialize(Offset value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonGenerationException {
        writeOffset(value, jgen, provider);
    }
}
