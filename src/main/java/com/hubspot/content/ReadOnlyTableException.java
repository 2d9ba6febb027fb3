/*
 * Unchecked exception whose message names the table that cannot be modified in read-only mode.
 */
package com.hubspot.content;

import org.apache.hadoop.cdh5.hbase.TableName;

public class ReadOnlyTableException extends IllegalStateException {
  public ReadOnlyTableException(TableName tableName) {
    super(String.format("Table '%s' cannot be modified in read only mode.", tableName.getNameAsString()));
  }
}
