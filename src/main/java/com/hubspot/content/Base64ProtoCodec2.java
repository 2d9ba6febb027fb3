/*
 * Writes a protobuf message as a JSON string holding its bytes in URL-safe Base64, and reads it
 * back; subclasses give the parser for their message type.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.protobuf.Message;

import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

public abstract class Base64ProtoCodec2<T extends Message> implements ProtoSerializer2<T> {
    @Override
    public void write(T object, JsonWriter writer) {
        // URL-safe alphabet without padding; decodeBase64 reads this form as well as standard
        // Base64.
        writer.writeString(Base64.encodeBase64URLSafeString(object.toByteArray()));
    }

    @Override
    public T read(Class<T> proto, JsonStreamReader reader) {
        try {
            return parseBytes(Base64.decodeBase64(reader.getText()));
        } catch (IOException e) {
            // A parse failure leaves as an unchecked exception that wraps the IOException.
            throw Throwables.propagate(e);
        }
    }

    protected abstract T parseBytes(byte[] bytes) throws IOException;

    public static class ProtoPayloadCodec extends Base64ProtoCodec2<ClickProtos.ProtoPayload>  {
        @Override
        protected ClickProtos.ProtoPayload parseBytes(byte[] bytes) throws IOException {
            return ClickProtos.ProtoPayload.parseFrom(bytes);
        }
    }
}
