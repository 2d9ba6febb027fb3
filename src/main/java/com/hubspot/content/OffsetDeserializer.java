/*
 * Reads an Offset from a JSON string by Base64 decoding it, parsing the bytes as an OffsetEnvelope
 * proto and turning its inner EventId into an Offset of created time and optional id. Jackson
 * calls deserialize, which goes through readOffset to fromString, and fromString is the inverse of
 * OffsetSerializer.encodeOffset.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.google.common.base.Strings;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

public class OffsetDeserializer extends StdDeserializer<Offset> {

    public OffsetDeserializer() {
        super(Offset.class);
    }

    public Offset readOffset(JsonParser jp, DeserializationContext context) throws IOException {
        return fromString(jp.getText());
    }

    public static Offset fromString(String offset) {
        // Null or empty text yields a null Offset rather than an error.
        if (Strings.isNullOrEmpty(offset)) {
            return null;
        } else {
            try {
                // decodeBase64 accepts both the standard and the URL-safe alphabet, so strings
                // from encodeOffset decode here; only a proto parse failure becomes
                // ImportException, with the raw text in its message.
                ClickProtos.EventId offsetProto = ClickProtos.OffsetEnvelope.parseFrom(Base64.decodeBase64(offset))
                                                                             .getOffset();
                // A missing id becomes a null uuid, matching encodeOffset, which leaves the id
                // unset when the uuid is null.
                return new Offset(
                        offsetProto.getCreated(),
                        offsetProto.hasId() ? IdConverter.fromProto(offsetProto.getId()) : null
                );
            } catch (InvalidProtocolBufferException e) {
                throw new ImportException(String.format("Invalid offset parameter: '%s'", offset));
            }
        }
    }

    @Override
    public Offset deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        return readOffset(jp, ctxt);
    }
}
