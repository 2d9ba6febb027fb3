/*
 * Keeps a table's name together with the HBase TableName built from it once in the constructor. An
 * invalid name therefore fails when the object is constructed.
 */
package com.hubspot.content;

import org.apache.hadoop.cdh5.hbase.TableName;

public abstract class NamedTable {
  private final String name;
  private final TableName tableName;

  protected NamedTable(String name) {
    this.name = name;
    this.tableName = TableName.valueOf(name);
  }

  public String getName() {
    return this.name;
  }

  public TableName getTableName() {
    return this.tableName;
  }
}
