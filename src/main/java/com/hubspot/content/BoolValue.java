/*
 * Immutable message carrying one boolean as field number 1, with its own wire parsing, writing,
 * equality and a mutable Builder. Parsing runs through PARSER, whose parsePartialFrom calls the
 * private stream constructor, and every static parseFrom overload delegates to PARSER.
 * Construction goes the other way: newBuilder or toBuilder returns a Builder, its setters mark it
 * changed, and buildPartial copies the builder's value into a fresh instance. False is the default
 * and is never written, so the shared DEFAULT_INSTANCE serializes to zero bytes. Serialized size
 * and hash code are cached in inherited memo fields after the first computation.
 */
package com.hubspot.content;

import com.hubspot.content.Descriptors.Descriptor;
import com.hubspot.content.Descriptors.FieldDescriptor;
import com.hubspot.content.Descriptors.OneofDescriptor;

import java.io.InputStream;

/**
 * Message wrapping a single {@code bool} value.
 */
public final class BoolValue extends
                                 AbstractMessage3 implements
                                                 BooleanValue {
    private static final long serialVersionUID = 0L;

    // Use BoolValue.newBuilder() to construct.
    private BoolValue(AbstractMessage3.GeneratedBuilder<?> builder) {
        super(builder);
    }

    /**
     * Starting state for DEFAULT_INSTANCE and for the parsing constructor, which calls this first.
     */
    private BoolValue() {
        value = false;
    }

    /**
     * Unknown fields met while parsing are skipped rather than stored, so this returns the shared
     * empty set.
     */
    @Override
    public final UnknownFieldSet getRunnerSettings() {
        return UnknownFieldSet.getDefaultInstance();
    }

    private BoolValue(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws ProtocolParseException {
        // Runs first so value stays false when field 1 is absent from the input.
        this();
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                // A tag packs the field number and wire type as (field << 3) | type, so field 1 as
                // a varint gives (1 << 3) | 0 = 8, matched below.
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 marks the end of the input and stops the loop.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Any other field is skipped and its content discarded; a false return
                        // from skipField also ends parsing.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 8: {

                        // Each occurrence overwrites the last, so if field 1 appears twice the
                        // later value wins.
                        value = input.readBool();
                        break;
                    }

                }
            }
        } catch (ProtocolParseException e) {
            // Attaches the partly parsed message so Builder.mergeFrom can still merge what was
            // read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Plain I/O errors are wrapped the same way so callers see one exception type carrying
            // the partial message.
            throw new ProtocolParseException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike.
            this.makeExtensionsImmutable();
        }
    }

    public static final Descriptor
    getDescriptor() {
        return ContentProtos.descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return ContentProtos.fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        BoolValue.class, Builder.class);
    }

    /**
     * Must match the field number passed to writeBool and computeBoolSize and the tag 8 in the
     * parser.
     */
    public static final int VALUE_FIELD_NUMBER = 1;
    private boolean value;
    /**
     * <pre>
     * The bool value.
     * </pre>
     *
     * @return The value.
     */
    @Override
    public boolean getValue() {
        return value;
    }

    /**
     * -1 means not yet checked, 1 initialized, 0 not; with no required fields only 1 is ever
     * stored.
     */
    private byte initializedState = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = initializedState;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        initializedState = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
        // Skipping false keeps writing and parsing symmetric: a false message writes nothing, and
        // empty input parses back to false.
        if (value != false) {
            output.writeBool(1, value);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is inherited; -1 means not computed yet, and the cache holds because the
        // instance never changes.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // For value true this adds a one-byte tag plus a one-byte value, 2 bytes in all; for false
        // the size stays 0.
        if (value != false) {
            size += CodedOutputStream
                    .computeBoolSize(1, value);
        }
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Anything that is not a BoolValue is handed to the superclass comparison.
        if (!(obj instanceof BoolValue)) {
            return super.equals(obj);
        }
        BoolValue other = (BoolValue) obj;

        boolean result = true;
        // Only value is compared, so two instances holding true are equal whatever their origin.
        result = result && (getValue()
                == other.getValue());
        return result;
    }

    @Override
    public int hashCode() {
        // 0 doubles as the not-yet-computed marker, so a hash that works out to 0 is recomputed on
        // each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes descriptor, field number, value and unknown fields, each step scaled by its own
        // prime multiplier.
        int hash = 41;
        hash = (19 * hash) + getDescriptorForType().hashCode();
        hash = (37 * hash) + VALUE_FIELD_NUMBER;
        hash = (53 * hash) + ProtoUtil.hashBoolean(
                getValue());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * All parseFrom overloads delegate to PARSER; the stream variants go through AbstractMessage3
     * helpers so read failures surface as IOException.
     */
    public static BoolValue parseFrom(
            ByteString2 data)
            throws ProtocolParseException {
        return PARSER.parseFrom(data);
    }

    public static BoolValue parseFrom(
            ByteString2 data,
            ExtensionRegistryLite extensionRegistry)
            throws ProtocolParseException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BoolValue parseFrom(byte[] data)
                                      throws ProtocolParseException {
        return PARSER.parseFrom(data);
    }

    public static BoolValue parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws ProtocolParseException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BoolValue parseFrom(java.io.InputStream input)
                                      throws java.io.IOException {
        return AbstractMessage3
                .parseWithIOException(PARSER, input);
    }
    public static BoolValue parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return AbstractMessage3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Delimited variants expect a length prefix ahead of the message bytes, so several messages
     * can share one stream.
     */
    public static BoolValue parseDelimitedFrom(java.io.InputStream input)
                                               throws java.io.IOException {
        return AbstractMessage3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static BoolValue parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return AbstractMessage3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static BoolValue parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return AbstractMessage3
                .parseWithIOException(PARSER, input);
    }
    public static BoolValue parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return AbstractMessage3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * DEFAULT_INSTANCE.toBuilder takes the plain branch below, so this returns an empty builder
     * holding false.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(BoolValue prototype) {
        // Starts empty and merges the prototype, so a prototype holding true gives a builder
        // holding true.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance has nothing to merge, so it gets a fresh builder directly.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderWithParent(
            AbstractMessage3.BuilderParent parent) {
        return new Builder(parent);
    }
    /**
     * Mutable counterpart of BoolValue with its own value field; every setter calls onChanged and
     * returns this for chaining.
     */
    public static final class Builder extends
            AbstractMessage3.GeneratedBuilder implements
                                                 BooleanValue {
        public static final Descriptor
        getDescriptor() {
            return ContentProtos.descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ContentProtos.fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            BoolValue.class, Builder.class);
        }

        // Construct using BoolValue.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (AbstractMessage3
                    .alwaysUseFieldBuilders) {
            }
        }
        @Override
        public Builder clear() {
            // Resets value to false, the same state as a fresh builder.
            super.clear();
            value = false;

            return this;
        }

        @Override
        public Descriptor
        getTestAnnotation() {
            return ContentProtos.descriptor;
        }

        @Override
        public BoolValue getDefaultInstanceForType() {
            return BoolValue.getDefaultInstance();
        }

        @Override
        public BoolValue build() {
            // isInitialized always answers true for this type, so the check passes and build
            // returns the same result as buildPartial.
            BoolValue result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException((ProtoMessage) result);
            }
            return result;
        }

        @Override
        public BoolValue buildPartial() {
            // The constructor does not copy value, so it is assigned here before onBuilt is
            // signalled.
            BoolValue result = new BoolValue(this);
            result.value = value;
            onBuilt();
            return result;
        }

        @Override
        public Builder cloneBuilder() {
            return (Builder) super.cloneBuilder();
        }
        @Override
        public Object clone() throws CloneNotSupportedException {
            return cloneBuilder();
        }
        @Override
        public Builder setField(
                FieldDescriptor field,
                Object value) {
            return (Builder) super.setField(field, value);
        }
        @Override
        public Builder clearField(
                FieldDescriptor field) {
            return (Builder) super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                OneofDescriptor oneof) {
            return (Builder) super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                FieldDescriptor field,
                int index, Object value) {
            return (Builder) super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }
        @Override
        public Builder mergeFrom(ProtoMessage other) {
            // A BoolValue takes the typed merge below; any other message falls back to the
            // superclass merge.
            if (other instanceof BoolValue) {
                return mergeFrom((BoolValue)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(BoolValue other) {
            // Merging the default instance changes nothing, so it returns early without calling
            // onChanged.
            if (other == BoolValue.getDefaultInstance()) {
                return this;
            }
            // False is the default and is never copied: a builder holding true that merges a false
            // message keeps true.
            if (other.getValue() != false) {
                setValue(other.getValue());
            }
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            BoolValue parsedMessage = null;
            try {
                // The parsed message is merged in the finally block, so on a parse error the
                // fields already read are merged before the exception propagates.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (ProtocolParseException e) {
                parsedMessage = (BoolValue) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Separate from the built message's field; buildPartial copies it across.
         */
        private boolean value ;
        /**
         * <pre>
         * The bool value.
         * </pre>
         *
         * @return The value.
         */
        @Override
        public boolean getValue() {
            return value;
        }
        /**
         * <pre>
         * The bool value.
         * </pre>
         *
         * @param value The value to set.
         * @return This builder for chaining.
         */
        public Builder setValue(boolean value) {

            // Stores the value and calls onChanged.
            this.value = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * The bool value.
         * </pre>
         *
         * @return This builder for chaining.
         */
        public Builder clearValue() {

            value = false;
            onChanged();
            return this;
        }
        /**
         * Unknown fields are discarded; the builder is returned unchanged.
         */
        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

        /**
         * Ignored for the same reason: this type keeps no unknown fields.
         */
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

    }

    /**
     * Holds false, built by the no-arg constructor; newBuilder and toBuilder compare against it by
     * identity.
     */
    private static final BoolValue DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new BoolValue();
    }

    public static BoolValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each parse creates a new instance through the stream constructor.
     */
    private static final Parser2<BoolValue>
            PARSER = new AbstractParser() {
        @Override
        public BoolValue parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws ProtocolParseException {
            return new BoolValue(input, extensionRegistry);
        }
    };

    public static Parser2<BoolValue> parser() {
        return PARSER;
    }

    @Override
    public Parser2<BoolValue> getParserForType() {
        return PARSER;
    }

    @Override
    public BoolValue getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
