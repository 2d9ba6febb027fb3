/*
 * Interface shaped like a protocol buffer message. A message exposes its parser, equality, hash
 * code and string form, and turns into a Builder through newBuilderForType or toBuilder. The
 * nested Builder gathers every change: clearing, merging from another message, coded streams, byte
 * strings, byte arrays or input streams, optionally with an extension registry, and field edits by
 * descriptor. build or buildPartial then yields a message.
 */
package com.hubspot.content;

import com.hubspot.content.DescriptorTypes.Descriptor;
import com.hubspot.content.DescriptorTypes.FieldDescriptor;
import com.hubspot.content.DescriptorTypes.OneofDescriptor;

import java.io.IOException;
import java.io.InputStream;

public interface ProtoMessage extends MessageLiteOrBuilder,TestClassInfo {
    
    /**
     * Covariant override, so the parser is declared to yield ProtoMessage subtypes.
     */
    @Override
    Parser2<? extends ProtoMessage> getParserForType();
    
    @Override
    boolean equals(Object other);
    
    @Override
    int hashCode();
    
    @Override
    String toString();
    
    ProtoMessage.Builder newBuilderForType();
    ProtoMessage.Builder toBuilder();
    
    interface Builder extends MessageLiteOrBuilder.Builder,TestClassInfo {
        
        ProtoMessage.Builder clear();
        ProtoMessage.Builder mergeFrom(ProtoMessage other);
        ProtoMessage build();
        ProtoMessage buildPartial();
        ProtoMessage.Builder clone();
        
        ProtoMessage.Builder mergeFrom(CodedInputStream input) throws IOException;
        ProtoMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException;
        
        /**
         * Overrides an inherited method and declares Descriptor as its return type.
         */
        @Override
        Descriptor getTestAnnotation();
        
        ProtoMessage.Builder clearField(FieldDescriptor field);
        ProtoMessage.Builder clearField2(FieldDescriptor field);
        /**
         * Overload without a value, separate from the three-argument setRepeatedField.
         */
        ProtoMessage.Builder setRepeatedField(FieldDescriptor field, int index);
        ProtoMessage.Builder setField(FieldDescriptor field, Object value);
        ProtoMessage.Builder mergeField(FieldDescriptor field);
        ProtoMessage.Builder mergeOneof(OneofDescriptor oneof);
        ProtoMessage.Builder setRepeatedField(FieldDescriptor field, int index, Object value);
        ProtoMessage.Builder addRepeatedField(FieldDescriptor field, Object value);
        ProtoMessage.Builder setUnknownFields(UnknownFieldSet unknownFields);
        ProtoMessage.Builder mergeUnknownFields(UnknownFieldSet unknownFields);
        
        /**
         * Byte-string and byte-array variants declare ProtocolParseException, while the stream
         * variants declare IOException.
         */
        ProtoMessage.Builder mergeFrom(ByteString2 data) throws ProtocolParseException;
        ProtoMessage.Builder mergeFrom(ByteString2 data, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException;
        ProtoMessage.Builder mergeFrom(byte[] data) throws ProtocolParseException;
        /**
         * offset and length select a slice of data to merge.
         */
        ProtoMessage.Builder mergeFrom(byte[] data, int offset, int length) throws ProtocolParseException;
        ProtoMessage.Builder mergeFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException;
        ProtoMessage.Builder mergeFrom(byte[] data, int offset, int length, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException;
        
        ProtoMessage.Builder mergeFrom(InputStream input) throws IOException;
        ProtoMessage.Builder mergeFrom2(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException;
        /**
         * Returns a boolean instead of a Builder, as the overridden parent method declares.
         */
        @Override
        boolean mergeDelimitedFrom(InputStream input) throws IOException;
        @Override
        boolean mergeDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException;
    }
}
