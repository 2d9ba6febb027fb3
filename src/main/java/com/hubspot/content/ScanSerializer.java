/*
 * Serializes a Scan through TableMapReduceUtil.convertScanToString, the form ScanJobBuilder stores
 * under TableInputFormat.SCAN.
 */
package com.hubspot.content;

import java.io.IOException;

import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.cdh5.hbase.mapreduce.TableMapReduceUtil;

public class ScanSerializer {
  public static String convertScanToString(Scan scan) throws IOException {
    return TableMapReduceUtil.convertScanToString(scan);
  }
}
