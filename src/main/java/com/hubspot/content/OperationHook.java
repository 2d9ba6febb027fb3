package com.hubspot.content;

import java.io.IOException;

import org.apache.hadoop.cdh5.hbase.client.Scan;

/**
 * Runs around each table operation of an OperationTable: scans get the scanner settings, and a
 * failed operation is handed to the exception handler before it propagates.
 */
public class OperationHook {
  private final ScannerSettings scannerSettings;
  private final ExceptionHandler exceptionHandler;

  public OperationHook(ScannerSettings scannerSettings, ExceptionHandler exceptionHandler) {
    this.scannerSettings = scannerSettings;
    this.exceptionHandler = exceptionHandler;
  }

  Scan prepareScan(Scan scan) {
    scannerSettings.applyTo(scan);
    return scan;
  }

  <T, E extends Exception> T run(Operation<T, E> operation) throws IOException, E {
    try {
      return operation.run();
    } catch (Exception e) {
      exceptionHandler.report(e);
      throw e;
    }
  }

  interface Operation<T, E extends Exception> {
    T run() throws IOException, E;
  }
}
