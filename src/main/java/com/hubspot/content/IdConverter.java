package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.collect.Multimap;
import com.google.common.primitives.UnsignedBytes;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Comparator;
import java.util.UUID;

/**
 * Static helpers for converting UUIDs to and from bytes and protos, and for building record keys.
 */
public final class IdConverter {

    /**
     * A UUID is two longs, so it takes 16 bytes.
     */
    public static final int UUID_BYTE_LENGTH = 16;

    public static boolean isValidUuid(String uuidString) {
        if (Strings.isNullOrEmpty(uuidString)) {
            return false;
        }

        try {
            UUID.fromString(uuidString);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Constructs a UUID from a series of bytes.
     * @param bytes the series of bytes. The array should be exactly offset+16 bytes long.
     * @param offset the offset into the byte array to start. This method only looks at the next 16 bytes after and
     *               including the offset.
     * @return the built UUID.
     */
    public static UUID uuidFromBytes(byte[] bytes, int offset) {
        // The assert runs only with -ea. Without it, this method does no length check.
        assert (bytes.length - offset == UUID_BYTE_LENGTH);
        long most = ByteUtils.toLong(bytes, offset);
        // Reads the most significant half first, the same order uuidToBytes writes.
        long least = ByteUtils.toLong(bytes, offset + ByteUtils.SIZEOF_LONG);
        return new UUID(most, least);
    }

    public static byte[] uuidStringToBytes(String uuidString) {
        return uuidToBytes(UUID.fromString(uuidString));
    }

    public static byte[] uuidToBytes(UUID uuid) {
        // ByteBuffer is big-endian by default. Most bits 0x0102030405060708 become bytes 01..08 at
        // the start of the array.
        ByteBuffer b = ByteBuffer.allocate(UUID_BYTE_LENGTH);
        b.putLong(uuid.getMostSignificantBits())
         .putLong(uuid.getLeastSignificantBits());
        return b.array();
    }

    public static EventProtos.UuidProto toProto(UUID uuid) {
        return EventProtos.UuidProto.newBuilder()
                                   .setLeastSignificantBits(uuid.getLeastSignificantBits())
                                   .setMostSignificantBits(uuid.getMostSignificantBits())
                                   .build();
    }

    public static UUID fromProto(EventProtos.UuidProto protoUuid) {
        return new UUID(protoUuid.getMostSignificantBits(), protoUuid.getLeastSignificantBits());
    }

    /**
     * Compare UUIDs as unsigned big-endian bytes: the most significant bits first, and if they are the same,
     * the least significant.
     */
    public static int compareUuids(UUID thisUuid, UUID thatUuid) {
        // UUID.compareTo compares signed longs, so most bits 0x80... sort before 0x00... there.
        // This unsigned byte comparison puts them after, matching byte-wise key order.
        final byte[] thisBytes = uuidToBytes(thisUuid);
        final byte[] thatBytes = uuidToBytes(thatUuid);
        return UnsignedBytes.lexicographicalComparator().compare(thisBytes, thatBytes);
    }

    /**
     * Every comparison allocates two 16-byte arrays.
     */
    public static final Comparator<UUID> UUID_COMPARATOR = new Comparator<UUID>() {

        @Override
        public int compare(UUID thisUuid, UUID thatUuid) {
            return IdConverter.compareUuids(thisUuid, thatUuid);
        }
    };

    /**
     * Gets the first value of a key in a multimap, null if the key is not in the map
     *
     * @param map a multimap
     * @param key a map key
     * @return the first value of the key, or null if the key is not in the map, or the key has an empty set of values
     */
    public static String firstValue(Multimap<String, String> map, String key) {
        if (map.containsKey(key)) {
            Collection<String> values = map.get(key);
            if (!values.isEmpty()) {
                // "First" means the multimap's iteration order for this key.
                return values.iterator().next();
            }
        }
        return null;
    }

    public static String firstValueOrDefault(Multimap<String, String> map, String key, String defaultValue) {
        // Guava's firstNonNull throws NullPointerException when both are null, so defaultValue
        // must be non-null whenever the key may be absent.
        return Objects.firstNonNull(firstValue(map, key), defaultValue);
    }

    /**
     * Returns the built {@link EventProtos.BounceEvent}
     * record key for a given {@link EventProtos.EmailEvent}.
     * @param email the record key is built from.
     * @return the built record key.
     */
    public static EventProtos.BounceEvent toRecordKey(EventProtos.EmailEvent email) {
        return buildRecord(email.getId(), email.getCreated());
    }

    /**
     * Constructs a {@link EventProtos.BounceEvent} record key
     * from a 'created' timestamp and an email event 'id'.
     * Note: 'id' should be UUID compatible String.
     * @param id UUID compatible String.
     * @param created the 'created' timestamp.
     * @return the built record key.
     */
    public static EventProtos.BounceEvent buildRecord(String id, long created) {
        return EventProtos.BounceEvent.newBuilder()
                                     .setUuid(toProto(UUID.fromString(id)))
                                     .setCreated(created)
                                     .build();
    }

    public static EventProtos.BounceEvent buildRecordFromBits(long mostBits, long leastBits, long created) {
        return EventProtos.BounceEvent.newBuilder()
                                     .setUuid(toProto(new UUID(mostBits, leastBits)))
                                     .setCreated(created)
                                     .build();
    }

    /**
     * Returns a String representation of a given {@link EventProtos.BounceEvent}
     * record key, or "null" if it is null.
     *
     * @param record the record key to describe.
     * @return the described record key.
     */
    public static String describeRecord(EventProtos.BounceEvent record) {
        if (record == null) {
            return "null";
        }

        return formatRecord(record.getCreated(),
                            IdConverter.fromProto(record.getUuid()).toString());
    }

    /**
     * Formats a (created, id) pair of a record key.
     *
     * @param created the 'created' timestamp.
     * @param id the id.
     *
     * @return the formatted record message.
     */
    public static String formatRecord(long created, String id) {
        // For example, (1500, "x") gives "{ created: 1500, id: x }".
        return String.format("{ created: %s, id: %s }", created, id);
    }

    /**
     * Splits the indicated string into chunks so that each line, including its
     * indent, is at most <code>MAX_VALUE_LENGTH</code> characters long; words
     * may be split.
     * <p>
     * The line separator is "\r\n".
     * </p>
     * Lines after the first line will be indented by <code>CONTINUATION_INDENT</code>.
     * The result is trimmed.
     *
     * @param value to chunk.
     * @param indent is the indent for the first line.
     */
    public static String wrapLines(String value, int indent) {
        // Support indent for first line.
        int currentIndent = indent;
        // With indent 10, the first chunk holds 54 characters and later chunks hold 56 (64 - 8).
        // Each chunk is followed by CRLF plus 8 spaces, which form the next line's indent. The
        // final trim drops the last separator. An empty value gives "". An indent above 64 makes
        // substring throw, and exactly 64 gives an empty first line.
        StringBuilder str = new StringBuilder();
        for (int index = 0; index < value.length();) {
            String line = value.substring(index,
                                          Math.min(value.length(),
                                          index + (MAX_VALUE_LENGTH - currentIndent)));

            index += line.length();

            currentIndent = CONTINUATION_INDENT;
            str.append(line).append(NEW_LINE);
        }

        return str.toString().trim();
    }

    private static final int    MAX_VALUE_LENGTH    = 64;
    private static final int    CONTINUATION_INDENT = 8;
    private static final String NEW_LINE            = "\r\n" + Strings.repeat(" ", CONTINUATION_INDENT);

    private IdConverter() { }
}
