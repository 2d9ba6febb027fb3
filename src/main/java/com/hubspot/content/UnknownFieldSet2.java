package com.hubspot.content;

import java.io.IOException;
import java.util.Arrays;

/**
 * Holds unknown fields as parallel arrays, tags[i] paired with values[i]. Only the first count
 * slots are in use, and fields keep the order in which they were added.
 */
public final class UnknownFieldSet2 {

    private static final int DEFAULT_CAPACITY = 8;

    /**
     * A shared empty set with zero capacity. Because it is immutable, any add or merge on it
     * throws UnsupportedOperationException.
     */
    private static final UnknownFieldSet2 DEFAULT_INSTANCE = new UnknownFieldSet2(
            0, new int[0], new Object[0], false/* isMutable */);

    /** Get an empty {@code UnknownFieldSet2}. */
    public static UnknownFieldSet2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns a fresh mutable set with room for DEFAULT_CAPACITY fields before it has to grow.
     */
    static UnknownFieldSet2 newInstance() {
        return new UnknownFieldSet2();
    }

    /** Returns a new mutable set holding the fields of {@code a} followed by those of {@code b}. */
    static UnknownFieldSet2 concat(UnknownFieldSet2 a, UnknownFieldSet2 b) {
        // For example, a with 2 fields and b with 3 gives count 5, with b's fields at indices 2 to
        // 4. The arrays are new, but nested values are shared references.
        final int count = a.count + b.count;
        final int[] tags = Arrays.copyOf(a.tags, count);
        System.arraycopy(b.tags, 0, tags, a.count, b.count);
        final Object[] objects = Arrays.copyOf(a.values, count);
        System.arraycopy(b.values, 0, objects, a.count, b.count);
        return new UnknownFieldSet2(count, tags, objects, true /* isMutable */);
    }

    /** The number of elements in the set. */
    private int count;
    /** The tag (field number and wire type) of each element. */
    private int[] tags;
    /**
     * Boxed primitives will be used for VARINT, FIXED32, and FIXED64 elements while a ByteString2
     * will be used for LENGTH_DELIMITED fields and a UnknownFieldSet2 for START_GROUP /
     * END_GROUP pairs.
     */
    private Object[] values;
    private boolean isMutable;
    /**
     * A value of -1 means the size has not been computed yet.
     */
    private int memoizedSerializedSize = -1;

    private UnknownFieldSet2() {
        this(0, new int[DEFAULT_CAPACITY], new Object[DEFAULT_CAPACITY], true /* isMutable */);
    }

    private UnknownFieldSet2(int count, int[] tags, Object[] values, boolean isMutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.isMutable = isMutable;
    }

    /**
     * Mark this set as immutable. Further attempts to change it
     * would result in {@link UnsupportedOperationException} being thrown.
     */
    public void makeImmutable() {
        isMutable = false;
    }

    void checkMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    /** Serializes the set and writes it to {@code output}. */
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in stored order. A group is written as a start tag, then its nested
        // fields, then an end tag with the same field number.
        for (int i = 0; i < count; i++) {
            final int tag = tags[i];
            final int fieldNumber = FieldTags.getTagFieldNumber(tag);
            switch (FieldTags.getWireType(tag)) {
                case 0: // varint
                    // Varints are stored as Long, so writing them as uint64 gives back the same 64
                    // bits that readInt64 read.
                    output.writeUInt64(fieldNumber, (long) values[i]);
                    break;
                case 5: // fixed32
                    output.writeFixed32(fieldNumber, (int) values[i]);
                    break;
                case 1: // fixed64
                    output.writeFixed64(fieldNumber, (long) values[i]);
                    break;
                case 2: // length delimited
                    output.writeBytes(fieldNumber, (ByteString2) values[i]);
                    break;
                case 3: // start group, closed by an end group tag (4)
                    output.writeTag(fieldNumber, 3);
                    ((UnknownFieldSet2) values[i]).writeTo(output);
                    output.writeTag(fieldNumber, 4);
                    break;
                default:
                    // Wire type 4 never reaches here, because mergeField stores no end-group
                    // entries.
                    throw ProtocolParseException.invalidWireType();
            }
        }
    }

    /** Get the number of bytes required to encode this set. */
    public int getSerializedSize() {
        // The cached size is returned as is, so later adds do not change it.
        int result = memoizedSerializedSize;
        if (result != -1) {
            return result;
        }

        result = 0;
        for (int i = 0; i < count; i++) {
            final int tag = tags[i];
            final int fieldNumber = FieldTags.getTagFieldNumber(tag);
            switch (FieldTags.getWireType(tag)) {
                case 0: // varint
                    result += CodedOutputStream.computeUInt64Size(fieldNumber, (long) values[i]);
                    break;
                case 5: // fixed32
                    result += CodedOutputStream.computeFixed32Size(fieldNumber, (int) values[i]);
                    break;
                case 1: // fixed64
                    result += CodedOutputStream.computeFixed64Size(fieldNumber, (long) values[i]);
                    break;
                case 2: // length delimited
                    result += CodedOutputStream.computeBytesSize(fieldNumber, (ByteString2) values[i]);
                    break;
                case 3: // start group plus matching end group tag
                    // A group's tag is counted twice, once for the start tag and once for the
                    // matching end tag.
                    result += CodedOutputStream.computeTagSize(fieldNumber) * 2
                            + ((UnknownFieldSet2) values[i]).getSerializedSize();
                    break;
                default:
                    // This method cannot throw IOException, so the parse exception is wrapped as
                    // the cause.
                    throw new IllegalStateException(ProtocolParseException.invalidWireType());
            }
        }
        memoizedSerializedSize = result;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof UnknownFieldSet2)) {
            return false;
        }

        final UnknownFieldSet2 other = (UnknownFieldSet2) obj;
        return count == other.count
                && Arrays.equals(Arrays.copyOf(tags, count), Arrays.copyOf(other.tags, other.count))
                && Arrays.deepEquals(Arrays.copyOf(values, count), Arrays.copyOf(other.values, other.count));
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + count;
        hash = 31 * hash + Arrays.hashCode(Arrays.copyOf(tags, count));
        hash = 31 * hash + Arrays.deepHashCode(Arrays.copyOf(values, count));
        return hash;
    }

    /**
     * Only the field number is printed for each field; the wire type is dropped.
     */
    final void printTo(StringBuilder builder, int indent) {
        for (int i = 0; i < count; i++) {
            int fieldNumber = FieldTags.getTagFieldNumber(tags[i]);
            ProtoTextPrinter.print(builder, indent, String.valueOf(fieldNumber), values[i]);
        }
    }

    /**
     * Grows the arrays before writing, so index count is always within bounds.
     */
    private void storeField(int tag, Object value) {
        ensureCapacity();
        tags[count] = tag;
        values[count] = value;
        count++;
    }

    /**
     * Grows only when full. Below 4 fields it adds 8 slots, otherwise half the count: 8 becomes
     * 12, then 18. A set from concat is exactly full, so the next add grows it.
     */
    private void ensureCapacity() {
        if (count == tags.length) {

            final int increment = count < DEFAULT_CAPACITY / 2
                    ? DEFAULT_CAPACITY /* default to DEFAULT_CAPACITY if very small */
                    : count >> 1; /* otherwise grow by half */
            final int size = count + increment;

            tags = Arrays.copyOf(tags, size);
            values = Arrays.copyOf(values, size);
        }
    }

    /**
     * Returns false only on an end-group tag, which tells mergeFrom to stop. Every other known
     * wire type stores exactly one field.
     */
    boolean mergeField(int tag, CodedInputStream input) throws IOException {
        checkMutable();
        final int fieldNumber = FieldTags.getTagFieldNumber(tag);
        switch (FieldTags.getWireType(tag)) {
            case 0: // varint
                storeField(tag, input.readInt64());
                return true;
            case 5: // fixed32
                storeField(tag, input.readFixed32());
                return true;
            case 1: // fixed64
                storeField(tag, input.readFixed64());
                return true;
            case 2: // length delimited
                storeField(tag, input.readBytes());
                return true;
            case 3: // start group
                // The nested set reads until it meets an end-group tag. That tag must then be the
                // end group for this same field number.
                final UnknownFieldSet2 subGroup = newInstance();
                subGroup.mergeFrom(input);
                input.checkLastTagWas(
                        FieldTags.makeTag(fieldNumber, 4));
                storeField(tag, subGroup);
                return true;
            case 4: // end group
                return false;
            default:
                throw ProtocolParseException.invalidWireType();
        }
    }

    UnknownFieldSet2 addVarint(int fieldNumber, int value) {
        checkMutable();
        // Field number zero cannot be encoded as a valid tag, so it is rejected before anything is
        // stored.
        if (fieldNumber == 0) {
            throw new IllegalArgumentException("Zero is not a valid field number.");
        }
        // The int is sign-extended, so -1 is stored as the long -1 rather than 4294967295.
        storeField(FieldTags.makeTag(fieldNumber, 0), (long) value);
        return this;
    }

    UnknownFieldSet2 addLengthDelimited(int fieldNumber, ByteString2 value) {
        checkMutable();
        if (fieldNumber == 0) {
            throw new IllegalArgumentException("Zero is not a valid field number.");
        }
        storeField(FieldTags.makeTag(fieldNumber, 2), value);
        return this;
    }

    /** Reads fields from the input into this set until a zero tag or an end group tag. */
    private UnknownFieldSet2 mergeFrom(CodedInputStream input) throws IOException {
        // The loop stops at tag 0, the end of input, or at an end-group tag. The last tag read is
        // left for checkLastTagWas to verify.
        int tag;
        do {
            tag = input.readTag();
        } while (tag != 0 && mergeField(tag, input));
        return this;
    }
}
