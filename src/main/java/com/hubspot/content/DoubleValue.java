/*
 * Immutable message carrying a single double as field 1, plus its Builder, wire parser and
 * serializers. Every parseFrom overload goes through the static PARSER, whose parsePartialFrom
 * runs the private stream constructor; builders collect a value and buildUnchecked copies it into
 * a new instance. A value that compares equal to 0.0 counts as unset: writeTo and
 * getSerializedSize emit nothing for it, and mergeFromValue does not copy it. Serialized size and
 * hash code are cached in inherited memo fields, since value is only assigned in constructors and
 * in buildUnchecked before the instance is returned.
 */
package com.hubspot.content;

import java.io.IOException;
import java.io.InputStream;

public final class DoubleValue extends AbstractMessage3 implements ValueHolder {
    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Unknown fields are not kept; the shared empty set is returned for every instance.
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Parses by reading tags until the end marker; fields other than the value are skipped, so
     * bytes of another layout parse without error but contribute nothing. On failure the partly
     * filled instance is attached to the thrown exception, which Builder.mergeFromStream uses to
     * recover fields read before the error.
     */
    private DoubleValue(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws ProtocolParseException {
        // Runs the no-arg constructor first so value is 0.0 when field 1 is absent from the input.
        this();
        int mutableBitField0 = 0;

        try {
            boolean done = false;
            while (!done) {
                int tag = codedInputStream.readTag();
                switch (tag) {
                    // readTag returns 0 at end of input, which ends the loop.
                    case 0:
                        done = true;
                        continue;
                    // Tag 9 is (1 << 3) | 1: field number 1 with the fixed 64-bit wire type that
                    // readDouble consumes. A repeated field 1 overwrites, so the last occurrence
                    // wins.
                    case 9:
                        this.value = codedInputStream.readDouble();
                        continue;
                    default:
                        // skipField returns false on an end-group tag; stopping there leaves the
                        // rest of the stream to the enclosing reader.
                        if (!codedInputStream.skipField(tag)) {
                            done = true;
                            continue;
                        }
                        continue;

                }
            }
        } catch (ProtocolParseException ex) {
            // Attaches the partially parsed message before rethrowing.
            throw ex.setUnfinishedMessage(this);
        } catch (IOException ex) {
            // Plain I/O errors are wrapped so callers get one exception type, still carrying the
            // partial message.
            throw new ProtocolParseException(ex).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike.
            makeExtensionsImmutable();
        }
    }

    /**
     * Used by Builder.buildUnchecked, which assigns value right after this call.
     */
    private DoubleValue(GeneratedBuilder<?> builder) {
        super(builder);
    }

    /**
     * Backs DEFAULT_INSTANCE and gives stream parsing its 0.0 starting value.
     */
    private DoubleValue() {
        this.value = 0.0D;
    }

    public static final ProtoDescriptors.MessageDescriptor getDescriptor() {
        return ContentProtos.DESCRIPTOR;
    }

    @Override
    protected FieldAccessorTable getFieldAccessorTable() {
        // Lazily binds the shared accessor table to this class and Builder for reflective field
        // access.
        return ContentProtos.FIELD_ACCESSOR_TABLE.ensureFieldAccessorsInitialized(DoubleValue.class, Builder.class);
    }

    public static final int VALUE_FIELD_NUMBER = 1;
    @Override
    public double getValue() {
        return this.value;
    }

    @Override
    public final boolean isInitialized() {
        // -1 means not yet computed; the first call caches 1, as the single double field needs no
        // required-field check.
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
        // Zero is kept off the wire; since -0.0 == 0.0 in Java, -0.0 is skipped too and reads back
        // as 0.0, while NaN is written.
        if (this.value != 0.0D) {
            output.writeDouble(1, this.value);
        }


    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed. For a nonzero value computeDoubleSize gives one tag byte plus
        // eight data bytes, 9 in all; for zero the size stays 0.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.value != 0.0D) {
                size += CodedOutputStream.computeDoubleSize(1, this.value);
            }

            this.memoizedSize = size;
            return size;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof DoubleValue)) {
            // Arguments of any other type fall back to the superclass comparison.
            return super.equals(obj);
        } else {
            DoubleValue other = (DoubleValue) obj;
            boolean result = true;
            // Compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ, unlike ==.
            result = result && Double.doubleToLongBits(this.getValue()) == Double.doubleToLongBits(other.getValue());

            return result;
        }
    }

    @Override
    public int hashCode() {
        // 0 marks not yet computed, so a hash that really is 0 gets recomputed on every call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            // Folds in the descriptor, field number 1, the value's bits and the unknown fields,
            // each with its own multiplier.
            int hash = 41;
            hash = 19 * hash + this.getDescriptorForType().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + HashUtils.hashLong(Double.doubleToLongBits(this.getValue()));
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * Every parseFrom and parseDelimitedFrom overload delegates to PARSER; the InputStream and
     * CodedInputStream forms go through inherited helpers declared to throw IOException.
     */
    public static DoubleValue parseFrom(ByteString2 data) throws ProtocolParseException {
        return PARSER.parseFrom(data);
    }

    public static DoubleValue parseFrom(ByteString2 data, ExtensionRegistryLite extensionRegistryLite) throws ProtocolParseException {
        return PARSER.parseFrom(data, extensionRegistryLite);
    }

    public static DoubleValue parseFrom(byte[] data) throws ProtocolParseException {
        return PARSER.parseFrom(data);
    }

    public static DoubleValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws ProtocolParseException {
        return PARSER.parseFrom(data, extensionRegistryLite);
    }

    public static DoubleValue parseFrom(InputStream input) throws IOException {
        return parseFromStream(PARSER, input);
    }

    public static DoubleValue parseFrom(InputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFromStream(PARSER, input, extensionRegistryLite);
    }

    /**
     * Delimited forms read a length prefix first, so several messages can share one stream.
     */
    public static DoubleValue parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFromStream(PARSER, input);
    }

    public static DoubleValue parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseDelimitedFromStream(PARSER, input, extensionRegistryLite);
    }

    public static DoubleValue parseFrom(CodedInputStream input) throws IOException {
        return parseFromStream(PARSER, input);
    }

    public static DoubleValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFromStream(PARSER, input, extensionRegistryLite);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // Goes through toBuilder on the default instance, which yields a fresh empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(DoubleValue prototype) {
        // Copies a nonzero value from prototype; a zero or default prototype leaves the builder at
        // 0.0.
        return DEFAULT_INSTANCE.toBuilder().mergeFromValue(prototype);
    }

    public Builder toBuilder() {
        // The default instance has nothing to copy, so the merge is skipped.
        return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFromValue(this);
    }

    @Override
    protected Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    public static DoubleValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser2<DoubleValue> parser() {
        return PARSER;
    }

    @Override
    public Parser2<DoubleValue> getParserForType() {
        return PARSER;
    }

    public DoubleValue defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Tri-state cache for isInitialized: -1 unknown, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    private double value;
    /**
     * Both statics are assigned in the static block at the end of the class, DEFAULT_INSTANCE
     * first.
     */
    private static final DoubleValue DEFAULT_INSTANCE;
    private static final Parser2<DoubleValue> PARSER;

    /**
     * Mutable counterpart that holds the value until build; it starts at 0.0 and reports itself
     * initialized in any state.
     */
    public static final class Builder extends GeneratedBuilder implements ValueHolder {
        private double value;

        public static final ProtoDescriptors.MessageDescriptor getDescriptor() {
            return ContentProtos.DESCRIPTOR;
        }

        @Override
        protected FieldAccessorTable getFieldAccessorTable() {
            return ContentProtos.FIELD_ACCESSOR_TABLE.ensureFieldAccessorsInitialized(DoubleValue.class, Builder.class);
        }

        private Builder() {
            this.maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (alwaysUseFieldBuilders) {
            }

        }

        @Override
        public Builder resetBuilder() {
            super.resetBuilder();
            // Resets to the same 0.0 that the message treats as unset.
            this.value = 0.0D;
            return this;
        }

        @Override
        public ProtoDescriptors.MessageDescriptor getDescriptorForType() {
            return ContentProtos.DESCRIPTOR;
        }

        public DoubleValue defaultInstance() {
            return DoubleValue.getDefaultInstance();
        }

        /**
         * Builds, then rejects a result that reports itself not initialized, via
         * newUninitializedException.
         */
        public DoubleValue buildChecked() {
            DoubleValue result = this.buildUnchecked();
            if (!result.isInitialized()) {
                throw newUninitializedException(result);
            } else {
                return result;
            }
        }

        /**
         * Skips the initialization check; onBuilt runs after value is copied.
         */
        public DoubleValue buildUnchecked() {
            DoubleValue result = new DoubleValue(this);
            result.value = this.value;
            this.onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return (Builder)super.clone();
        }

        public Builder setField(ProtoDescriptors.FieldDescriptor field, Object value) {
            return (Builder)super.setField(field, value);
        }

        public Builder clearField(ProtoDescriptors.FieldDescriptor field) {
            return (Builder)super.clearField(field);
        }

        public Builder clearOneof(ProtoDescriptors.OneofDescriptor oneof) {
            return (Builder)super.clearOneof(oneof);
        }

        public Builder setRepeatedField(ProtoDescriptors.FieldDescriptor field, int index, Object value) {
            return (Builder)super.setRepeatedField(field, index, value);
        }

        public Builder addRepeatedField(ProtoDescriptors.FieldDescriptor field, Object value) {
            return (Builder)super.addRepeatedField(field, value);
        }

        public Builder mergeFromMessage(ProtoMessage message) {
            // Same-type messages take the typed merge; others go to the superclass merge.
            if (message instanceof DoubleValue) {
                return this.mergeFromValue((DoubleValue)message);
            } else {
                super.mergeFromMessage(message);
                return this;
            }
        }

        public Builder mergeFromValue(DoubleValue value) {
            // Identity check: merging the default instance is a no-op and does not fire onChanged.
            if (value == DoubleValue.getDefaultInstance()) {
                return this;
            } else {
                // Zero is not copied, so merging a message holding 0.0 into a builder holding 2.5
                // keeps 2.5, while merging 3.0 replaces it.
                if (value.getValue() != 0.0D) {
                    this.setValue(value.getValue());
                }

                this.onChanged();
                return this;
            }
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        public Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            DoubleValue parsedMessage = null;

            try {
                // On a parse error the partial message is taken from the exception and the
                // unwrapped IOException is rethrown, but the finally block still merges whatever
                // was read before the failure.
                parsedMessage = (DoubleValue)DoubleValue.PARSER.parsePartialFrom(input, extensionRegistryLite);
            } catch (ProtocolParseException ex) {
                parsedMessage = (DoubleValue)ex.getUnfinishedMessage();
                throw ex.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFromValue(parsedMessage);
                }

            }
            return this;
        }
        @Override
        public double getValue() {
            return this.value;
        }

        public Builder setValue(double value) {
            this.value = value;
            this.onChanged();
            return this;
        }

        public Builder clearValue() {
            this.value = 0.0D;
            this.onChanged();
            return this;
        }

        /**
         * Both unknown-field methods return the builder without storing anything, matching
         * getUnknownFields on the message.
         */
        public final Builder setUnknownFieldsLite(UnknownFieldSet unknownFields) {
            return this;
        }

        public final Builder mergeUnknownFieldsLite(UnknownFieldSet unknownFields) {
            return this;

        }
    }
    static {
        // DEFAULT_INSTANCE has to exist before any builder use, since newBuilder and toBuilder
        // compare against it.
        DEFAULT_INSTANCE = new DoubleValue();
        PARSER = new AbstractParser<DoubleValue>() {
            // Returns the message even if only partly read; parse errors carry that partial
            // message.
            public DoubleValue parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite) throws ProtocolParseException {
                return new DoubleValue(input, extensionRegistryLite);
            }
        };
    }
}
