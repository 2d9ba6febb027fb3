/*
 * Holds one unsigned 32-bit integer as a message in the protocol buffer wire format, stored under
 * field number 1. Bytes come in through the static parse methods, which reach PARSER, whose
 * parsePartialFrom runs the private stream-reading constructor. Values go out through the writer
 * method a and through getSerializedSize, and both skip a zero value. The nested Builder keeps its
 * own copy of value, and buildPartial copies it into a new message, so later builder calls do not
 * alter a built message. DEFAULT_INSTANCE, with value 0, is where newBuilder starts and is the
 * shortcut case in the typed mergeFrom.
 */
package com.hubspot.content;

import java.io.IOException;
import java.io.InputStream;

/**
 * Value message class
 */
public final class ValueMessage extends bk implements ec {
    /**
     * Called only by Builder.buildPartial, which assigns value on the new message right after this
     * returns.
     */
    private ValueMessage(bk.a<?> builder) {
        super(builder);
    }

    /**
     * Sets value to 0 explicitly, and the parsing constructor calls this first, so a parsed
     * message that lacks field 1 keeps 0.
     */
    private ValueMessage() {
        value = 0;
    }

    @Override
    public final eg q() {
        return eg.vr();
    }

    /**
     * Reads tags until tag 0 (end of input) or until skipField returns false. Tag 8 is field 1
     * with varint wire type, since (1 << 3) | 0 = 8, so it fills value, and every other tag is
     * skipped. For example, the bytes 08 2A give tag 8 and then 42, which leaves value at 42.
     */
    private ValueMessage(ab in, ay extensionRegistry) throws br {
        this();
        int unused = 0;
        try {
            boolean done = false;
            while (!done) {
                int tag = in.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8: {
                        value = in.readUInt32();
                        break;
                    }
                    // Unrecognised fields are passed over and not stored on the message, so
                    // writing it back emits only field 1.
                    default: {
                        if (!in.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (br e) {
            throw e.j(this);
        } catch (IOException e) {
            throw new br(e).j(this);
        } finally {
            makeExtensionsImmutable();
        }
    }

    public static final ae.a getDescriptor() {
        return ep.qD;
    }

    @Override
    protected bk.h s() {
        return ep.qE
                .b(ValueMessage.class, Builder.class);
    }

    /**
     * Field number of value on the wire, and also one of the terms mixed into hashCode.
     */
    public static final int VALUE_FIELD_NUMBER = 1;

    private int value;

    @Override
    public int getValue() {
        return value;
    }

    /**
     * -1 means not yet computed. isInitialized stores 1 on its first call because no field is
     * checked.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Reads the cache once into a local, returns early on 1 or 0, and otherwise records 1 and
     * returns true.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes field 1 only when value is non-zero, so a message holding 0 serialises to zero bytes.
     * getSerializedSize must apply the same test so its count matches what is written.
     */
    @Override
    public void a(ac output)
            throws IOException {
        if (value != 0) {
            output.writeUInt32(1, value);
        }
    }

    /**
     * Any o_2 other than -1 is returned as the cached size, which stays valid because value does
     * not change after construction. For value 300, computeUInt32Size gives 1 tag byte plus 2
     * varint bytes, which is 3.
     */
    @Override
    public int getSerializedSize() {
        int size = o_2;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (value != 0) {
            size += ac.computeUInt32Size(1, value);
        }
        o_2 = size;
        return size;
    }

    /**
     * Two ValueMessage instances are equal when their value fields match, and any other object
     * type is handed to the superclass equals.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ValueMessage)) {
            return super.equals(obj);
        }
        ValueMessage other = (ValueMessage) obj;

        boolean result = true;
        result = result && (getValue()
                == other.getValue());
        return result;
    }

    private static final long serialVersionUID = 0L;

    /**
     * The result is cached in p, where 0 means not yet computed. It mixes the hash of M(), the
     * field number 1, value and hw.hashCode() in that order, each step with its own prime
     * multiplier.
     */
    @Override
    public int hashCode() {
        if (p != 0) {
            return p;
        }
        int hash = 41;
        hash = (19 * hash) + M().hashCode();
        hash = (37 * hash) + VALUE_FIELD_NUMBER;
        hash = (53 * hash) + getValue();
        hash = (29 * hash) + hw.hashCode();
        p = hash;
        return hash;
    }

    /**
     * Each parse overload hands its input to PARSER, either directly or through inherited helpers,
     * and the variants that take extensionRegistry forward that registry unchanged.
     */
    public static ValueMessage parseFromCodedInput(
            y data) throws br {
        return PARSER.i(data);
    }

    public static ValueMessage parseFromCodedInput(
            y data,
            ay extensionRegistry)
            throws br {
        return PARSER.h(data, extensionRegistry);
    }

    public static ValueMessage parseFromBytes(byte[] data)
            throws br {
        return PARSER.parseFrom(data);
    }

    public static ValueMessage parseFromBytes(
            byte[] data,
            ay extensionRegistry)
            throws br {
        return PARSER.h(data, extensionRegistry);
    }

    public static ValueMessage parseFromStream(InputStream input)
            throws IOException {
        return a(PARSER, input);
    }

    public static ValueMessage parseFromStream(
            InputStream input,
            ay extensionRegistry)
            throws IOException {
        return a(PARSER, input, extensionRegistry);
    }

    public static ValueMessage parseDelimitedFromStream(InputStream input)
            throws IOException {
        return b(PARSER, input);
    }

    public static ValueMessage parseDelimitedFromStream(
            InputStream input,
            ay extensionRegistry)
            throws IOException {
        return b(PARSER, input, extensionRegistry);
    }

    public static ValueMessage parseFromCodedInput(ab input)
            throws IOException {
        return a(PARSER, input);
    }

    public static ValueMessage parseFromCodedInput(
            ab input,
            ay extensionRegistry)
            throws IOException {
        return a(PARSER, input, extensionRegistry);
    }

    public Builder toBuilderCopy() {
        return newBuilder();
    }

    /**
     * Starts from DEFAULT_INSTANCE, for which toBuilderInternal returns an empty Builder without
     * merging anything.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilderInternal();
    }

    /**
     * Gives a builder holding the prototype's value. A prototype with value 0 leaves the builder
     * at 0, because mergeFrom skips zero.
     */
    public static Builder newBuilder(ValueMessage prototype) {
        return DEFAULT_INSTANCE.toBuilderInternal().mergeFrom(prototype);
    }

    /**
     * The default instance yields a fresh Builder, and any other message is merged in so that the
     * builder starts with its value.
     */
    public Builder toBuilderInternal() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Creates a Builder tied to parent. The override b forwards here.
     */
    protected Builder newBuilderWithParent(bk.b parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    @Override
    protected cd.a b(bk.b parent) {
        return newBuilderWithParent(parent);
    }

    /**
     * A mutable counterpart with its own value field. The one- and two-letter overrides near the
     * end forward to the named methods declared here.
     */
    public static final class Builder extends
            bk.a
            implements ec {
        public static final ae.a getDescriptor() {
            return ep.qD;
        }

        @Override
        protected bk.h s() {
            return ep.qE
                    .b(
                            ValueMessage.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(bk.b parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (alwaysUseFieldBuilders) {
            }
        }

        /**
         * super.S() is needed here, because this class's own S() calls clear(), so calling S()
         * without super would recurse with no end.
         */
        public Builder clear() {
            super.S();
            value = 0;
            return this;
        }

        @Override
        public ae.a M() {
            return ep.qD;
        }

        public ValueMessage getDefaultValue() {
            return ValueMessage.getDefaultInstance();
        }

        /**
         * Differs from buildPartial only by the isInitialized check on the result.
         */
        public ValueMessage build() {
            ValueMessage result = buildPartial();
            if (!result.isInitialized()) {
                throw b((cd) result);
            }
            return result;
        }

        /**
         * Copies value into a new message on each call, so later setValue calls on this builder
         * leave earlier results unchanged. onBuilt runs after the copy.
         */
        public ValueMessage buildPartial() {
            ValueMessage result = new ValueMessage(this);
            result.value = value;
            onBuilt();
            return result;
        }

        public Builder cloneBuilder() {
            return (Builder) super.T();
        }

        public Builder setField(
                ae.f field,
                Object value) {
            return (Builder) super.d(field, value);
        }

        public Builder clearField(
                ae.f field) {
            return (Builder) super.c(field);
        }

        public Builder clearOneof(
                ae.j oneof) {
            return (Builder) super.f(oneof);
        }

        public Builder setRepeatedField(
                ae.f field,
                int index, Object value) {
            return (Builder) super.b(field, index, value);
        }

        public Builder addRepeatedField(
                ae.f field,
                Object value) {
            return (Builder) super.c(field, value);
        }

        /**
         * A ValueMessage goes to the typed merge below, and any other message is merged through
         * the superclass method a.
         */
        public Builder mergeFrom(cd other) {
            if (other instanceof ValueMessage) {
                return mergeFrom((ValueMessage) other);
            } else {
                super.a(other);
                return this;
            }
        }

        /**
         * Returns at once for the default instance and copies value only when it is non-zero, so a
         * value of 0 never overwrites. For example, a builder at 5 merged with value 0 stays at 5,
         * and merged with 7 it becomes 7.
         */
        public Builder mergeFrom(ValueMessage other) {
            if (other == ValueMessage.getDefaultInstance()) {
                return this;
            }
            if (other.getValue() != 0) {
                setValue(other.getValue());
            }
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * On a br failure, parsedMessage is taken from e.qL(), and when that is not null it is
         * merged in the finally block before e.qM() is thrown. On success the parsed message is
         * merged the same way.
         */
        public Builder mergeFrom(
                ab input,
                ay extensionRegistry)
                throws IOException {
            ValueMessage parsedMessage = null;
            try {
                parsedMessage = (ValueMessage) PARSER.i(input, extensionRegistry);
            } catch (br e) {
                parsedMessage = (ValueMessage) e.qL();
                throw e.qM();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Independent of any built message. 0 is the value that mergeFrom skips and that the
         * message writer leaves off the wire.
         */
        private int value;

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Stores any int, including 0, and calls onChanged. Unlike mergeFrom, it does not skip
         * zero.
         */
        public Builder setValue(int value) {

            this.value = value;
            onChanged();
            return this;
        }

        public Builder clearValue() {

            value = 0;
            onChanged();
            return this;
        }

        /**
         * Both this and mergeUnknownFields return this without storing unknownFields, so the
         * builder holds no unknown fields.
         */
        public final Builder setUnknownFields(
                final eg unknownFields) {
            return this;
        }

        public final Builder mergeUnknownFields(
                final eg unknownFields) {
            return this;
        }

        /**
         * From here on, each override adapts an inherited short-named abstract method to one named
         * method above and returns that method's result.
         */
        @Override
        public bk.a e(eg unknownFields) {
            return mergeUnknownFields(unknownFields);
        }

        @Override
        public bk.a f(eg unknownFields) {
            return setUnknownFields(unknownFields);
        }

        @Override
        public bk.a c(ae.f field, Object value) {
            return addRepeatedField(field, value);
        }

        @Override
        public bk.a b(ae.f field, int index, Object value) {
            return setRepeatedField(field, index, value);
        }

        @Override
        public bk.a f(ae.j oneof) {
            return clearOneof(oneof);
        }

        @Override
        public bk.a c(ae.f field) {
            return clearField(field);
        }

        @Override
        public bk.a d(ae.f field, Object value) {
            return setField(field, value);
        }

        @Override
        public bk.a S() {
            return clear();
        }

        @Override
        public bk.a T() {
            return cloneBuilder();
        }

        @Override
        public com.hubspot.content.h.a a(eg unknownFields) {
            return mergeUnknownFields(unknownFields);
        }

        @Override
        public com.hubspot.content.h.a a(ab input, ay extensionRegistry) throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        @Override
        public com.hubspot.content.h.a a(cd other) {
            return mergeFrom(other);
        }

        @Override
        public com.hubspot.content.h.a i() {
            return clear();
        }

        @Override
        public com.hubspot.content.h.a c(ae.j oneof) {
            return clearOneof(oneof);
        }

        @Override
        public com.hubspot.content.h.a h() {
            return cloneBuilder();
        }

        @Override
        public cd.a b(eg unknownFields) {
            return mergeUnknownFields(unknownFields);
        }

        @Override
        public cd.a g(eg unknownFields) {
            return setUnknownFields(unknownFields);
        }

        @Override
        public cd.a e(ae.f field, Object value) {
            return addRepeatedField(field, value);
        }

        @Override
        public cd.a c(ae.f field, int index, Object value) {
            return setRepeatedField(field, index, value);
        }

        @Override
        public cd.a d(ae.j oneof) {
            return clearOneof(oneof);
        }

        @Override
        public cd.a d(ae.f field) {
            return clearField(field);
        }

        @Override
        public cd.a f(ae.f field, Object value) {
            return setField(field, value);
        }

        @Override
        public cd.a d(ab input, ay extensionRegistry) throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        @Override
        public cd.a m() {
            return cloneBuilder();
        }

        /**
         * U and W return buildPartial, while V and X return build, so the two pairs differ in
         * whether the isInitialized check runs.
         */
        @Override
        public cd U() {
            return buildPartial();
        }

        @Override
        public cd V() {
            return build();
        }

        @Override
        public cd.a c(cd other) {
            return mergeFrom(other);
        }

        @Override
        public cd.a n() {
            return clear();
        }

        @Override
        public ce.a c(ab input, ay extensionRegistry) throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        @Override
        public ce.a k() {
            return cloneBuilder();
        }

        @Override
        public ce W() {
            return buildPartial();
        }

        @Override
        public ce X() {
            return build();
        }

        @Override
        public ce.a l() {
            return clear();
        }

        @Override
        public ce H() {
            return getDefaultValue();
        }

        @Override
        public cd I() {
            return getDefaultValue();
        }

        @Override
        public com.hubspot.content.i.a b(ab input, ay extensionRegistry) throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        @Override
        public com.hubspot.content.i.a j() {
            return cloneBuilder();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return cloneBuilder();
        }
    }


    /**
     * The shared value-0 message used as the builder starting point, as the identity shortcut in
     * the typed mergeFrom, and as the getDefaultValue result.
     */
    private static final ValueMessage DEFAULT_INSTANCE = new ValueMessage();

    public static ValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Anonymous parser whose parsePartialFrom runs the stream-reading constructor. Its override i
     * forwards there, so the static parse helpers and Builder.mergeFrom all reach that
     * constructor.
     */
    private static final cs<ValueMessage>
            PARSER = new com.hubspot.content.j() {
        public ValueMessage parsePartialFrom(
                ab input,
                ay extensionRegistry)
                throws br {
            return new ValueMessage(input, extensionRegistry);
        }

        @Override
        public Object i(ab input, ay extensionRegistry) throws br {
            return parsePartialFrom(input, extensionRegistry);
        }
    };

    public static cs<ValueMessage> parser() {
        return PARSER;
    }

    @Override
    public cs<ValueMessage> B() {
        return PARSER;
    }

    public ValueMessage getDefaultValue() {
        return DEFAULT_INSTANCE;
    }

    /**
     * D and F forward to toBuilderInternal, while E and G forward to toBuilderCopy.
     */
    @Override
    public cd.a D() {
        return toBuilderInternal();
    }

    @Override
    public cd.a E() {
        return toBuilderCopy();
    }

    @Override
    public ce.a F() {
        return toBuilderInternal();
    }

    @Override
    public ce.a G() {
        return toBuilderCopy();
    }

    @Override
    public ce H() {
        return getDefaultValue();
    }

    @Override
    public cd I() {
        return getDefaultValue();
    }
}
