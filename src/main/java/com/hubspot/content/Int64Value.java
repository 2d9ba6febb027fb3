/*
 * Holds one signed 64-bit value as an immutable message, with its own binary parser, serializer
 * and a mutable builder. Bytes come in through the static parseFrom overloads or the builder's
 * stream merge, and both paths run through PARSER and the private stream constructor. Output goes
 * through writeTo and getSerializedSize, which both leave the field out when it is zero.
 * Int64ValueBuilder gathers a value through setValue or merges, and buildPartial copies it into a
 * new instance. The shared DEFAULT_INSTANCE holds zero and serves as the empty message and as the
 * starting point for newBuilder.
 */
package com.hubspot.content;

import java.io.IOException;
import java.io.InputStream;

public final class Int64Value extends AbstractMessage3
implements LongValue {
    private static final long serialVersionUID = 0L;
    /**
     * Field number of the value on the wire; it matches the tag 8 read by the stream constructor
     * and the number passed to writeInt64 and computeInt64Size.
     */
    public static final int VALUE_FIELD_NUMBER = 1;
    /**
     * Zero stands for unset: it is not written by writeTo and not copied over a builder's value by
     * mergeFrom.
     */
    private long value_;
    /**
     * Cache for isInitialized: -1 means not computed yet and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Shared empty message holding zero; newBuilderForType and the builder's mergeFrom compare
     * against it by identity so they can skip copying.
     */
    private static final Int64Value DEFAULT_INSTANCE = new Int64Value();
    /**
     * Stateless parser shared by every parseFrom overload and by the builder's stream merge; each
     * call creates a new message through the private stream constructor.
     */
    private static final Parser2<Int64Value> PARSER = new BaseParser() {
        public Int64Value parsePartial(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
            return new Int64Value(input, extensionRegistry);
        }

        // Forwards the untyped entry point to parsePartial, so callers that cast the result
        // receive an Int64Value.
        @Override
        public Object parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
            return this.parsePartial(input, extensionRegistry);
        }
    };
    
    /**
     * Only buildPartial calls this, and it copies value_ into the new instance afterwards.
     */
    private Int64Value(AbstractMessage3.GeneratedBuilder<?> builder) {
        super(builder);
    }
    
    /**
     * Used for DEFAULT_INSTANCE and as the first step of the stream constructor, so value_ starts
     * at zero before any tag is read.
     */
    private Int64Value() {
        this.value_ = 0L;
    }
    
    /**
     * Returns the shared empty set; the stream constructor skips unknown tags without storing
     * them.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }
    
    /**
     * Reads tags until the input ends or a tag cannot be skipped. If the value field occurs more
     * than once, the last value read wins.
     */
    private Int64Value(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
        this();
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of the input, and that ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        break;
                    }
                    // Tag 8 is field 1 with varint wire type 0, that is (1 << 3) | 0.
                    case 8: {
                        this.value_ = input.readInt64();
                        break;
                    }
                    // Every other tag is skipped; when skipField returns false, reading stops and
                    // the message keeps what it has read so far.
                    default: {
                        if (input.skipField(tag)) break;
                        done = true;
                    }
                }
            }
        }
        catch (ProtocolParseException e) {
            // Attaches the partly read message so a caller, such as the builder's stream merge,
            // can recover the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        }
        catch (IOException e) {
            // Wraps plain I/O failures in the parse exception type, with the partial message
            // attached, so callers handle one exception type.
            throw new ProtocolParseException(e).setUnfinishedMessage(this);
        }
        finally {
            // Runs on success and on failure alike, before the message is returned or attached to
            // an exception.
            this.makeExtensionsImmutable();
        }
    }
    
    public static final Descriptors.Descriptor getDescriptor() {
        return ContentProtos.int64ValueDescriptor;
    }
    
    @Override
    protected AbstractMessage3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ContentProtos.int64ValueFieldAccessorTable.ensureFieldAccessorsInitialized(Int64Value.class, Int64ValueBuilder.class);
    }
    
    @Override
    public long getValue() {
        return this.value_;
    }
    
    /**
     * The first call stores 1 and returns true; later calls read the cached byte.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte)1;
        return true;
    }
    
    /**
     * Zero writes nothing, so the default message serializes to zero bytes; any other value is
     * written as field 1 in varint form.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.value_ != 0L) {
            output.writeInt64(1, this.value_);
        }
    }
    
    /**
     * Cached in memoizedMemoizedSize, where -1 means not computed yet; the value is fixed by the
     * time the message is handed out, so the cache stays valid. Example: 300 takes one tag byte
     * plus a two-byte varint, giving 3; any negative value takes a ten-byte varint, giving 11;
     * zero gives 0.
     */
    @Override
    public int getSerializedSize() {
        int size = this.memoizedMemoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.value_ != 0L) {
            size += CodedOutputStream.computeInt64Size(1, this.value_);
        }
        this.memoizedMemoizedSize = size;
        return size;
    }
    
    /**
     * Two Int64Value instances are equal when their values match; an object of any other type goes
     * to the superclass comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Int64Value)) {
            return super.equals(obj);
        }
        final Int64Value other = (Int64Value)obj;
        boolean result = true;
        result = (result && this.getValue() == other.getValue());
        return result;
    }
    
    /**
     * Cached in memoizedHashCode, with 0 meaning not computed yet. The hash mixes the type
     * descriptor, field number 1, the value's hash and unknownFields, each with its own fixed
     * multiplier, so equal values of this type give equal hashes.
     */
    @Override
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int hash = 41;
        hash = 19 * hash + this.getDescriptorForType().hashCode();
        hash = 37 * hash + 1;
        hash = 53 * hash + HashUtils.hashLong(this.getValue());
        hash = 29 * hash + this.unknownFields.hashCode();
        return this.memoizedHashCode = hash;
    }
    
    /**
     * The ByteString and byte array overloads go straight to PARSER and are declared to throw
     * ProtocolParseException on bad input.
     */
    public static Int64Value parseFrom(final ByteString data) throws ProtocolParseException {
        return Int64Value.PARSER.parseFrom(data);
    }
    
    public static Int64Value parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
        return Int64Value.PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static Int64Value parseFrom(final byte[] data) throws ProtocolParseException {
        return Int64Value.PARSER.parseFrom(data);
    }
    
    public static Int64Value parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
        return Int64Value.PARSER.parseFrom(data, extensionRegistry);
    }
    
    /**
     * The stream overloads are routed through AbstractMessage3 helpers and declare IOException
     * instead of the parse exception.
     */
    public static Int64Value parseFrom(final InputStream input) throws IOException {
        return AbstractMessage3.parseWithIOException(Int64Value.PARSER, input);
    }
    
    public static Int64Value parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return AbstractMessage3.parseWithIOException(Int64Value.PARSER, input, extensionRegistry);
    }
    
    public static Int64Value parseDelimitedFrom(final InputStream input) throws IOException {
        return AbstractMessage3.parseDelimitedWithIOException(Int64Value.PARSER, input);
    }
    
    public static Int64Value parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return AbstractMessage3.parseDelimitedWithIOException(Int64Value.PARSER, input, extensionRegistry);
    }
    
    public static Int64Value parseFrom(final CodedInputStream input) throws IOException {
        return AbstractMessage3.parseWithIOException(Int64Value.PARSER, input);
    }
    
    public static Int64Value parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return AbstractMessage3.parseWithIOException(Int64Value.PARSER, input, extensionRegistry);
    }
    
    /**
     * toBuilder and newBuilder(prototype) both copy the current value into a new builder, so later
     * edits to the builder leave this message unchanged.
     */
    public Int64ValueBuilder toBuilder() {
        return this.newBuilderForType();
    }
    
    public static Int64ValueBuilder newBuilder() {
        return Int64Value.DEFAULT_INSTANCE.newBuilderForType();
    }
    
    public static Int64ValueBuilder newBuilder(final Int64Value prototype) {
        return Int64Value.DEFAULT_INSTANCE.newBuilderForType().mergeFrom(prototype);
    }
    
    /**
     * The default instance gets an empty builder directly, since merging it would copy nothing;
     * any other instance is merged in, which copies a non-zero value.
     */
    public Int64ValueBuilder newBuilderForType() {
        return (this == Int64Value.DEFAULT_INSTANCE) ? new Int64ValueBuilder() : new Int64ValueBuilder().mergeFrom(this);
    }
    
    protected Int64ValueBuilder newBuilderWithParent(final AbstractMessage3.BuilderParent parent) {
        return new Int64ValueBuilder(parent);
    }
    
    public static Int64Value getDefaultInstance() {
        return Int64Value.DEFAULT_INSTANCE;
    }
    
    public static Parser2<Int64Value> parser() {
        return Int64Value.PARSER;
    }
    
    @Override
    public Parser2<Int64Value> getParserForType() {
        return Int64Value.PARSER;
    }
    
    public Int64Value getDefaultInstanceForType() {
        return Int64Value.DEFAULT_INSTANCE;
    }
    
    /**
     * The overrides from here to the end of the class adapt the typed builder and default-instance
     * methods to the return types of the shared message interfaces.
     */
    @Override
    protected ProtoMessage.Builder newMessageBuilderForType(final AbstractMessage3.BuilderParent parent) {
        return this.newBuilderWithParent(parent);
    }
    
    @Override
    public ProtoMessage.Builder newMessageBuilderForType() {
        return this.newBuilderForType();
    }
    
    @Override
    public ProtoMessage.Builder toMessageBuilder() {
        return this.toBuilder();
    }
    
    @Override
    public MessageLiteOrBuilder.Builder newLiteBuilderForType() {
        return this.newBuilderForType();
    }
    
    @Override
    public MessageLiteOrBuilder.Builder toLiteBuilder() {
        return this.toBuilder();
    }
    
    @Override
    public MessageLiteOrBuilder getDefaultLiteInstance() {
        return this.getDefaultInstanceForType();
    }
    
    @Override
    public ProtoMessage getDefaultMessageInstance() {
        return this.getDefaultInstanceForType();
    }
    
    /**
     * Mutable counterpart that keeps its own value_, separate from every message built from it, so
     * edits made after building do not reach those messages.
     */
    public static final class Int64ValueBuilder extends AbstractMessage3.GeneratedBuilder
    implements LongValue {
        private long value_;
        
        public static final Descriptors.Descriptor getDescriptor() {
            return ContentProtos.int64ValueDescriptor;
        }
        
        @Override
        protected AbstractMessage3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ContentProtos.int64ValueFieldAccessorTable.ensureFieldAccessorsInitialized(Int64Value.class, Int64ValueBuilder.class);
        }
        
        private Int64ValueBuilder() {
            this.maybeForceBuilderInitialization();
        }
        
        private Int64ValueBuilder(final AbstractMessage3.BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }
        
        private void maybeForceBuilderInitialization() {
            if (AbstractMessage3.alwaysUseFieldBuilders) {}
        }
        
        /**
         * Lets the superclass clear its state first, then zeroes the value, which returns the
         * builder to the empty state.
         */
        public Int64ValueBuilder clear() {
            super.clearGenerated();
            this.value_ = 0L;
            return this;
        }
        
        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ContentProtos.int64ValueDescriptor;
        }
        
        public Int64Value getDefaultInstanceForType() {
            return Int64Value.getDefaultInstance();
        }
        
        /**
         * Int64Value.isInitialized only ever stores true, so this check does not throw and build
         * gives the same result as buildPartial.
         */
        public Int64Value build() {
            final Int64Value result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }
        
        /**
         * Copies value_ into a new message and calls onBuilt; the builder stays usable, and later
         * setValue calls do not change the message already returned.
         */
        public Int64Value buildPartial() {
            final Int64Value result = new Int64Value(this);
            result.value_ = this.value_;
            this.onBuilt();
            return result;
        }
        
        public Int64ValueBuilder cloneBuilder() {
            return (Int64ValueBuilder) super.cloneGenerated();
        }
        
        /**
         * The reflective mutators forward to the superclass's generic versions and cast the result
         * back so calls can be chained.
         */
        public Int64ValueBuilder setField(final Descriptors.FieldDescriptor field, final Object value) {
            return (Int64ValueBuilder) super.setFieldGenerated(field, value);
        }
        
        public Int64ValueBuilder clearField(final Descriptors.FieldDescriptor field) {
            return (Int64ValueBuilder) super.clearFieldGenerated(field);
        }
        
        public Int64ValueBuilder clearOneof(final Descriptors.OneofDescriptor oneof) {
            return (Int64ValueBuilder) super.clearOneofGenerated(oneof);
        }
        
        public Int64ValueBuilder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
            return (Int64ValueBuilder) super.setRepeatedFieldGenerated(field, index, value);
        }
        
        public Int64ValueBuilder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
            return (Int64ValueBuilder) super.addRepeatedFieldGenerated(field, value);
        }
        
        /**
         * An Int64Value takes the typed path; any other message type is left to the superclass's
         * reflective merge.
         */
        public Int64ValueBuilder mergeFrom(final ProtoMessage other) {
            if (other instanceof Int64Value) {
                return this.mergeFrom((Int64Value)other);
            }
            super.mergeFromAbstract(other);
            return this;
        }
        
        /**
         * Merging the default instance returns at once. Otherwise a non-zero value replaces the
         * builder's value, and zero leaves it unchanged. Example: a builder at 5 merged with a
         * message holding 0 stays at 5, and merged with one holding 9 becomes 9.
         */
        public Int64ValueBuilder mergeFrom(final Int64Value other) {
            if (other == Int64Value.getDefaultInstance()) {
                return this;
            }
            if (other.getValue() != 0L) {
                this.setValue(other.getValue());
            }
            // Runs even when nothing was copied, so merging a non-default message that holds zero
            // still signals a change.
            this.onChanged();
            return this;
        }
        
        /**
         * Always true, so build never rejects the builder's content.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }
        
        /**
         * Parses a whole message from the stream and merges it in. On a parse failure the partly
         * read message is taken from the exception and merged in the finally block before the
         * unwrapped exception propagates, so fields read before the error remain in the builder.
         */
        public Int64ValueBuilder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            Int64Value parsedMessage = null;
            try {
                parsedMessage = (Int64Value) Int64Value.PARSER.parsePartialFrom(input, extensionRegistry);
            }
            catch (ProtocolParseException e) {
                parsedMessage = (Int64Value)e.getUnfinishedMessage();
                throw e.unwrapIOException();
            }
            finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        
        @Override
        public long getValue() {
            return this.value_;
        }
        
        /**
         * Any long is accepted, including zero, which serialization and merging then treat the
         * same as unset.
         */
        public Int64ValueBuilder setValue(final long value) {
            this.value_ = value;
            this.onChanged();
            return this;
        }
        
        /**
         * Has the same effect as setValue(0L), including the onChanged call.
         */
        public Int64ValueBuilder clearValue() {
            this.value_ = 0L;
            this.onChanged();
            return this;
        }
        
        /**
         * Both unknown-field methods ignore the given set and return this builder unchanged.
         */
        public final Int64ValueBuilder setUnknownFields(final UnknownFieldSet unknownFields) {
            return this;
        }
        
        public final Int64ValueBuilder mergeUnknownFields(final UnknownFieldSet unknownFields) {
            return this;
        }

        /**
         * Each override from here on forwards to the typed method with the same purpose, so code
         * that holds the builder through a generic base type or interface reaches the same logic.
         */
        @Override
        public GeneratedBuilder mergeUnknownFieldsGenerated(UnknownFieldSet set) {
            return this.mergeUnknownFields(set);
        }

        @Override
        public GeneratedBuilder setUnknownFieldsGenerated(UnknownFieldSet set) {
            return this.setUnknownFields(set);
        }

        @Override
        public GeneratedBuilder addRepeatedFieldGenerated(Descriptors.FieldDescriptor field, Object value) {
            return this.addRepeatedField(field, value);
        }

        @Override
        public GeneratedBuilder setRepeatedFieldGenerated(Descriptors.FieldDescriptor field, int index, Object value) {
            return this.setRepeatedField(field, index, value);
        }

        @Override
        public GeneratedBuilder clearOneofGenerated(Descriptors.OneofDescriptor oneof) {
            return this.clearOneof(oneof);
        }

        @Override
        public GeneratedBuilder clearFieldGenerated(Descriptors.FieldDescriptor field) {
            return this.clearField(field);
        }

        @Override
        public GeneratedBuilder setFieldGenerated(Descriptors.FieldDescriptor field, Object value) {
            return this.setField(field, value);
        }

        @Override
        public GeneratedBuilder clearGenerated() {
            return this.clear();
        }

        @Override
        public GeneratedBuilder cloneGenerated() {
            return this.cloneBuilder();
        }

        /**
         * Returns a copy made by cloneBuilder; the declared CloneNotSupportedException is not
         * thrown on this path.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return this.cloneBuilder();
        }

        @Override
        public AbstractProtoMessage.Builder mergeUnknownFieldsAbstract(UnknownFieldSet set) {
            return this.mergeUnknownFields(set);
        }

        @Override
        public AbstractProtoMessage.Builder mergeFromAbstract(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return this.mergeFrom(codedInputStream, extensionRegistryLite);
        }

        @Override
        public AbstractProtoMessage.Builder mergeFromAbstract(ProtoMessage protoMessage) {
            return this.mergeFrom(protoMessage);
        }

        @Override
        public AbstractProtoMessage.Builder clearAbstract() {
            return this.clear();
        }

        @Override
        public AbstractProtoMessage.Builder clearOneofAbstract(Descriptors.OneofDescriptor oneofDescriptor) {
            return this.clearOneof(oneofDescriptor);
        }

        @Override
        public AbstractProtoMessage.Builder cloneAbstract() {
            return this.cloneBuilder();
        }

        @Override
        public ProtoMessage.Builder mergeUnknownFieldsMessage(UnknownFieldSet set) {
            return this.mergeUnknownFields(set);
        }

        @Override
        public ProtoMessage.Builder setUnknownFieldsMessage(UnknownFieldSet set) {
            return this.setUnknownFields(set);
        }

        @Override
        public ProtoMessage.Builder addRepeatedFieldMessage(Descriptors.FieldDescriptor field, Object value) {
            return this.addRepeatedField(field, value);
        }

        @Override
        public ProtoMessage.Builder setRepeatedFieldMessage(Descriptors.FieldDescriptor field, int index, Object value) {
            return this.setRepeatedField(field, index, value);
        }

        @Override
        public ProtoMessage.Builder clearOneofMessage(Descriptors.OneofDescriptor oneofDescriptor) {
            return this.clearOneof(oneofDescriptor);
        }

        @Override
        public ProtoMessage.Builder clearFieldMessage(Descriptors.FieldDescriptor field) {
            return this.clearField(field);
        }

        @Override
        public ProtoMessage.Builder setFieldMessage(Descriptors.FieldDescriptor field, Object value) {
            return this.setField(field, value);
        }

        @Override
        public ProtoMessage.Builder mergeFromMessage(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return this.mergeFrom(codedInputStream, extensionRegistryLite);
        }

        @Override
        public ProtoMessage.Builder cloneMessage() {
            return this.cloneBuilder();
        }

        @Override
        public ProtoMessage buildPartialMessage() {
            return this.buildPartial();
        }

        @Override
        public ProtoMessage buildMessage() {
            return this.build();
        }

        @Override
        public ProtoMessage.Builder mergeFromMessage(ProtoMessage protoMessage) {
            return this.mergeFrom(protoMessage);
        }

        @Override
        public ProtoMessage.Builder clearMessage() {
            return this.clear();
        }

        @Override
        public MessageLiteOrBuilder.Builder mergeFromLite(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return this.mergeFrom(codedInputStream, extensionRegistryLite);
        }

        @Override
        public MessageLiteOrBuilder.Builder cloneLite() {
            return this.cloneBuilder();
        }

        @Override
        public MessageLiteOrBuilder buildPartialLite() {
            return this.buildPartial();
        }

        @Override
        public MessageLiteOrBuilder buildLite() {
            return this.build();
        }

        @Override
        public MessageLiteOrBuilder.Builder clearLite() {
            return this.clear();
        }

        @Override
        public MessageLiteOrBuilder getDefaultLiteInstance() {
            return this.getDefaultInstanceForType();
        }

        @Override
        public ProtoMessage getDefaultMessageInstance() {
            return this.getDefaultInstanceForType();
        }

        @Override
        public AbstractProtoMessageLite.Builder mergeFromAbstractLite(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return this.mergeFrom(codedInputStream, extensionRegistryLite);
        }

        @Override
        public AbstractProtoMessageLite.Builder cloneAbstractLite() {
            return this.cloneBuilder();
        }
    }
}
