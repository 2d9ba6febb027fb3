/*
 * Hands out counter values per HBase cell; its builder takes a table supplier, then build8 creates
 * an incrementer.
 */
package com.hubspot.content;

import java.util.function.Supplier;

import org.apache.hadoop.cdh5.hbase.client.Table;

public interface BatchIncrementer {
  public long increment(byte[] row, byte[] family, byte[] qualifier);

  interface IncrementerBuilder {
    IncrementerBuilder withTable(Supplier<Table> table);

    BatchIncrementer build8();
  }
}
