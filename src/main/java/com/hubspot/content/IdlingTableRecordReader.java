/*
 * Record reader that picks the scanner used for reading a table split. The job flag under
 * MultipleScanTableInputFormat.IDLING_SCANNER_KEY is read once, in the constructor, and defaults
 * to false. That flag decides whether getScanner returns a ResumableScanner or the wrapped table's
 * own scanner.
 */
package com.hubspot.content;

import java.io.IOException;

import org.apache.hadoop.cdh5.hbase.client.ResultScanner;
import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.cdh5.hbase.client.Table;
import org.apache.hadoop.cdh5.hbase.mapreduce.TableRecordReaderImpl;
import org.apache.hadoop.conf.Configuration;

/** Record reader that uses a resumable scanner when idling scanners are enabled. */
public class IdlingTableRecordReader extends TableRecordReaderImpl {

  private final boolean idlingEnabled;
  /**
   * Shared OperationHook built by MultipleScanTableInputFormat.initialize. It is passed into
   * TableFactory2.of for every scanner this reader opens.
   */
  private final OperationHook scannerFactory;

  public IdlingTableRecordReader(Configuration conf, OperationHook scannerFactory) {
    this.idlingEnabled = conf.getBoolean(MultipleScanTableInputFormat.IDLING_SCANNER_KEY, false);
    this.scannerFactory = scannerFactory;
  }
  

  protected ResultScanner getScanner(Table table, Scan scan) throws IOException {
    // Both branches scan through this wrapped table, never the raw one. The supplier given here
    // always returns true.
    TableFactory2.FailoverTable retriedTable = TableFactory2.of(table, () -> true, scannerFactory);
    if (idlingEnabled) {
      return new ResumableScanner(scan, retriedTable);
    } else {
      return retriedTable.getScanner(scan);
    }
  }
}
