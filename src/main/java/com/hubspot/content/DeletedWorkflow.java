/*
 * Holds one deleted-workflow record read from JSON. The constructor fills a missing creation or
 * deletion time string by formatting its millisecond timestamp in UTC in the full date-time style.
 * It chooses the deleter from the cutoff, the serialized workflow proto or the given name. The
 * timestamp getters go the other way: a zero timestamp is recovered by parsing the stored text
 * with a parser built once when the class loads.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Strings;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Collections;
import java.util.Map;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeletedWorkflow {

  private static final Logger LOG = LoggerFactory.getLogger(DeletedWorkflow.class);
  private static final long DELETED_CUTOFF_MILLIS = 1433359800000L;
  private static final DateTimeFormatter FORMATTER = DateTimeFormat.fullDateTime().withZoneUTC();
  private static final DateTimeFormatter PARSER = buildParser();
  private int workflowId;
  private long createdTimestamp;
  private long deletedTimestamp;
  private String createdTime;
  private String deletedTime;
  private String name;
  private String deletedBy;

  @JsonCreator
  public DeletedWorkflow(@JsonProperty("createdTimestamp") long createdTimestamp,
                         @JsonProperty("createdTime") String createdTime,
                         @JsonProperty("deletedTimestamp") long deletedTimestamp,
                         @JsonProperty("deletedTime") String deletedTime,
                         @JsonProperty("name") String name,
                         @JsonProperty("id") int workflowId,
                         @JsonProperty("proto") byte[] proto,
                         @JsonProperty("deletedBy") String deletedBy) {
    this.createdTimestamp = createdTimestamp;
    this.deletedTimestamp = deletedTimestamp;
    this.createdTime = createdTime == null ? FORMATTER.print(createdTimestamp) : createdTime;
    this.deletedTime = deletedTime == null ? FORMATTER.print(deletedTimestamp) : deletedTime;
    this.name = name;
    this.workflowId = workflowId;
    try {
      // Deletions before the cutoff get "unknown" even when a proto or name is given. After it, a
      // parsable proto's author wins over the deletedBy argument, and a null or empty argument
      // also gives "unknown".
      if (deletedTimestamp < DELETED_CUTOFF_MILLIS) {
        this.deletedBy = "unknown";
      } else if (proto != null) {
        ProtoMessages.Workflow workflow = ProtoMessages.Workflow.parseFrom(proto);
        this.deletedBy = workflow.getAuthor();
      } else if (!Strings.isNullOrEmpty(deletedBy)) {
        this.deletedBy = deletedBy;
      } else {
        this.deletedBy = "unknown";
      }
    } catch (InvalidProtocolBufferException e) {
      LOG.error("Exception thrown while parsing proto for deleted workflow", e);
    }
  }

  public long getCreatedTimestamp() {
    return createdTimestamp == 0L ? PARSER.parseMillis(createdTime) : createdTimestamp;
  }

  public long getDeletedTimestamp() {
    return deletedTimestamp == 0L ? PARSER.parseMillis(deletedTime) : deletedTimestamp;
  }

  /**
   * Splits the default locale's full date-time pattern around its run of z letters and keeps the
   * text before and after it. The zone run becomes a name lookup that maps only UTC's long name
   * (four or more z letters) or short name to UTC, so text printed by FORMATTER parses back. With
   * no z in the pattern, FORMATTER itself is returned.
   */
  private static DateTimeFormatter buildParser() {
    String pattern = DateTimeFormat.patternForStyle("FF", null);
    int start = pattern.indexOf('z');
    if (start < 0) {
      return FORMATTER;
    }
    int end = pattern.lastIndexOf('z') + 1;
    boolean longName = end - start >= 4;
    Map<String, DateTimeZone> zones = Collections.singletonMap(
        longName ? DateTimeZone.UTC.getName(0L) : DateTimeZone.UTC.getShortName(0L), DateTimeZone.UTC);
    DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();
    if (start > 0) {
      builder.append(DateTimeFormat.forPattern(pattern.substring(0, start)));
    }
    if (longName) {
      builder.appendTimeZoneName(zones);
    } else {
      builder.appendTimeZoneShortName(zones);
    }
    if (end < pattern.length()) {
      builder.append(DateTimeFormat.forPattern(pattern.substring(end)));
    }
    return builder.toFormatter().withZoneUTC();
  }

  public String getCreatedTime() {
    return createdTime;
  }

  public String getDeletedTime() {
    return deletedTime;
  }

  public String getName() {
    return name;
  }

  public String getDeletedBy() {
    return Strings.nullToEmpty(deletedBy);
  }

  public int getWorkflowId() {
    return workflowId;
  }
}
