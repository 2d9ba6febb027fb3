/*
 * Holds one int32 field, value, and provides its wire parsing, serialization, memoized size and
 * hash, equality and a mutable builder. Every static parse method goes through PARSER and so
 * through the private stream constructor. writeTo and getSerializedSize leave out a zero value, so
 * zero and an absent field read back the same. New messages are made through IntValueBuilder,
 * which starts from DEFAULT_INSTANCE or from an existing message and becomes an IntValue again
 * through buildPartial. DEFAULT_INSTANCE holds 0, is shared, and is compared by identity in
 * createBuilder and mergeFromIntValue.
 */
package com.hubspot.content;

import java.io.IOException;
import java.io.InputStream;

public final class IntValue extends AbstractMessage3
        implements ValueHolder2 {
    public static final int VALUE_FIELD_NUMBER = 1;
    private int value_;
    /**
     * Tri-state cache for isInitialized: -1 means not yet checked, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized;
    private static final long serialVersionUID = 0L;
    private static final IntValue DEFAULT_INSTANCE;
    private static final Parser2<IntValue> PARSER;

    /**
     * Used by IntValueBuilder.buildPartial, which sets value_ right after this call returns.
     */
    private IntValue(AbstractMessage3.GeneratedBuilder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    private IntValue() {
        this.memoizedIsInitialized = -1;
        this.value_ = 0;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads tags until tag 0 ends the input or skipField returns false. Tag 8 is field 1 in the
     * varint wire encoding, (1 << 3) | 0. Any other field is skipped and dropped. If field 1
     * appears twice, the later value wins. On failure, the partly filled message is attached to
     * the exception so that mergeFromStream can still merge what was read.
     */
    private IntValue(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
        this();
        boolean done = false;

        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    case 8:
                        this.value_ = input.readInt32();
                }
            }
        } catch (ProtocolParseException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw (new ProtocolParseException(e)).setUnfinishedMessage(this);
        } finally {
            this.makeExtensionsImmutable();
        }

    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ContentProtos.descriptor;
    }

    @Override
    protected AbstractMessage3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ContentProtos.fieldAccessorTable.ensureFieldAccessorsInitialized(IntValue.class, IntValueBuilder.class);
    }

    @Override
    public int getValue() {
        return this.value_;
    }

    /**
     * The shown code never stores 0 here, so the first call caches 1 and every call returns true.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Zero is not written, so a message holding 0 serializes to no bytes and parses back as 0.
        if (this.value_ != 0) {
            output.writeInt32(1, this.value_);
        }

    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize is inherited, and -1 means not yet computed. Caching is sound
        // because value_ is set only while the message is being parsed or built.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.value_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, this.value_);
            }

            this.memoizedSerializedSize = size;
            return size;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Only value is compared; an object of another type is handed to super.equals.
        if (obj == this) {
            return true;
        } else if (!(obj instanceof IntValue)) {
            return super.equals(obj);
        } else {
            IntValue other = (IntValue) obj;
            boolean result = true;
            result = result && this.getValue() == other.getValue();
            return result;
        }
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means no hash yet, so a hash that itself comes out as 0 is
        // recomputed on each call. The hash mixes in the descriptor, the field number 1 and the
        // value, and it must stay consistent with equals.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            int hash = 41;
            hash = 19 * hash + this.getDescriptorForType().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getValue();
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    public static IntValue parseFromByteString(ByteString2 data) throws ProtocolParseException {
        return PARSER.parseFrom(data);
    }

    public static IntValue parseFromByteStringWithRegistry(ByteString2 data, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IntValue parseFromBytes(byte[] data) throws ProtocolParseException {
        return PARSER.parseFrom(data);
    }

    public static IntValue parseFromBytesWithRegistry(byte[] data, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IntValue parseFromInputStream(InputStream input) throws IOException {
        return AbstractMessage3.parseWithIOException(PARSER, input);
    }

    public static IntValue parseFromInputStreamWithRegistry(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return AbstractMessage3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static IntValue parseDelimitedFromInputStream(InputStream input) throws IOException {
        return AbstractMessage3.parseDelimitedWithIOException(PARSER, input);
    }

    public static IntValue parseDelimitedFromInputStreamWithRegistry(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return AbstractMessage3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static IntValue parseFromCodedInputStream(CodedInputStream input) throws IOException {
        return AbstractMessage3.parseWithIOException(PARSER, input);
    }

    public static IntValue parseFromCodedInputStreamWithRegistry(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return AbstractMessage3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Returns a builder holding this message's value; changing the builder does not change this
     * message.
     */
    public IntValueBuilder toBuilder() {
        return this.createBuilder();
    }

    public static IntValueBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static IntValueBuilder newBuilderFromPrototype(IntValue prototype) {
        // Same as newBuilder followed by a merge, so a prototype holding 0 leaves the builder at
        // 0.
        return DEFAULT_INSTANCE.createBuilder().mergeFromIntValue(prototype);
    }

    public IntValueBuilder createBuilder() {
        // The default instance holds 0, which a merge would skip anyway, so it gets a plain new
        // builder.
        return this == DEFAULT_INSTANCE ? new IntValueBuilder() : (new IntValueBuilder()).mergeFromIntValue(this);
    }

    protected IntValueBuilder newBuilderWithParent(AbstractMessage3.BuilderParent parent) {
        return new IntValueBuilder(parent);
    }

    public static IntValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser2<IntValue> parser() {
        return PARSER;
    }

    @Override
    public Parser2<IntValue> getParserForType() {
        return PARSER;
    }

    public IntValue getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        DEFAULT_INSTANCE = new IntValue();
        // Each parse creates a fresh IntValue through the private stream constructor, which
        // receives the registry but does not read it.
        PARSER = new AbstractParser<IntValue>() {
            @Override
            public IntValue parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
                return new IntValue(input, extensionRegistry);
            }
        };
    }

    /**
     * Mutable counterpart of IntValue. value_ starts at 0, and setValue, clearValue and merges
     * each report their change through onChanged.
     */
    public static final class IntValueBuilder extends AbstractMessage3.GeneratedBuilder<IntValueBuilder>
            implements ValueHolder2 {
        private int value_;

        public static final Descriptors.Descriptor getDescriptor() {
            return ContentProtos.descriptor;
        }

        @Override
        protected AbstractMessage3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ContentProtos.fieldAccessorTable.ensureFieldAccessorsInitialized(IntValue.class, IntValueBuilder.class);
        }

        private IntValueBuilder() {
            this.maybeForceBuilderInitialization();
        }

        private IntValueBuilder(AbstractMessage3.BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        /**
         * There are no nested field builders to create, so the empty branch has no effect.
         */
        private void maybeForceBuilderInitialization() {
            if (AbstractMessage3.alwaysUseFieldBuilders) {
                ;
            }

        }

        /**
         * Resets the inherited builder state as well as value_.
         */
        public IntValueBuilder clear() {
            super.clear();
            this.value_ = 0;
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ContentProtos.descriptor;
        }

        public IntValue getDefaultInstanceForType() {
            return IntValue.getDefaultInstance();
        }

        /**
         * A fresh IntValue starts with memoizedIsInitialized at -1, so isInitialized returns true
         * and no exception is thrown here in the shown code.
         */
        public IntValue build() {
            IntValue result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException((ProtoMessage) result);
            } else {
                return result;
            }
        }

        public IntValue buildPartial() {
            // Copies value_ into a new message; the builder stays usable, and later changes to it
            // do not reach the returned message.
            IntValue result = new IntValue(this);
            result.value_ = this.value_;
            this.onBuilt();
            return result;
        }

        public IntValueBuilder cloneBuilder() {
            return (IntValueBuilder) super.cloneBuilder();
        }

        public IntValueBuilder setField(Descriptors.FieldDescriptor field, Object value) {
            return (IntValueBuilder) super.setField(field, value);
        }

        public IntValueBuilder clearField(Descriptors.FieldDescriptor field) {
            return (IntValueBuilder) super.clearField(field);
        }

        public IntValueBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
            return (IntValueBuilder) super.clearOneof(oneof);
        }

        public IntValueBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return (IntValueBuilder) super.setRepeatedField(field, index, value);
        }

        public IntValueBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (IntValueBuilder) super.addRepeatedField(field, value);
        }

        public IntValueBuilder mergeFrom(ProtoMessage other) {
            // An IntValue takes the typed path; any other message is merged by the superclass.
            if (other instanceof IntValue) {
                return this.mergeFromIntValue((IntValue) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * A zero in other is treated as unset and skipped, so a merge cannot clear a value. A
         * builder at 5 merged with an IntValue at 0 stays at 5, while merging an IntValue at 7
         * sets it to 7. onChanged runs even when nothing changed.
         */
        public IntValueBuilder mergeFromIntValue(IntValue other) {
            if (other == IntValue.getDefaultInstance()) {
                return this;
            } else {
                if (other.getValue() != 0) {
                    this.setValue(other.getValue());
                }

                this.onChanged();
                return this;
            }
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * If parsing fails partway, the catch takes the unfinished message, and the finally block
         * merges it before the IOException propagates, so fields read before the error still reach
         * this builder.
         */
        public IntValueBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            IntValue parsedMessage = null;

            try {
                parsedMessage = (IntValue) IntValue.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (ProtocolParseException e) {
                parsedMessage = (IntValue) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFromIntValue(parsedMessage);
                }

            }

            return this;
        }

        @Override
        public int getValue() {
            return this.value_;
        }

        public IntValueBuilder setValue(int value) {
            this.value_ = value;
            this.onChanged();
            return this;
        }

        public IntValueBuilder clearValue() {
            this.value_ = 0;
            this.onChanged();
            return this;
        }

        /**
         * Unknown fields are neither stored nor merged; the argument is ignored and the builder is
         * returned as is.
         */
        public final IntValueBuilder setUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }

        public final IntValueBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Returns a builder copy through cloneBuilder rather than through Object.clone.
            return this.cloneBuilder();
        }
    }
}
