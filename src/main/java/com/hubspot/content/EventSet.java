/*
 * Collects event records, each an event type code, count, timestamp and optional range end, in a
 * hash set that also serves as the Set view, and round-trips them as a compressed EventBatch
 * protobuf. Because it is a set, adding a record equal in every field to one already held leaves a
 * single copy rather than summing the counts.
 */
package com.hubspot.content;

import com.google.common.collect.ForwardingSet;
import com.google.common.collect.Sets;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.hubspot.content.EventProtos.EventBatch;
import com.hubspot.content.EventProtos.EventRecord;

import java.util.Set;

public class EventSet extends ForwardingSet<EventRecord> {
  private final Set<EventRecord> events;

  public EventSet() {
    this.events = Sets.newHashSet();
  }

  private EventSet(Set<EventRecord> events) {
    this.events = events;
  }

  public void addEvent(EventType eventType, int count, long timestamp) {
    events.add(EventRecord.newBuilder()
        .setEventType(eventType.getCode())
        .setCount(count)
        .setTimestamp(timestamp)
        .build());
  }

  public void addEventWithRange(EventType eventType, int count, long timestamp, long rangeEnd) {
    events.add(EventRecord.newBuilder()
        .setEventType(eventType.getCode())
        .setCount(count)
        .setTimestamp(timestamp)
        .setRangeEnd(rangeEnd)
        .build());
  }

  @Override
  protected Set<EventRecord> delegate() {
    return events;
  }

  /**
   * Records are written in hash-set iteration order, which is unspecified, so batch order carries
   * no meaning.
   */
  public ByteString toCompressedByteString() {
    return ByteString.copyFrom(Compression2.compress(EventBatch.newBuilder()
            .addAllEvents(events)
            .build()
            .toByteArray()));
  }

  public static EventSet fromCompressedByteString(ByteString input)
      throws InvalidProtocolBufferException {
    // A corrupt batch throws InvalidProtocolBufferException; the records land in a new mutable
    // hash set, so duplicates in the batch collapse.
    return new EventSet(Sets.newHashSet(EventBatch.parseFrom(Compression2.decompress(input.toByteArray()))
        .getEventsList()));
  }

}
