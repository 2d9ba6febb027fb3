// Stand-in for an outside library class that cannot be had: one record of an HBase client
// operation, as the log shipper reads it. Numeric fields left at -1 were not recorded.
// Written from the project's caller.
package com.hubspot.hbase.cdh5.deepcover.stats;

public class OperationLog {
  public enum Type {
    DELETE, GET, INCREMENT, MULTI, PUT, SCANNER_FETCH, CHECK_AND_DELETE, CHECK_AND_PUT, MUTATION, APPEND, EXISTS
  }

  public enum Status {
    SUCCESS, FAIL, NOT_SERVING_REGION, UNKNOWN_SCANNER, REGION_SERVER_STOPPED
  }

  public String clusterName;
  public long timestamp = -1;
  public Type type;
  public Status status;
  public String tableName;
  public String regionName;
  public String hostName;

  public int numOperations = -1;
  public int numResults = -1;
  public long bytesInResults = -1;
  public long bytesInRequest = -1;
  public long elapsedTimeMs = -1;
  public long timeSinceLastNext = -1;
  public int numFilters = -1;
  public boolean writeToWal;

  public int scannerCaching = -1;
  public long scannerId = -1;

  public int multiNumDelete = -1;
  public int multiNumGet = -1;
  public int multiNumPut = -1;
  public int multiNumIncrement = -1;
  public int multiNumAppend = -1;
  public long multiId = -1;

  public boolean checkedOperationPassed;
  public boolean appendReturnsResults;
  public boolean exists;

  public long bytesInRequestTotal = -1;
  public long bytesInResultsTotal = -1;
  public int numOperationsTotal = -1;
  public int multiNumGetTotal = -1;
  public int multiNumPutTotal = -1;
  public int multiNumDeleteTotal = -1;
  public int multiNumIncrementTotal = -1;
  public int multiNumAppendTotal = -1;

  @Override
  public String toString() {
    return "OperationLog{type=" + type + ", status=" + status + ", table=" + tableName + ", region=" + regionName
        + ", host=" + hostName + ", elapsedTimeMs=" + elapsedTimeMs + "}";
  }
}
