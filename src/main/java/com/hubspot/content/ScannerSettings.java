package com.hubspot.content;

import org.apache.hadoop.cdh5.hbase.HConstants;
import org.apache.hadoop.cdh5.hbase.client.Scan;

/**
 * Scanner defaults read from the settings under HBase's own client keys. A scan that sets a value
 * itself keeps it; an unset key changes nothing.
 */
public class ScannerSettings {
  private final ConfigSource config;

  public ScannerSettings(ConfigSource config) {
    this.config = config;
  }

  void applyTo(Scan scan) {
    if (scan.getCaching() < 0) {
      Integer caching = config.getOptionalInt(HConstants.HBASE_CLIENT_SCANNER_CACHING).orNull();
      if (caching != null) {
        scan.setCaching(caching);
      }
    }
    if (scan.getMaxResultSize() < 0) {
      Long maxResultSize = config.getOptionalLong(HConstants.HBASE_CLIENT_SCANNER_MAX_RESULT_SIZE_KEY).orNull();
      if (maxResultSize != null) {
        scan.setMaxResultSize(maxResultSize);
      }
    }
  }
}
