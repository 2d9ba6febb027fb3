package com.hubspot.content;

import java.io.IOException;

import org.apache.hadoop.cdh5.hbase.client.HBaseAdmin;

/**
 * Opens an HBase admin on the default configuration of the given config factory.
 */
public class AdminProvider {
  private final HBaseConfigFactory configFactory;

  public AdminProvider(HBaseConfigFactory configFactory) {
    this.configFactory = configFactory;
  }

  public HBaseAdmin createAdmin() throws IOException {
    return new HBaseAdmin(configFactory.create());
  }
}
