/*
 * Mutable holder for one row of the purgedPortals table; PurgedPortalDao builds it when mapping
 * query results.
 */
package com.hubspot.content;

public class PurgeRecord {
  private int portalId;
  private int portalVersion;
  /**
   * Milliseconds since the epoch, filled from the purgedAt column, which recordPurge writes from
   * System.currentTimeMillis().
   */
  private long timestamp;
  private long purgedRows;

  private String tableName;

  /**
   * The argument order differs from the field order: tableName comes third, before timestamp,
   * matching the column order of the DAO's select statements.
   */
  public PurgeRecord(int portalId, int portalVersion, String tableName, long timestamp, long purgedRows) {
    this.portalId = portalId;
    this.portalVersion = portalVersion;
    this.tableName = tableName;
    this.timestamp = timestamp;
    this.purgedRows = purgedRows;
  }

  public String getTableName() {
    return tableName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public int getPortalId() {
    return portalId;
  }

  public void setPortalId(int portalId) {
    this.portalId = portalId;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long purgedAt) {
    this.timestamp = purgedAt;
  }

  public int getPortalVersion() {
    return portalVersion;
  }

  public void setPortalVersion(int portalVersion) {
    this.portalVersion = portalVersion;
  }

  public long getPurgedRows() {
    return purgedRows;
  }

  public void setPurgedRows(long purgedRows) {
    this.purgedRows = purgedRows;
  }
}
