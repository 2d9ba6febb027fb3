/*
 * Holds an event's name, object id and timestamp, with EventRecordBuilder as the mutable
 * implementation whose setters return the builder for chaining. Jackson leaves null fields out
 * when writing and ignores unknown properties when reading.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL) @JsonIgnoreProperties(ignoreUnknown = true) public interface EventRecord extends BuilderSource<EventRecord.EventRecordBuilder> {

  public String getName();

  public long getObjectId();

  public long getTimestamp();

  public class EventRecordBuilder extends EqualityBuilderBase<EventRecord, EventRecordBuilder> implements EventRecord{

    /**
     * Stays null until set, and is then left out of JSON output.
     */
    private String name;
    private long objectId;
    private long timestamp;

    @Override
    public String getName() {
      return name;
    }

    public EventRecordBuilder setName(String name) {
      this.name = name;
      return this;
    }

    @Override
    public long getObjectId() {
      return objectId;
    }

    public EventRecordBuilder setObjectId(long objectId) {
      this.objectId = objectId;
      return this;
    }

    @Override
    public long getTimestamp() {
      return timestamp;
    }

    public EventRecordBuilder setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }
  }
}
