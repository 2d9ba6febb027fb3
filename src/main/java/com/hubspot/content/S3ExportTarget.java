/*
 * Describes an export location by key prefix and destination table, stamped with a creation time
 * and an optional row count. buildS3Url joins a bucket with the prefix into an s3 URL, and
 * buildKey joins prefix, table and timestamp into an identifier; both are excluded from JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Joiner;
import com.google.common.base.Objects;

import java.util.Optional;

import org.hibernate.validator.constraints.NotEmpty;

public class S3ExportTarget {
  @NotEmpty
  private String prefix;

  @NotEmpty
  private QueryColumn.TableName2 destinationTable;

  private long createdAt;

  private Optional<Long> rowCount = Optional.empty();

  public S3ExportTarget() {
    // Defaults to the current epoch milliseconds at construction; deserialization or setCreatedAt
    // may overwrite it.
    createdAt = System.currentTimeMillis();
  }

  public long getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(long createdAt) {
    this.createdAt = createdAt;
  }

  public String getPrefix() {
    return prefix;
  }

  public S3ExportTarget setPrefix(String prefix) {
    this.prefix = prefix;
    return this;
  }

  public QueryColumn.TableName2 getDestinationTable() {
    return destinationTable;
  }

  public Optional<Long> getRowCount() {
    return rowCount;
  }

  public S3ExportTarget setRowCount(Optional<Long> rowCount) {
    this.rowCount = rowCount;
    return this;
  }

  public S3ExportTarget setDestinationTable(QueryColumn.TableName2 destinationTable) {
    this.destinationTable = destinationTable;
    return this;
  }

  @JsonIgnore
  public String buildS3Url(String bucket) {
    return String.format("s3://%s/%s", bucket, getPrefix());
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("prefix", prefix)
        .add("destinationTable", destinationTable)
        .add("createdAt", createdAt)
        .add("rowCount", rowCount)
        .toString();
  }

  @JsonIgnore
  public String buildKey() {
    // Example: prefix 'p', a table and createdAt 1000 give p-<table>-1000; Joiner throws on a null
    // part, so prefix and table must be set first.
    return Joiner.on("-").join(prefix, destinationTable, createdAt);
  }
}
