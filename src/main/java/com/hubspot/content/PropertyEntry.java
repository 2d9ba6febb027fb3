/*
 * Holds every version of one named property, taking the head of the version list as the latest and
 * copying its value, timestamp, source and source id into flat fields. CounterApi.Counters builds
 * one per property name from an already sorted list, so "latest" is whatever that sort puts first.
 * Jackson can instead fill it through the no-argument constructor and setters, and neighborsAt
 * scans the versions in list order.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Enums;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.hubspot.content.PropertyProtos.ImportSource;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.List;

import javax.annotation.Nullable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyEntry {
  private String value;
  private long timestamp;
  private ImportSource source;
  private String sourceId;
  private List<PropertyValue> versions;
  @JsonIgnore
  private PropertyValue latest;

  /**
   * The list must be non-empty. Source and sourceId are copied only when set on the head version
   * and otherwise stay null.
   */
  public PropertyEntry(List<PropertyValue> versions) {
    Preconditions2.checkArgument(versions.size() > 0);
    this.latest = versions.get(0);
    this.value = latest.getValue();
    this.timestamp = latest.getTimestamp();
    if (latest.hasSource()) {
      this.source = latest.getSource();
    }
    if (latest.hasSourceId()) {
      this.sourceId = latest.getSourceId();
    }

    this.versions = versions;
  }

  public PropertyEntry() {
  }

  public PropertyValue getLatest() {
    return latest;
  }

  /**
   * Expects versions in newest-first order and needs them set. The first version whose timestamp
   * is at or before the given one becomes previous, and next is the version just before it in the
   * list. For timestamps [30, 20, 10] and 25, next is 30 and previous is 20. For 5, previous is
   * absent and next is 10. For 40, previous is 30 and next is absent.
   */
  public VersionNeighbors neighborsAt(long timestamp) {
    Optional<PropertyValue> previous = Optional.absent();
    Optional<PropertyValue> next = Optional.absent();

    for (PropertyValue version : versions) {
      if (timestamp >= version.getTimestamp()) {
        previous = Optional.of(version);
        break;
      }

      next = Optional.of(version);
    }

    return new VersionNeighbors(previous, next);
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setSource(String source) {
    if (source != null) {
      // A name that is not an ImportSource constant sets source to null. A null argument leaves
      // the current source unchanged.
      this.source = Enums.getIfPresent(ImportSource.class, source).orNull();
    }
  }

  @Nullable
  public ImportSource getSource() {
    return source;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  public String getSourceId() {
    return sourceId;
  }

  /**
   * Only latest and the list change here. Value, timestamp, source and sourceId keep what they
   * held before.
   */
  public void setVersions(List<PropertyValue> versions) {
    Preconditions2.checkArgument(versions.size() > 0);
    this.latest = versions.get(0);
    this.versions = versions;
  }

  public List<PropertyValue> getVersions() {
    return versions;
  }

  public class VersionNeighbors {
    private final Optional<PropertyValue> previous;
    private final Optional<PropertyValue> next;

    VersionNeighbors(Optional<PropertyValue> previous, Optional<PropertyValue> next) {
      this.previous = previous;
      this.next = next;
    }

    public boolean hasPrevious() {
      return previous.isPresent();
    }

    public boolean hasNext() {
      return next.isPresent();
    }

    public Optional<PropertyValue> getPrevious() {
      return previous;
    }

    public Optional<PropertyValue> getNext() {
      return next;
    }
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(source, sourceId, timestamp, value, versions);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null) {
      return false;
    }

    // Comparing exact classes keeps subclasses from equalling a PropertyEntry. Latest is not
    // compared, matching the fields used in hashCode.
    if (getClass() != obj.getClass()) {
      return false;
    }

    PropertyEntry other = (PropertyEntry) obj;
    // ImportSource is an enum, so comparing references is enough.
    if (source != other.source) {
      return false;
    }

    if (sourceId == null) {
      if (other.sourceId != null) {
        return false;
      }
    } else if (!sourceId.equals(other.sourceId)) {
      return false;
    }

    if (timestamp != other.timestamp) {
      return false;
    }

    if (value == null) {
      if (other.value != null) {
        return false;
      }
    } else if (!value.equals(other.value)) {
      return false;
    }

    if (versions == null) {
      if (other.versions != null) {
        return false;
      }
    } else if (!versions.equals(other.versions)) {
      return false;
    }

    return true;
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(PropertyEntry.class)
        .add("value", value)
        .add("timestamp", timestamp)
        .add("source", source)
        .add("sourceId", sourceId)
        .add("versions", versions)
        .toString();
  }
}
