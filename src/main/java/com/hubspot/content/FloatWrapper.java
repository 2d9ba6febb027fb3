/*
 * Protocol-buffer style message holding a single float, field number 1, with an immutable message
 * class and a mutable nested builder. Bytes come in through the shared PARSER, which calls the
 * stream constructor, or through the builder's mergeFrom; bytes go out through writeTo and
 * getSerializedSize. A zero value is never written and is what an empty input yields, so the
 * default instance and a parsed empty message hold the same value. Unknown fields are skipped when
 * read and ignored by the builder.
 */
package com.hubspot.content;

import java.io.IOException;
import java.io.InputStream;

public final class FloatWrapper extends AbstractMessage3 implements RodanValued {
    private FloatWrapper(AbstractMessage3.GeneratedBuilder<?> builder) {
        super(builder);
    }

    /**
     * Builds the default state; DEFAULT_INSTANCE and the stream constructor both start from here.
     */
    private FloatWrapper() {
        this.value = 0.0F;
    }

    @Override
    public final UnknownFieldSet getRunnerSettings() {
        return UnknownFieldSet.getDefaultInstance();
    }

    private FloatWrapper(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
        this();
        int mutable_bitField0_ = 0;

        try {
            boolean done = false;

            // Reads tag by tag until end of input (tag 0) or a tag skipField will not skip; a
            // repeated field 1 overwrites, so the last value read wins.
            while(!done) {
                int tag = input.readTag();
                switch(tag) {
                    case 0:
                        done = true;
                        break;
                    // 13 is field 1 with wire type 5, a fixed 32-bit value: (1 << 3) | 5.
                    case 13:
                        this.value = input.readFloat();
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                }
            }
        } catch (ProtocolParseException e) {
            // The partly filled message rides on the exception so callers such as the builder's
            // mergeFrom can keep what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // An I/O failure is wrapped so it also leaves as a ProtocolParseException carrying the
            // partial message.
            throw (new ProtocolParseException(e)).setUnfinishedMessage(this);
        } finally {
            this.makeExtensionsImmutable();
        }

    }

    public static final MessageDescriptors.MessageDescriptor getDescriptor() {
        return ContentProtos.floatWrapperDescriptor;
    }

    @Override
    protected AbstractMessage3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ContentProtos.floatWrapperFieldAccessorTable.ensureFieldAccessorsInitialized(FloatWrapper.class, FloatWrapperBuilder.class);
    }

    public static final int VALUE_FIELD_NUMBER = 1;
    private float value;

    /**
     * <code>float value = 1;</code>
     */
    @Override
    public float getValue() {
        return this.value;
    }

    /**
     * -1 means not yet computed, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // There are no required fields to check, so the first call caches true and every later
        // call returns it.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Zero is the default and is left out; -0.0F also compares equal to 0.0F, so it is left
        // out too and reads back as 0.0F, while NaN is written.
        if (this.value != 0.0F) {
            output.writeFloat(1, this.value);
        }

    }

    @Override
    public int getSerializedSize() {
        // -1 is treated as not computed; the message never changes after construction, so the
        // cached size stays valid.
        int size = this.memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (this.value != 0.0F) {
            // A set value costs 5 bytes, one tag byte plus four for the float; a zero value costs
            // nothing.
            size += CodedOutputStream.computeFloatSize(1, this.value);
        }

        this.memoizedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FloatWrapper)) {
            return super.equals(obj);
        }
        FloatWrapper other = (FloatWrapper) obj;

        boolean result = true;
        // Bit patterns are compared, so NaN equals NaN while 0.0F and -0.0F differ, unlike with
        // ==.
        result = result && Float.floatToIntBits(this.getValue())
                == Float.floatToIntBits(other.getValue());
        return result;
    }

    @Override
    public int hashCode() {
        // 0 is treated as not yet computed, so a hash that itself comes out as 0 is simply
        // recomputed on each call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int hash = 41;
        // Mixes the descriptor, field number 1, the float's bits and unknownFields with fixed
        // primes; changing any constant changes the resulting hashes.
        hash = (19 * hash) + getDescriptorForType().hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + Float.floatToIntBits(
                this.getValue());
        hash = (29 * hash) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    /**
     * All parse methods delegate to PARSER, whose parsePartialFrom builds the message through the
     * stream constructor; the casts only narrow the returned type.
     */
    public static FloatWrapper parseFrom(TimeInfo data) throws ProtocolParseException {
        return (FloatWrapper) PARSER.parseFrom(data);
    }

    public static FloatWrapper parseFrom(TimeInfo data, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
        return (FloatWrapper) PARSER.parseFrom(data, extensionRegistry);
    }

    public static FloatWrapper parseFrom(byte[] data) throws ProtocolParseException {
        return (FloatWrapper) PARSER.parseFrom(data);
    }

    public static FloatWrapper parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
        return (FloatWrapper) PARSER.parseFrom(data, extensionRegistry);
    }

    public static FloatWrapper parseFrom(InputStream input) throws IOException {
        return (FloatWrapper) AbstractMessage3.parseWithIOException(PARSER, input);
    }

    public static FloatWrapper parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (FloatWrapper) AbstractMessage3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static FloatWrapper parseDelimitedFrom(InputStream input) throws IOException {
        return (FloatWrapper) AbstractMessage3.parseDelimitedWithIOException(PARSER, input);
    }

    public static FloatWrapper parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (FloatWrapper) AbstractMessage3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static FloatWrapper parseFrom(CodedInputStream input) throws IOException {
        return (FloatWrapper) AbstractMessage3.parseWithIOException(PARSER, input);
    }

    public static FloatWrapper parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (FloatWrapper) AbstractMessage3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public FloatWrapperBuilder toBuilder() {
        return this.toBuilder2();
    }

    /**
     * Starts from the default instance, so the new builder begins with value 0.0F.
     */
    public static FloatWrapperBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder2();
    }

    public static FloatWrapperBuilder newBuilder(FloatWrapper prototype) {
        return DEFAULT_INSTANCE.toBuilder2().mergeFrom(prototype);
    }

    public FloatWrapperBuilder toBuilder2() {
        // Merging is skipped for the default instance, since it holds nothing to copy.
        return this == DEFAULT_INSTANCE ?
                new FloatWrapperBuilder() : new FloatWrapperBuilder().mergeFrom(this);
    }

    protected FloatWrapperBuilder newBuilderForType(
            AbstractMessage3.BuilderParent parent) {
        return new FloatWrapperBuilder(parent);
    }

    /**
     * Mutable counterpart: callers set value, then build or buildPartial copies it into a new
     * FloatWrapper, and the builder stays usable afterward.
     */
    public static final class FloatWrapperBuilder extends AbstractMessage3.GeneratedBuilder implements RodanValued {
        public static final MessageDescriptors.MessageDescriptor getDescriptor() {
            return ContentProtos.floatWrapperDescriptor;
        }

        @Override
        protected AbstractMessage3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ContentProtos.floatWrapperFieldAccessorTable.ensureFieldAccessorsInitialized(
                    FloatWrapper.class, FloatWrapperBuilder.class);
        }

        private FloatWrapperBuilder() {
            this.maybeForceBuilderInitialization();
        }

        private FloatWrapperBuilder(AbstractMessage3.BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (AbstractMessage3.alwaysUseFieldBuilders) {
            }

        }

        public FloatWrapperBuilder clear() {
            super.clear();
            this.value = 0.0F;
            return this;
        }

        @Override
        public MessageDescriptors.MessageDescriptor getDescriptorForType() {
            return ContentProtos.floatWrapperDescriptor;
        }

        public FloatWrapper getDefaultInstanceForType() {
            return FloatWrapper.getDefaultInstance();
        }

        public FloatWrapper build() {
            FloatWrapper result = this.buildPartial();
            // isInitialized is always true for this type, so this check cannot fail.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public FloatWrapper buildPartial() {
            FloatWrapper result = new FloatWrapper(this);
            // The superclass constructor cannot reach this private field, so without this copy
            // every built message would hold 0.0F.
            result.value = this.value;
            onBuilt();
            return result;
        }


        public FloatWrapperBuilder clone2() {
            return (FloatWrapperBuilder) super.clone();
        }

        /**
         * This override and the following ones only narrow the return type of the reflective field
         * methods to FloatWrapperBuilder so calls can be chained.
         */
        public FloatWrapperBuilder setField(
                MessageDescriptors.FieldDescriptor field,
                Object value) {
            return (FloatWrapperBuilder) super.setField(field, value);
        }

        public FloatWrapperBuilder clearField(
                MessageDescriptors.FieldDescriptor field) {
            return (FloatWrapperBuilder) super.clearField(field);
        }

        public FloatWrapperBuilder clearOneof(
                MessageDescriptors.OneofDescriptor oneof) {
            return (FloatWrapperBuilder) super.clearOneof(oneof);
        }

        public FloatWrapperBuilder setRepeatedField(
                MessageDescriptors.FieldDescriptor field,
                int index, Object value) {
            return (FloatWrapperBuilder) super.setRepeatedField(field, index, value);
        }

        public FloatWrapperBuilder addRepeatedField(
                MessageDescriptors.FieldDescriptor field,
                Object value) {
            return (FloatWrapperBuilder) super.addRepeatedField(field, value);
        }

        public FloatWrapperBuilder mergeFrom(ProtoMessage other) {
            // Another FloatWrapper takes the typed path below; any other message goes through the
            // generic superclass merge.
            if (other instanceof FloatWrapper) {
                return this.mergeFrom((FloatWrapper) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public FloatWrapperBuilder mergeFrom(FloatWrapper other) {
            // Identity check against the shared default; merging it changes nothing and skips
            // onChanged.
            if (other == FloatWrapper.getDefaultInstance()) {
                return this;
            }
            // Zero counts as unset, so merging a message holding 0.0F never clears a value already
            // set here; clearValue does that.
            if (other.getValue() != 0.0F) {
                this.setValue(other.getValue());
            }
            this.onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        public FloatWrapperBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            FloatWrapper parsedMessage = null;
            try {
                // parsePartialFrom runs the stream constructor, so a parse error arrives carrying
                // the partly read message.
                parsedMessage = (FloatWrapper) PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (ProtocolParseException e) {
                parsedMessage = (FloatWrapper) e.getUnfinishedMessage();
                // What was read before the failure is still merged in the finally block before the
                // unwrapped exception propagates, so the builder may end up partly updated.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }

            }

            return this;
        }

        private float value;

        @Override
        public float getValue() {
            return this.value;
        }

        public FloatWrapperBuilder setValue(float value) {

            // Any float is accepted, including NaN and -0.0F, and onChanged fires on every call
            // even when the value is unchanged.
            this.value = value;
            this.onChanged();
            return this;
        }

        public FloatWrapperBuilder clearValue() {

            this.value = 0.0F;
            this.onChanged();
            return this;
        }

        /**
         * This method and mergeUnknownFields below ignore their argument, so the builder never
         * holds unknown fields.
         */
        public final FloatWrapperBuilder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

        public final FloatWrapperBuilder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return this.clone2();
        }
    }

    public FloatWrapper getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    private static final FloatWrapper DEFAULT_INSTANCE = new FloatWrapper();

    public static FloatWrapper getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Single stateless parser reused by every parse method and by getParserForType; each call
     * makes a fresh message.
     */
    private static final Parser2<FloatWrapper> PARSER =
            new AbstractParser<FloatWrapper>() {

                public FloatWrapper parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
                    return new FloatWrapper(input, extensionRegistry);
                }
            };

    public static Parser2<FloatWrapper> parser() {
        return PARSER;
    }

    @Override
    public Parser2<FloatWrapper> getParserForType() {
        return PARSER;
    }
}
